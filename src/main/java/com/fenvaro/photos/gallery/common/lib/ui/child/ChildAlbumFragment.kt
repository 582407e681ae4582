/*
 * Shows the media of one album, or the favorites when the album type is 3, under a themed toolbar
 * with a title, a count subtitle, a select bar, a gift view and a banner ad. The album is read
 * from arguments in onCreate. refreshData asks the view model to load, and results come back
 * through an observer on getRecyclerBinData that replaces mediaItems and updates select state, the
 * empty view, the adapter and the subtitle. Item clicks publish mediaItems and a position to
 * DetailDataHolder before opening the detail page. onDetach clears the shared data unless state
 * was just saved.
 */
package com.fenvaro.photos.gallery.common.lib.ui.child

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseGalleryFragment
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.MediaObject
import com.fenvaro.photos.gallery.simple.data.DetailDataHolder
import com.fenvaro.photos.gallery.simple.ext.isPro
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import com.fenvaro.promotion.ads.helper.AdsHelper
import app.media.MediaData
import gift.GiftManager
import androidx.appcompat.view.ContextThemeWrapper
import listener.SelectCallback
import app.adapter.DefaultMediaAdapter
import app.adapter.MediaAdapter
import java.util.Collections
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import promotion.PromotionConfig
import res.R
import theme.ThemeProvider
import util.getApplication

open class ChildAlbumFragment : BaseGalleryFragment() {
    companion object {
        fun newInstance(args: Bundle?): ChildAlbumFragment {
            return ChildAlbumFragment().apply {
                this.arguments = args
            }
        }
    }

    /**
     * Null when arguments lack "key-album-item"; the title then stays unset and refreshData
     * requests nothing.
     */
    private var albumItem: AlbumItem? = null
    /**
     * Held in a field so unregisterObservers removes the same instance that registerObservers
     * added.
     */
    private val dataObserver = Observer<MediaData<MediaObject>?> { mediaData ->
        updateMediaData(mediaData)
    }

    protected lateinit var toolbar: Toolbar
    protected lateinit var titleView: TextView
    private lateinit var subTitleView: TextView
    private lateinit var selectTopView: SelectTopView
    private lateinit var giftSwitchView: GiftSwitchView
    /**
     * Replaced on each data update and read by selection counts, the detail preview and the binary
     * search in onItemPositionChanged; it is empty until the first update arrives.
     */
    protected var mediaItems: List<MediaItem> = emptyList()
    private lateinit var bannerAdLayout: FrameLayout
    /**
     * True from onSaveInstanceState until the next onStart; onDetach uses it to decide whether the
     * shared data is cleared.
     */
    private var instanceStateSaved = false
    private val selectCallback = object : SelectCallback {
        override fun onSelectAll() {
            selectAll()
        }

        override fun onExit() {
            exitSelectMode()
        }

        override fun onDeselectAll() {
            clearSelection()
        }
    }

    /**
     * Compares counts only: with no items loaded and nothing selected, 0 == 0 and this returns
     * true.
     */
    override fun isAllSelected(): Boolean =
        getSelectedItems().size == mediaItems.size


    override fun registerObservers() {
        // observeForever ignores the lifecycle, so unregisterObservers must remove this observer or
        // the fragment stays referenced.
        getViewModel().getRecyclerBinData().observeForever(dataObserver)
    }

    override fun unregisterObservers() {
        getViewModel().getRecyclerBinData().removeObserver(dataObserver)
    }

    override fun initView(view: View) {
        super.initView(view)
        titleView = view.findViewById(R.id.tv_title)
        subTitleView = view.findViewById(R.id.tv_subtitle)
        albumItem?.let { album ->
            titleView.text = album.getLocalizedName(view.context)
        }
        toolbar = view.findViewById(R.id.children_toolbar)
        toolbar.setNavigationOnClickListener {
            onNavigationClick(it)
        }

        selectTopView = view.findViewById(R.id.select_top_bar)
        selectTopView.initView()
        selectTopView.setSelectCallback(selectCallback)

        giftSwitchView = view.findViewById(R.id.iv_gift_cover)
        // The gift view is shown only when gifts are enabled and not hidden.
        if(PromotionConfig.isGiftEnabled() && !GiftManager.isGiftHidden()){
            giftSwitchView.visibility = View.VISIBLE
            GiftManager.showGift(activity,giftSwitchView)
        }else{
            giftSwitchView.visibility = View.GONE
        }
        // A view rebuilt while select mode is still on gets its top bar restored from the current
        // selection.
        if (isSelectMode()) {
            selectTopView.isVisible = true
            selectTopView.setSelectCount(getSelectedCount())
            selectTopView.setAllSelected(isAllSelected())
        }
        bannerAdLayout = view.findViewById(R.id.gallery_bannerAd)
        // The banner appears only for launch mode 0 and non-pro users; onDestroyView releases it
        // under the same check.
        if (getLaunchMode() == 0) {
            if (!view.context.isPro()) {
                view.context.getApplication()?.also {
                    val adsHelper = AdsHelper.getInstance(it)
                    adsHelper.showBannerAt(bannerAdLayout.context, bannerAdLayout)
                }
            }
        }

    }

