/*
 * Pair of hooks that are called when a load begins and when it ends.
 */
package com.fenvaro.photos.gallery.data

interface LoadCallback {
    fun onStart()
    fun onEnd()
}
