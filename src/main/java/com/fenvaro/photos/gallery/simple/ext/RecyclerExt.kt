package com.fenvaro.photos.gallery.simple.ext

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

object RecyclerExt {
    /** Turns the flash of a changed cell on or off. */
    fun setAnimationsEnabled(recyclerView: RecyclerView, enabled: Boolean) {
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = enabled
    }
}
