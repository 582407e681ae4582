/*
 * Shows a selectable media grid whose content comes from the activity-scoped SelectViewModel. A
 * call to refreshMedia or updateAlbum asks the view model to load a list, and the
 * albumChildrenData observer then passes it to the adapter. When a selection or position is
 * confirmed, the full list and the mapped index are written into DetailDataHolder. The select
 * limit, the 4K permission, the album and the media type are set by Factory.create and carried
 * across recreation through onSaveInstanceState and onRestoreExtra.
 */
package com.fenvaro.photos.gallery.simple.ui.select

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.adapter.DefaultMediaAdapter
import app.adapter.MediaAdapter
import app.media.MediaData
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.data.DetailDataHolder
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.viewmodel.SelectViewModel
import gallery.R
import java.util.Collections
import theme.ThemeObserver

class MediaSelectFragment2 : BaseMediaFragment() {
    /**
     * Scoped to the host activity, so other fragments of the same activity share the same
     * SelectViewModel and its LiveData.
     */
    private val viewModel: SelectViewModel by activityViewModels()
    /**
     * These defaults hold only until create or onRestoreExtra replaces them.
     */
    private var maxSelectCount = 9
    private var containVideo4K = true
    /**
     * Holds mediaList, which may differ from result (the list the adapter shows); position lookups
     * and the detail list use it.
     */
    private var mediaItems: List<MediaItem> = emptyList()
    override fun isFastScrollEnabled(): Boolean = true

    override fun isSelectMode(): Boolean = true

    private var albumItem: AlbumItem? = null
    private var mediaType = 0

    override fun getLayoutResId(): Int {
        return R.layout.fragment_album_picker_list
    }

    override fun createAdapter(): MediaAdapter {
        return DefaultMediaAdapter(layoutInflater, listChangeListener, itemEventListener)
    }

    override fun usesBackCallback(): Boolean {
        return false
    }

    override fun getViewModeType(): Int {
        return 1
    }

    /**
     * The longer side decides. A 2160x3840 portrait video has a longer side of 3840, so it is
     * refused with a toast when containVideo4K is false.
     */
    override fun canSelectItem(mediaItem: MediaItem): Boolean {
        // 4K videos are rejected when they are not allowed
        return if (!containVideo4K && mediaItem is VideoItem && mediaItem.width.coerceAtLeast(mediaItem.height) >= 3840) {
            Toast.makeText(
                requireContext(),
                R.string.gallery_video_4k_unsupported,
                Toast.LENGTH_SHORT
            ).show()
            false
        } else true
    }

    override fun setupViews() {
        // Observing on viewLifecycleOwner removes the observer when the view is destroyed, so the
        // adapter is not updated after that.
        viewModel.albumChildrenData.observe(viewLifecycleOwner, Observer {
            onMediaListChanged(it)
        })
    }

    /**
     * A null value is ignored. An empty result shows the no-photos state and still submits the
     * empty list.
     */
    private fun onMediaListChanged(mediaData: MediaData<*>?) {
        mediaData?.let {
            setNoPhotosVisible(it.result.isEmpty())
            mediaItems = it.mediaList
            adapter.submitMediaList(it.result)
        }
    }

    override fun onSelectionPersist(mediaItem: MediaItem?) {
        // The argument is not used; the whole current list is published each time.
        DetailDataHolder.selectModeItems.value = mediaItems
    }

    override fun getMaxSelectCount(): Int {
        return maxSelectCount
    }

    /**
     * Converts an adapter position into an index in mediaItems. For a MediaItem this is found by
     * binary search, which needs mediaItems sorted by defaultComparator. Any other entry keeps the
     * raw position.
     */
    override fun onPositionPersist(position: Int) {
        val mediaObject = adapter.getMediaItem(position)
        var index = position
        if (mediaObject is MediaItem) {
            index = Collections.binarySearch(mediaItems, mediaObject, MediaItem.defaultComparator())
        }
        // A not-found search result (negative) or an out-of-range position falls back to 0.
        if (index < 0 || index >= mediaItems.size) {
            index = 0
        }
        DetailDataHolder.selectModePosition.value = index
    }

    /**
     * The keys must match those written in onSaveInstanceState. A missing key reads as 0, false or
     * null.
     */
    override fun onRestoreExtra(savedInstanceState: Bundle) {
        val clazz = MediaSelectFragment2::class.java.simpleName
        maxSelectCount = savedInstanceState.getInt("${clazz}key-max-select-count")
        containVideo4K = savedInstanceState.getBoolean("${clazz}key-contain-video-4K")
        albumItem = savedInstanceState.getParcelable("${clazz}key-album-item")
        mediaType = savedInstanceState.getInt("${clazz}key-media-type")
    }

    override fun refreshMedia() {
        // Uses layoutManager, so it must run only after the list view has been set up; the result
        // arrives through the observer.
        viewModel.getSelectAlbumChildrenList(
            albumItem = albumItem,
            mediaType = mediaType,
            stepLength = gridSpacing,
            spanCount = layoutManager.spanCount
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val clazz = MediaSelectFragment2::class.java.simpleName
        outState.putInt("${clazz}key-max-select-count", maxSelectCount)
        outState.putBoolean("${clazz}key-contain-video-4K", containVideo4K)
        outState.putParcelable("${clazz}key-album-item", albumItem)
        outState.putInt("${clazz}key-media-type", mediaType)
    }

    override fun onDestroyViewCleanup() {}

    override fun onStart() {
        super.onStart()
        ThemeObserver.register(this)
    }


    /**
     * create assigns fields directly instead of through arguments, so those values survive
     * recreation only through the saved state.
     */
    companion object Factory {
        fun create(
            args: Bundle?, maxSelectCount: Int, containVideo4K: Boolean,
            albumItem: AlbumItem?,
            mediaType: Int
        ): MediaSelectFragment2 {
            val fragment = MediaSelectFragment2()
            fragment.arguments = args
            fragment.maxSelectCount = maxSelectCount
            fragment.containVideo4K = containVideo4K
            fragment.albumItem = albumItem
            fragment.mediaType = mediaType
            return fragment
        }
    }

    fun selectMedia(mediaItem: MediaItem) {
        // Removes the item from the selection and unregisters from ThemeObserver; onStart
        // registers the fragment again.
        unselectMediaItem(mediaItem)
        ThemeObserver.unregister(this)
    }

    /**
     * Replaces the album and media type, then reloads, which updates the grid through
     * albumChildrenData.
     */
    fun updateAlbum(albumItem: AlbumItem?, mediaType: Int) {
        this.albumItem = albumItem
        this.mediaType = mediaType
        refreshMedia()
    }
}
