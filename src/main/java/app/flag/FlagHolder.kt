/*
 * Holds one Boolean, fixed at construction and kept private.
 */
package app.flag

class FlagHolder(private val flag: Boolean)
