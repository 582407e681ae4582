package com.fenvaro.photos.gallery.simple.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentExt {
    /** Runs action on each fragment the manager holds now. */
    fun forEachFragment(fragmentManager: FragmentManager, action: (Fragment) -> Unit) {
        fragmentManager.fragments.forEach(action)
    }
}
