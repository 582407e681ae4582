package com.fenvaro.photos.gallery.common.lib.ui.child

/**
 * The recycle bin: the album page over the trashed items, which the album list opens for its bin
 * entry.
 */
class RecyclerBinFragment : ChildAlbumFragment() {
    override fun refreshData() {
        getViewModel().getRecyclerBinList(mediaType = getFilterType(), spanCount = getSpanCount())
    }
}
