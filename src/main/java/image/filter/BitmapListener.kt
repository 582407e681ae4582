/*
 * Callback that receives the bitmap once rendered pixels are copied in.
 */
package image.filter

import android.graphics.Bitmap

interface BitmapListener {
    fun onBitmapReady(bitmap: Bitmap)
}
