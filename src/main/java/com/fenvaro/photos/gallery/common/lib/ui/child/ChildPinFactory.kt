package com.fenvaro.photos.gallery.common.lib.ui.child

import android.view.View
import com.fenvaro.photos.gallery.data.GalleryStrings

/**
 * The private album: the album page over the private items, which the PIN screen opens after the
 * right PIN.
 */
class ChildPinFactory : ChildAlbumFragment() {
    override fun initView(view: View) {
        super.initView(view)
        titleView.setText(GalleryStrings.PRIVATE)
    }

    override fun refreshData() {
        getViewModel().getPrivateData(getFilterType(), 0, getSpanCount())
    }

    companion object {
        fun newInstance(): ChildPinFactory = ChildPinFactory()
    }
}
