/*
 * Single hook that is called when a reload has finished.
 */
package com.fenvaro.photos.gallery.data

interface ReloadCallback {
    fun onFinished()
}