    override fun onMediaItemClick(mediaItem: MediaItem?) {
        if (isSelectMode()) {
            // Preview reads the whole list from DetailDataHolder; select mode uses separate slots so
            // it does not overwrite the normal list.
            DetailDataHolder.selectModeItems.value = mediaItems
        } else {
            DetailDataHolder.mediaItems.value = mediaItems
        }

        // Runs after the list is stored, so the detail screen opens with the current list in
        // place.
        startDetail(true)
    }

    override fun onItemPositionChanged(position: Int) {
        val mediaObject = getMediaAdapter().getMediaItem(position)
        // Adapter positions follow data.result, which can differ from mediaItems, so the item is
        // found by binary search; mediaItems must be sorted by MediaItem.defaultComparator().
        var fixedPosition = if (mediaObject is MediaItem) {
            Collections.binarySearch(mediaItems, mediaObject, MediaItem.defaultComparator())
        } else position
        // A missing item gives a negative binarySearch result such as -3, and a raw position for a
        // non-MediaItem can fall outside mediaItems, so both cases fall back to index 0.
        if (fixedPosition < 0 || fixedPosition >= mediaItems.size) {
            fixedPosition = 0
        }
        // Mirrors onMediaItemClick: select mode writes its own slot and leaves the normal index
        // alone.
        if (isSelectMode()) {
            DetailDataHolder.selectModePosition.value = fixedPosition
        } else {
            DetailDataHolder.selectedIndex.value = fixedPosition
        }
    }

    private fun onNavigationClick(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Called with the new adapter list after mediaItems is replaced; outside select mode it
     * changes nothing.
     */
    open fun updateSelectAllState(list: List<MediaObject>) {
        if (isSelectMode()) {
            selectTopView.setAllSelected(isAllSelected())
        }
    }

    override fun updateSelectState(isEmpty: Boolean) {
        super.updateSelectState(isEmpty)
        // The top bar is visible exactly while the selection is non-empty.
        selectTopView.isVisible = !isEmpty
    }

    override fun refreshSelectState() {
        super.refreshSelectState()
        selectTopView.setSelectCount(getSelectedCount())
        selectTopView.setAllSelected(isAllSelected())
    }

    /**
     * For example, 0 images and 3 videos use video_count(3), and 5 images with 0 videos use
     * image_count(5); any other pair, including 0 and 0, uses the combined string.
     */
    fun updateSubTitle(images: Int, videos: Int) {
        subTitleView.text = when {
            images == 0 && videos != 0 -> getString(R.string.video_count, videos)
            images != 0 && videos == 0 -> getString(R.string.image_count, images)
            else -> getString(R.string.image_and_video_count, images, videos)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_album_children
    }

    override fun createAdapter(): MediaAdapter {
        return DefaultMediaAdapter(layoutInflater, getItemChildClickListener(), getItemClickListener())
    }

    open fun getColumnCount(): Int {
        return 1
    }

    /**
     * Album type 3 loads favorites filtered by getFilterType, and any other type loads that
     * album's children; results arrive through dataObserver, not as a return value.
     */
    override fun refreshData() {
        albumItem?.let { album ->
            if (album.albumType == 3) {
                getViewModel().getFavoriteData(
                    mediaType = getFilterType(),
                    spanCount = getSpanCount()
                )
            } else {
                getViewModel().getAlbumChildrenList(album, 0, getSpanCount())
            }

        }
    }
    fun isLoadMoreEnabled(): Boolean {
        return false
    }


    /**
     * A null update is ignored; otherwise data.result feeds the adapter and the empty view, while
     * data.mediaList becomes mediaItems, so the two lists can differ.
     */
    private fun updateMediaData(mediaData: MediaData<MediaObject>?) =
        mediaData?.let { data ->
            val list = data.result
            mediaItems = data.mediaList
            // Called after mediaItems is replaced, so isAllSelected compares against the new list.
            updateSelectAllState(list)
            showEmptyView(list.isEmpty())
            getMediaAdapter().submitMediaList(list)
            updateSubTitle(data.imageCount, data.videoCount)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before the view is created, so initView can use it for the title.
        albumItem = arguments?.getParcelable("key-album-item")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Picks the dark or light style from ThemeProvider, then inflates through a themed clone
        // of the inflater so the layout uses that style whatever the activity theme is.
        val theme = if (ThemeProvider.getInstance(inflater.context).isDarkMode())
            R.style.DarkTheme
        else
            R.style.LightTheme

        val inflaterContext = ContextThemeWrapper(context, theme)

        return super.onCreateView(inflater.cloneInContext(inflaterContext), container, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        instanceStateSaved = true
    }

    override fun onStart() {
        super.onStart()
        instanceStateSaved = false
    }

    override fun onDetach() {
        super.onDetach()
        // A detach that follows a state save keeps the data; any other detach sets it to null,
        // which updateMediaData ignores, so a later observer gets no old list.
        if (!instanceStateSaved) {
            getViewModel().getRecyclerBinData().value = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ad views are removed for every launch mode, but the banner is released only under the
        // check used when initView showed it.
        bannerAdLayout.removeAllViews()
        context?.also {
            if (getLaunchMode() == 0&&!it.isPro()) {
                it.getApplication()?.let { application ->
                    AdsHelper.getInstance(application).releaseBanner(bannerAdLayout)
                }
            }
        }
    }


}
