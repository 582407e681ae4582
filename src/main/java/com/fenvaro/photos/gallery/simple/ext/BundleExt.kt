/*
 * Stores and reads lists of parcelables in a Bundle under a key.
 */
package com.fenvaro.photos.gallery.simple.ext

import android.os.Bundle
import android.os.Parcelable

/** Lists of parcelables in a saved state. */
object BundleExt {
    /**
     * A missing key reads back as an empty list, never null.
     */
    fun <T : Parcelable> getParcelableList(bundle: Bundle, key: String): List<T> =
        bundle.getParcelableArrayList<T>(key) ?: emptyList()

    fun putParcelableList(bundle: Bundle, key: String, list: List<Parcelable>) {
        bundle.putParcelableArrayList(key, ArrayList(list))
    }
}
