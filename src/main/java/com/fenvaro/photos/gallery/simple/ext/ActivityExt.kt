package com.fenvaro.photos.gallery.simple.ext

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** Shows fragment in the container containerId in place of what it holds; back returns to that. */
fun AppCompatActivity.replaceFragment(fragment: Fragment, containerId: Int, tag: String?) {
    supportFragmentManager.beginTransaction()
        .replace(containerId, fragment, tag)
        .addToBackStack(tag)
        .commit()
}

/** Adds fragment to the container containerId, on the back stack only when addToBackStack. */
fun AppCompatActivity.addFragment(fragment: Fragment, containerId: Int, tag: String?, addToBackStack: Boolean = false) {
    supportFragmentManager.beginTransaction().add(containerId, fragment, tag)
        .apply { if (addToBackStack) addToBackStack(tag) }
        .commit()
}
