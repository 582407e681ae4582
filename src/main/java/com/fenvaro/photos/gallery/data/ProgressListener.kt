/*
 * The progress and failure hooks default to doing nothing, so implementers must supply only
 * onComplete.
 */
package com.fenvaro.photos.gallery.data

interface ProgressListener {
    fun onProgress(value: Int) {}
    fun onFailure(code: Int) {}
    fun onComplete()
}
