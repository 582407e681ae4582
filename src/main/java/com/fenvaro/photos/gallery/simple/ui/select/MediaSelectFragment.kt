/*
 * Runs a media-picking screen: a toolbar with an album drop-down and photo/video tabs, a child
 * MediaSelectFragment2 that lists media, and a horizontal strip of picked items with a "next"
 * button. Picks and unpicks arrive as AlbumSizeChangeEvent on the main thread; each one is
 * mirrored into selectedMedia and published to the activity-scoped SelectViewModel. onCreate must
 * run first: it reads saved state, then arguments, and fixes popupMode and selectMediaType before
 * setupViews builds the views. On confirm, the ordered selection goes either into the activity
 * result Intent or to the CGalleryCallbackProvider callback. The album card slides and fades
 * through three ValueAnimators, and albumCardIdle gates clicks while they run.
 */
package com.fenvaro.photos.gallery.simple.ui.select

import android.animation.ValueAnimator
import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ItemTouchHelper

import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.ext.FragmentExt
import com.fenvaro.photos.gallery.simple.viewmodel.SelectViewModel

import albumlist.AlbumAdapter
import albumlist.AlbumListAdapter

import animator.OvershootItemAnimator

import callback.CGalleryCallbackProvider

import events.AlbumSelectDoneEvent
import app.event.AlbumSizeChangeEvent
import callback.AlbumClickCallback

import java.util.Collections

import listener.OnItemClickListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import selection.SelectedMediaAdapter

import util.DisplayUtils
import theme.ThemeObserver
import locale.RtlUtils

/**
 * fragment for pick media items
 */
class MediaSelectFragment : Fragment(), View.OnClickListener {
    /**
     * The "next" button; updateSelectionInfo enables it only when at least one item is picked and
     * the count reaches minSelectCount.
     */
    private lateinit var multiNextText: TextView
    private lateinit var selectedAdapter: SelectedMediaAdapter
    private lateinit var selectedLayoutManager: LinearLayoutManager
    /**
     * True when mediaType is non-zero. A single album title then replaces the photo/video tabs.
     */
    private var popupMode: Boolean = false
    /**
     * Read from the "key-full-screen" argument; onCreateView sets the root's fitsSystemWindows to
     * its inverse.
     */
    private var fullScreen: Boolean = false
    private lateinit var boldTypeface: Typeface
    private lateinit var normalTypeface: Typeface
    /**
     * The album drop-down card; albumCardMask is the dim layer behind it, and tapping the mask
     * closes the card.
     */
    private lateinit var albumCard: ViewGroup
    private lateinit var albumCardMask: View
    private lateinit var albumAdapter: AlbumAdapter
    /**
     * The child list fragment. onViewCreated creates it, or recovers it after recreation, and the
     * listeners call updateAlbum and unselectMediaItem on it.
     */
    private lateinit var selectListFragment: MediaSelectFragment2

    /**
     * 0 - image and video
     */
    private var mediaType: Int = 0

    /**
     * current selected album
     */
    private var albumItem: AlbumItem? = null

    /**
     * current select media type
     */
    private var selectMediaType: Int = 0

    /**
     * min select limit
     */
    private var minSelectCount: Int = 1

    /**
     * max select limit
     */
    private var maxSelectCount: Int = 9

    /**
     * whether contain 4k video
     */
    private var containVideo4K: Boolean = true

    /**
     * whether call activity.finish method after select media
     */
    private var finishActivity: Boolean = true

    /**
     * extra bundle passed to the select callback
     */
    private var selectBundle: Bundle? = null
    private lateinit var videoText: TextView
    private lateinit var imageText: TextView
    private lateinit var popupText: TextView
    private lateinit var selectAllLayout: ViewGroup
    private lateinit var multiLayout: ViewGroup
    private lateinit var multiTips: TextView
    /**
     * The ordered selection. The same list object is handed to SelectedMediaAdapter, so each
     * change here needs a matching notify call. Its order, including drag reordering, is the order
     * of the returned results.
     */
    private val selectedMedia: MutableList<MediaItem> = arrayListOf()
    /**
     * Lets onAlbumsChanged hide the album card only on the first album list it receives.
     */
    private var firstLoad: Boolean = true

