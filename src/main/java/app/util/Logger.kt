/*
 * Accepts tagged info and debug messages; both bodies are empty, so nothing is written.
 */
package app.util

@Suppress("UnusedVariable", "unused")
object Logger {
    fun logInfo(tag: String, msg: String) {
    }

    fun logDebug(tag: String, msg: String) {
    }
}
