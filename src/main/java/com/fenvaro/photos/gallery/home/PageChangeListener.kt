/*
 * Passes each ViewPager2 page selection on to PurchaseManager.onPageSelected; HomeFragment
 * registers it after restoring the saved page.
 */
package com.fenvaro.photos.gallery.home

import androidx.viewpager2.widget.ViewPager2
import app.purchase.PurchaseManager

class PageChangeListener(private val manager: PurchaseManager) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        manager.onPageSelected(position)
    }
}