    /**
     * Shared with the activity, so the album list and the published selection outlive this
     * fragment's view.
     */
    private val viewModel: SelectViewModel by activityViewModels()

    /**
     * Picking an album stores it, asks the child to reload for it and the current media type,
     * closes the card and shows the album's name. A position with no album returns early and
     * changes nothing.
     */
    private val albumPickListener = object : AlbumClickCallback {
        override fun onItemClick(view: View, position: Int) {
            val albumItem = albumAdapter.getAlbumItem(position) ?: return
            this@MediaSelectFragment.albumItem = albumItem
            pushAlbumToFragment()
            popupText.isSelected = false
            popupText.typeface = normalTypeface
            animateAlbumCard(false)
            // The context is null once the fragment is detached; the title is then left as it was.
            context?.let { context ->
                popupText.text = albumItem.getLocalizedName(context)
            }
        }
    }

    /**
     * Needs popupMode, selectMediaType and maxSelectCount to be set already by onCreate, because
     * they choose which views are wired.
     */
    private fun setupViews(root: View) {
        root.findViewById<View>(R.id.select_back).apply {
            setOnClickListener(this@MediaSelectFragment)
        }
        albumCard = root.findViewById(R.id.select_album_card)
        albumCardMask = root.findViewById(R.id.select_album_card_mask)
        albumCardMask.apply {
            setOnClickListener(this@MediaSelectFragment)
        }
        selectAllLayout = root.findViewById(R.id.select_all_layout)
        // In popup mode videoText and imageText are never assigned. Only their own click
        // listeners, which are wired in the other branch, touch them.
        if (popupMode) {
            popupText = root.findViewById(R.id.select_popup_txt_single)
            selectAllLayout.visibility = View.GONE
            popupText.visibility = View.VISIBLE
        } else {
            selectAllLayout.visibility = View.VISIBLE
            videoText = root.findViewById(R.id.select_video_txt)
            videoText.setOnClickListener(this)
            imageText = root.findViewById(R.id.select_photo_txt)
            imageText.setOnClickListener(this)
            popupText = root.findViewById(R.id.select_popup_txt)
            // Type 2 marks the video tab and type 1 the photo tab; any other value leaves both
            // unmarked.
            when (selectMediaType) {
                2 -> {
                    videoText.isSelected = true
                    videoText.typeface = boldTypeface
                }

                1 -> {
                    imageText.isSelected = true
                    imageText.typeface = boldTypeface
                }
            }
        }
        popupText.setOnClickListener(this)
        popupText.isSelected = false
        popupText.typeface = normalTypeface
        albumItem?.let { album -> popupText.text = album.getLocalizedName(popupText.context) }

        multiLayout = root.findViewById(R.id.select_multi_layout)
        // The multi-select bar stays as the layout defines it when only one item may be picked,
        // since a single pick confirms at once.
        if (maxSelectCount != 1) {
            multiLayout.visibility = View.VISIBLE
        }
        multiTips = root.findViewById(R.id.cgallery_select_multi_tips)
        multiNextText = root.findViewById(R.id.cgallery_select_multi_next)
        multiNextText.setOnClickListener(this)
        // Starts disabled; updateSelectionInfo at the end of this method sets the real state.
        multiNextText.isEnabled = false

        val albumListRV = root.findViewById<RecyclerView>(R.id.album_recycler_view)
        albumAdapter = AlbumListAdapter(layoutInflater, albumPickListener)
        albumListRV.adapter = albumAdapter
        albumListRV.layoutManager = LinearLayoutManager(root.context)

        val selectedRV = root.findViewById<RecyclerView>(R.id.cgallery_select_picked_list)
        selectedLayoutManager = LinearLayoutManager(selectedRV.context, RecyclerView.HORIZONTAL, false)
        selectedRV.layoutManager = selectedLayoutManager
        // Receives selectedMedia itself, not a copy, and the tap listener that removes picked
        // items.
        selectedAdapter = SelectedMediaAdapter(layoutInflater, selectedMedia, mediaPickListener)
        selectedRV.adapter = selectedAdapter
        // Lets the user reorder the strip by dragging; swiping is off.
        itemTouchHelper.attachToRecyclerView(selectedRV)
        selectedRV.itemAnimator = OvershootItemAnimator(OvershootInterpolator(1f))
        updateSelectionInfo()
    }

    /**
     * Tapping a picked thumbnail removes it from the strip and tells the child to unselect it, so
     * both lists agree. The bounds check drops positions that no longer exist.
     */
    private val mediaPickListener = object : OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            if (position > -1 && position < selectedMedia.size) {
                val selected = selectedMedia[position]
                selectListFragment.unselectMediaItem(selected)
                selectedMedia.removeAt(position)
                selectedAdapter.notifyItemRemoved(position)
                updateSelectionInfo()
            }
        }
    }

    /**
     * 每一次触发Item位置发生交换时调用
     */
    private val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        // Source and target adapter positions of the latest drag step.
        private var d = 0
        private var e = 0
        // 12 is ItemTouchHelper.LEFT (4) plus RIGHT (8); 0 disables swipe directions.
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int = makeMovementFlags(
            // drag left or right, no swipe
            12,
            0
        )

        // Called once per slot crossed, so a drag from 0 to 2 arrives as (0,1) and then (1,2), and
        // each swap moves the item one place. Returning true tells the helper the move was
        // accepted.
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // 得到当拖拽的viewHolder的Position和目标
            d = viewHolder.bindingAdapterPosition
            e = target.bindingAdapterPosition
            if (d != e) {
                // Swapping needs entries to exist; the adapter is told about the move either way.
                if (selectedMedia.isNotEmpty()) {
                    Collections.swap(selectedMedia, d, e)
                }
                selectedAdapter.notifyItemMoved(d, e)
            }
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // swiping is disabled
        }
    })


    /**
     * Builds three parallel lists in selection order, so index i in the URI, path and MIME lists
     * always describes the same item.
     */
    private fun confirmSelection() {
        val resultUris = arrayListOf<Uri>()
        val resultPaths = arrayListOf<String>()
        val resultMimeTypes = arrayListOf<String>()
        for (media in selectedMedia) {
            resultUris.add(media.itemUri)
            resultPaths.add(media.path)
            resultMimeTypes.add(media.mimeType)
        }
        // With finishActivity the result goes back through the activity result; otherwise it goes
        // to the registered callback.
        if (finishActivity) {
            val indent = Intent()
            indent.putParcelableArrayListExtra("key-select-uris", resultUris)
            indent.putStringArrayListExtra("key-select-paths", resultPaths)
            indent.putStringArrayListExtra("key-select-mime-types", resultMimeTypes)
            // One pick is set as the Intent data. Several picks go into ClipData: the first URI
            // seeds it and the rest are appended, so three picks give items [0], [1], [2]. With
            // none, only the empty extras are sent.
            if (resultUris.size == 1) {
                indent.data = resultUris[0]
            } else if (resultUris.size > 1) {
                val uri = resultUris[0]
                val item = ClipData.Item(uri)
                val clipData = ClipData(
                    ClipDescription(
                        ClipDescription.MIMETYPE_TEXT_URILIST,
                        arrayOf(ClipDescription.MIMETYPE_TEXT_URILIST)
                    ), item
                )
                for (i in 1 until resultUris.size) {
                    clipData.addItem(ClipData.Item(resultUris[i]))
                }
                indent.clipData = clipData
            }
            // Sets the result, then finishes with no exit animation.
            activity?.setResult(Activity.RESULT_OK, indent)
            activity?.overridePendingTransition(0, 0)
            activity?.finish()
        } else {
            // If no proxy is registered, the selection is not delivered anywhere.
            CGalleryCallbackProvider.getProxy()?.let { generatedCGalleryCallbackProxy ->
                generatedCGalleryCallbackProxy.cGalleryCallback.onMediaSelected(
                    activity, resultUris, resultPaths, resultMimeTypes, selectBundle
                )
            }
            // In single-pick mode this runs right after onSelectedChangedEvent added the item, so
            // index 0 exists. Clearing it lets the next tap start a fresh pick.
            if (maxSelectCount == 1) {
                selectListFragment.unselectMediaItem(selectedMedia[0])
                selectedMedia.clear()
            }
        }
    }

    /**
     * popupText.isSelected serves as the "card open" flag; toggling animates the card and switches
     * the title's selected state and weight to match.
     */
    private fun togglePopup() {
        val popup = popupText.isSelected
        animateAlbumCard(!popup)
        popupText.isSelected = !popup
        popupText.typeface = if (!popup) boldTypeface else normalTypeface
    }

    /**
     * The first delivery hides the card through post, not at once. A GONE view keeps its last
     * laid-out height, and animateAlbumCard reads albumCard.height.
     */
    private fun onAlbumsChanged(albums: List<AlbumItem>) {
        albumAdapter.setAlbums(albums)
        if (firstLoad) {
            firstLoad = false
            albumCard.post {
                hideAlbumCard()
            }
        }
    }

    private fun hideAlbumCard() {
        albumCard.visibility = View.GONE
    }

    /**
     * One-shot restore: replaces the selection with the view model's list, then removes this
     * owner's observers, so the fragment's own later publishSelection calls are not fed back.
     */
    private fun onSelectedMediaChanged(
        selectedMediaLiveData: MutableLiveData<List<MediaItem>>,
        newMediaList: List<MediaItem>
    ) {
        this.selectedMedia.clear()
        this.selectedMedia.addAll(newMediaList)
        selectedMediaLiveData.removeObservers(viewLifecycleOwner)
        updateSelectionInfo()
    }

    /**
     * Keys must match onSaveInstanceState. The media-type key is unprefixed; the others are
     * prefixed with the class's simple name, as in "MediaSelectFragmentkey-media-type".
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            val tag = MediaSelectFragment::class.java.simpleName
            selectMediaType =
                savedInstanceState.getInt("key-select-media-type")
            mediaType = savedInstanceState.getInt(tag + "key-media-type")
            minSelectCount = savedInstanceState.getInt(tag + "key-min-select-count")
            maxSelectCount = savedInstanceState.getInt(tag + "key-max-select-count")
            finishActivity = savedInstanceState.getBoolean(tag + "key-finish-activity")
            containVideo4K = savedInstanceState.getBoolean(tag + "key-contain-video-4K")
            albumItem = savedInstanceState.getParcelable(tag + "key-album-item")
            // A restored non-zero media type means a single-type picker, which uses popup mode.
            if (mediaType != 0) {
                popupMode = true
            }
        }
    }

    /**
     * 推送当前Album和Type，请求更新MediaList
     */
    private fun pushAlbumToFragment() {
        // The child reloads its media for the stored album and the current type.
        selectListFragment.updateAlbum(albumItem, selectMediaType)
    }

    /**
     * Starts three 500 ms animators together: a slide (with height 600, translationY runs -600 to
     * 0 when showing, the reverse when hiding), the card's alpha between 0 and 1, and the mask's
     * alpha between 0 and 0.9.
     */
    private fun animateAlbumCard(show: Boolean) {
        val height = albumCard.height.toFloat()
        val moveAnimator = ValueAnimator.ofFloat(
            if (show) -height else 0f,
            if (show) 0f else -height
        ).apply {
            duration = 500
            addUpdateListener { animation ->
                onCardTranslationUpdate(height, show, animation)
            }
        }
        val alphaAnimator = ValueAnimator.ofFloat(
            if (show) 0f else 1f, if (show) 1f else 0f
        ).apply {
            duration = 500
            addUpdateListener { animation ->
                onCardAlphaUpdate(animation)
            }
        }
        val maskAlphaAnimator = ValueAnimator.ofFloat(
            if (show) 0f else 0.9f,
            if (show) 0.9f else 0f
        ).apply {
            duration = 500
            addUpdateListener { animation ->
                onCardMaskAlphaUpdate(show, animation)
            }
        }
        moveAnimator.start()
        alphaAnimator.start()
        maskAlphaAnimator.start()
    }

    /**
     * False while the slide runs; mask and title clicks are ignored until it ends.
     */
    private var albumCardIdle = true

    /**
     * The mask's alpha is 0 only at the start of a show or the end of a hide, so it becomes
     * VISIBLE as a show begins and GONE once a hide finishes.
     */
    private fun onCardMaskAlphaUpdate(show: Boolean, animation: ValueAnimator) {
        val animatedFraction = animation.animatedValue as Float
        albumCardMask.alpha = animatedFraction
        val isAnimating = animatedFraction != 0f

        if (!isAnimating) {
            if (show) {
                albumCardMask.visibility = View.VISIBLE
            } else {
                albumCardMask.visibility = View.GONE

            }
        }
    }

    private fun onCardTranslationUpdate(
        height: Float,
        show: Boolean,
        animation: ValueAnimator
    ) {
        // Despite the name, this is the translationY in pixels, not a fraction.
        val animatedFraction = animation.animatedValue as Float
        albumCardIdle = false
        albumCard.translationY = animatedFraction
        // The translation is -height at the start of a show, which makes the card VISIBLE, and at
        // the end of a hide, which makes it GONE.
        val isAnimating = animatedFraction != -height

        if (!isAnimating) {
            if (show) {
                albumCard.visibility = View.VISIBLE
            } else {
                albumCard.visibility = View.GONE
            }
        }
        // The slide is idle once it reaches its end value: 0 for a show, -height for a hide.
        if ((show && animatedFraction == 0f) || (!show && animatedFraction == -height)) {
            albumCardIdle = true
        }
    }

    private fun onCardAlphaUpdate(animation: ValueAnimator) {
        val animatedFraction = animation.animatedValue as Float
        albumCard.alpha = animatedFraction
    }

    /**
     * Refreshes the tip text and the "next" button from the current count. With min 2, max 9 and
     * one pick, the button is disabled and the tip is formatted with 1 and 9.
     */
    private fun updateSelectionInfo() {
        val selectedCount = selectedMedia.size
        if (selectedCount > 0) {
            if (selectedCount >= minSelectCount) {
                multiNextText.isEnabled = true
                multiNextText.isSelected = true
            } else {
                multiNextText.isSelected = false
                multiNextText.isEnabled = false
            }
            val rtl = RtlUtils.isRtl(multiNextText.context)
            // A negative maximum shows only the generic tip without counts. The RTL variant
            // formats the same two numbers with a different string.
            val tips = if (maxSelectCount < 0) {
                getString(R.string.select_multi_tips)
            } else {
                if (!rtl) {
                    getString(R.string.select_count, selectedCount, maxSelectCount) + " " + getString(R.string.select_multi_tips)
                } else {
                    getString(R.string.select_count_rtl, selectedCount, maxSelectCount) + " " + getString(R.string.select_multi_tips)
                }
            }
            multiTips.text = Html.fromHtml(tips)
            // For three picks the label reads as the "next" string followed by "(3)".
            multiNextText.text = "${getString(R.string.select_next)} ($selectedCount)"
        } else {
            multiNextText.text = getString(R.string.select_next)
            multiNextText.isSelected = false
            multiNextText.isEnabled = false
            // With no picks, a maximum of -1 always shows the generic tip. Otherwise mediaType
            // chooses it: 0 is generic, 1 is pictures and 2 is videos.
            if (maxSelectCount == -1) {
                multiTips.setText(R.string.select_media_tips)
            } else {
                when (mediaType) {
                    0 -> {
                        multiTips.setText(R.string.select_media_tips)
                    }

                    1 -> {
                        // Equal limits give an exact-count tip, such as 3 when min and max are
                        // both 3. Otherwise a range tip such as 1 to 9 is shown.
                        if (minSelectCount == maxSelectCount) {
                            multiTips.text =
                                getString(R.string.select_picture_count, minSelectCount)
                        } else {
                            multiTips.text =
                                getString(R.string.select_picture_range, minSelectCount, maxSelectCount)
                        }

                    }

                    2 -> {
                        if (minSelectCount == maxSelectCount) {
                            multiTips.text =
                                getString(R.string.select_video_count, minSelectCount)
                        } else {
                            multiTips.text =
                                getString(R.string.select_video_range, minSelectCount, maxSelectCount)
                        }
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.select_back -> {
                activity?.finish()
            }

            R.id.select_album_card_mask -> {
                // Ignored while the card is still sliding, so a half-finished animation is not
                // reversed.
                if (!albumCardIdle) return
                animateAlbumCard(false)
                popupText.isSelected = false
                popupText.typeface = normalTypeface
            }

            // A new type is pushed to the child only when it changes. The tab styling is set on
            // every click.
            R.id.select_video_txt -> {
                if (selectMediaType != 2) {
                    selectMediaType = 2
                    pushAlbumToFragment()
                }
                videoText.isSelected = true
                videoText.typeface = boldTypeface
                imageText.isSelected = false
                imageText.typeface = normalTypeface
            }

            R.id.select_photo_txt -> {
                if (selectMediaType != 1) {
                    selectMediaType = 1
                    pushAlbumToFragment()
                }
                videoText.isSelected = false
                videoText.typeface = normalTypeface
                imageText.isSelected = true
                imageText.typeface = boldTypeface
            }

            // Either title variant, the popup one or the tab-mode one, toggles the card, but only
            // when it is idle.
            R.id.select_popup_txt, R.id.select_popup_txt_single -> {
                if (albumCardIdle) {
                    togglePopup()
                }
            }

            R.id.cgallery_select_multi_next -> {
                confirmSelection()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is applied first, then arguments, so any key both provide takes the argument
        // value. A missing argument key reads as 0 or false.
        restoreState(savedInstanceState)
        arguments?.let { args ->
            args.run {
                minSelectCount = getInt("args-min-select-count")
                maxSelectCount = getInt("args-max-select-count")
                mediaType = getInt("args-media-type")
                containVideo4K =
                    getBoolean("args-contain-video-4K")
                finishActivity =
                    getBoolean("args-finish-activity")
                selectBundle = getBundle("args-select-bundle")
                fullScreen = getBoolean("key-full-screen")
            }
        }
        // Mixed media (type 0) opens on the video tab. Any other type fixes selectMediaType to it
        // and turns on popup mode.
        if (mediaType == 0) {
            selectMediaType = 2
        } else {
            selectMediaType = mediaType
            popupMode = true
        }
        boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD)
        normalTypeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_media_select, container, false)
        setupViews(root)
        // Full-screen mode lets content draw under the system bars.
        root.fitsSystemWindows = !fullScreen
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the ThemeObserver.register calls made while the view exists.
        ThemeObserver.unregister(this)
    }

    /**
     * Reloads albums for mediaType; onViewCreated also calls it directly with null to start the
     * first load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: AlbumSelectDoneEvent?) {
        viewModel.getAlbumList(mediaType)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val tag = MediaSelectFragment::class.java.simpleName
        outState.putInt("key-select-media-type", selectMediaType)
        outState.putInt(tag + "key-media-type", mediaType)
        outState.putInt(tag + "key-min-select-count", minSelectCount)
        outState.putInt(tag + "key-max-select-count", maxSelectCount)
        outState.putBoolean(tag + "key-finish-activity", finishActivity)
        outState.putBoolean(tag + "key-contain-video-4K", containVideo4K)
        outState.putParcelable(tag + "key-album-item", albumItem)
        // Publishing here puts the selection in the activity-scoped view model, so after
        // recreation onSelectedMediaChanged can restore it.
        publishSelection()
    }

    private fun publishSelection() {
        val selectedMediaLiveData = viewModel.mediaListData
        // A copy is published, so later edits to selectedMedia do not change the value already
        // sent.
        val newList = ArrayList<MediaItem>()
        newList.addAll(selectedMedia)
        selectedMediaLiveData.value = newList
    }

    /**
     * 当选中或反选一个Item后，会接收到此事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedChangedEvent(event: AlbumSizeChangeEvent) {
        val actionType = event.type
        // Type 0 adds the item; any other type removes it.
        if (actionType == 0) {
            selectedMedia.add(event.mediaItem)
            // With a limit of one, the pick is confirmed straight away instead of being shown in
            // the strip.
            if (maxSelectCount == 1) {
                confirmSelection()
            } else {
                selectedAdapter.notifyItemInserted(selectedMedia.size - 1)
            }
        } else {
            val index = selectedMedia.indexOf(event.mediaItem)
            // indexOf gives -1 for an item that is not present, so unknown removals are ignored.
            if (index in 0..<selectedMedia.size) {
                selectedMedia.removeAt(index)
                selectedAdapter.notifyItemRemoved(index)
            }
        }
        // Keeps the newest pick in view.
        selectedLayoutManager.scrollToPosition(selectedMedia.size - 1)
        updateSelectionInfo()
        // Each change is published, so the view model always holds the current selection.
        publishSelection()
    }

    override fun onStart() {
        super.onStart()
        // Applies the theme's selection background colour to the toolbar and the mask each time
        // the fragment starts.
        view?.let { v ->
            val bgColor = DisplayUtils.getAttrColor(v.context, R.attr.selectBackgroundColor)
            v.findViewById<View>(R.id.select_toolbar).apply {
                setBackgroundColor(bgColor)
            }
            albumCardMask.setBackgroundColor(bgColor)
        }
        ThemeObserver.register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ThemeObserver.register(this)
        // On a fresh start the child is created with the same arguments and limits. After
        // recreation the child fragment manager has already restored it, so it is looked up
        // instead.
        if (savedInstanceState == null) {
            selectListFragment =
                MediaSelectFragment2.create(
                    arguments,
                    maxSelectCount,
                    containVideo4K,
                    albumItem,
                    selectMediaType
                )
            childFragmentManager.beginTransaction().replace(R.id.select_list_container, selectListFragment).commit()
        } else {
            FragmentExt.forEachFragment(childFragmentManager) { fragment ->
                if (fragment is MediaSelectFragment2) {
                    selectListFragment = fragment
                }
            }
        }
        // The album list feeds the drop-down adapter.
        viewModel.albumListData.observe(viewLifecycleOwner) {
            onAlbumsChanged(it)
        }
        onMemoryUpdatedEvent(null)
        val selectedMediaLiveData = viewModel.mediaListData
        // Delivers the view model's last published selection once, which restores the picks after
        // recreation.
        selectedMediaLiveData.observe(viewLifecycleOwner, Observer {
            onSelectedMediaChanged(selectedMediaLiveData, it)
        })
    }

    companion object {
        /**
         * The bundle's "args-..." keys are read in onCreate.
         */
        fun newInstance(args: Bundle?): MediaSelectFragment {
            return MediaSelectFragment().apply {
                arguments = args
            }
        }
    }
}
