/*
 * Shows one media item on a detail screen built on a base detail fragment, with a toolbar for
 * title and date and a bottom control bar whose buttons and popup menu run delete, edit, share,
 * rename, info, open-with and save. Delete and rename on scoped storage are handed to GalleryExt
 * with request code 2 or 3, and onActivityResult finishes them through the shared view model.
 * Otherwise they call the view model directly. The views are lateinit, so setupViews must run
 * before any callback or visibility hook touches them.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.cutout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import controls.BottomControlCallback
import listener.ItemChangeListener
import com.fenvaro.photos.gallery.data.LoadCallback
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ext.GalleryExt
import com.fenvaro.photos.gallery.simple.ext.toThemeWrapper
import com.fenvaro.photos.gallery.simple.viewmodel.SimpleDetailViewModel
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar
import promotion.PromotionConfig
import network.NetUtils
import dialogs.MediaActions
import gift.GiftManager
import gallery.R
import app.dialog2.DetailDialog
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import app.util.DateUtils
import app.util.StoragePaths

class DetailFragment : photo.detail.DetailFragment() {
    private val viewModel: SimpleDetailViewModel by activityViewModels()

    private val mainHandler = Handler(Looper.getMainLooper())

    private lateinit var toolbar: Toolbar
    private lateinit var titleView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var bottomControlBar: DetailBottomControlBar
    /**
     * Source type of the shown file. 0 selects the normal menu and routes scoped-storage deletes
     * through a request. Any other value selects the other menu and deletes directly. onCreate
     * overwrites the value given to create whenever arguments exist, using 0 if the key is absent.
     */
    private var fileSourceType: Int = 0

    /**
     * Pending rename target, kept across the write request. These must be set by renameItem before
     * request code 3 returns, since reading an unset lateinit throws.
     */
    private lateinit var newItemName: String
    private lateinit var newItemPath: String

    override fun getControlsContainer(): ViewGroup = toolbar

    override fun getOptionalOverlay(): ViewGroup = bottomControlBar

    override fun getLayoutResId(): Int = R.layout.fragment_cutout_detail

    override fun isDismissEnabled(): Boolean = true

    override fun supportsSharedElements(): Boolean = true

    /**
     * Patches the shown item in place only when ids match. A rename result for a different item
     * changes nothing here.
     */
    private val itemChangeListener = object : ItemChangeListener {
        override fun onItemChanged(newItem: MediaItem) {
            currentMediaItem?.let {
                if (it.id == newItem.id) {
                    it.path = newItem.path
                    it.displayName = newItem.displayName
                }
            }
        }
    }

    private val bottomBarCallback = object : BottomControlCallback {
        override fun onMoreClick(view: View) {
            this@DetailFragment.activity?.let { activity ->
                PopupMenu(activity.toThemeWrapper(), view).apply {
                    // Example: fileSourceType 1 inflates detail_other, which offers the save entry
                    // instead of the normal actions.
                    if (fileSourceType == 0) {
                        inflate(R.menu.detail_normal)
                    } else {
                        inflate(R.menu.detail_other)
                    }
                    setOnMenuItemClickListener(menuItemListener)
                    show()
                }
            }
        }

        override fun onDeleteClick() {
            context?.let {
                // The trash step runs only from the confirmation callback, so cancelling the
                // dialog deletes nothing.
                MediaActions.confirmDelete(it, false) {
                    trashCurrentItem()
                }
            }
        }

        override fun onEditClick() {
            currentMediaItem?.let {
                GalleryExt.editMedia(
                    this@DetailFragment,
                    it,
                    arguments?.getInt("key-editor_code", -1) ?: -1
                )
            }
        }

        override fun onShareClick() {
            context?.let {
                currentMediaItem?.let { item ->
                    GalleryExt.shareMedia(this@DetailFragment, item.getShareUri(it), item.mimeType)
                }
            }
        }
    }

    /**
     * Wraps the current item in a one-element list. Example: scoped storage with fileSourceType 0
     * goes through requestDelete with code 2, while scoped storage with fileSourceType 1 deletes
     * at once. Nothing happens when no item is shown.
     */
    private fun trashCurrentItem() {
        currentMediaItem?.let {
            val deletes = arrayListOf(it)
            if (StoragePaths.isScopedStorage() && fileSourceType == 0) {
                GalleryExt.requestDelete(
                    this@DetailFragment,
                    deletes,
                    2
                )
            } else {
                viewModel.deleteMediaForever(deletes)
            }
        }
    }

    /**
     * Does nothing without a current item. It returns false for every choice, including handled
     * ones.
     */
    private val menuItemListener = PopupMenu.OnMenuItemClickListener { item ->
        currentMediaItem?.let { currentItem ->
            when (item?.itemId) {
                R.id.detail_normal_more -> {
                    GalleryExt.shareMedia(this, currentItem.getShareUri(requireContext()), currentItem.mimeType)
                }
                R.id.detail_normal_info -> {
                    DetailDialog.newInstance(currentItem)
                        .show(childFragmentManager, DetailDialog::class.simpleName)
                }
                R.id.detail_normal_rename -> {
                    context?.also { context ->
                        MediaActions.showRenameDialog(context, currentItem) { name, path ->
                            renameItem(currentItem, name, path)
                        }
                    }
                }
                R.id.detail_normal_open -> {
                    activity?.also { GalleryExt.openItemWith(it, currentItem) }
                }
                R.id.detail_other_save -> {
                    // The save path may be null when the arguments lack "key-save-path". Progress
                    // is reported through operationCallback.
                    viewModel.saveCacheFileToMediaStore(currentItem,
                        arguments?.getString("key-save-path"), operationCallback)
                }
            }
        }
        false
    }

    /**
     * On scoped storage, the name and path are stored first so onActivityResult can finish the
     * rename after the write request with code 3. Otherwise the view model renames at once and
     * reports through itemChangeListener.
     */
    private fun renameItem(item: MediaItem, newName: String, newPath: String) {
        val pairs = arrayListOf(item)
        if (StoragePaths.isScopedStorage()) {
            this@DetailFragment.newItemName = newName
            this@DetailFragment.newItemPath = newPath
            GalleryExt.requestWrite(
                this@DetailFragment,
                pairs,
                3
            )
        } else {
            viewModel.renameItem(item, newName, newPath, itemChangeListener)
        }
    }

    private fun bindItemInfo(item: MediaItem) {
        titleView.text = item.title
        subtitleView.text = DateUtils.formatTime(item.dateTaken)
    }

    private fun onNavigateUp(view: View) {
        activity?.onBackPressed()
    }

    override fun onControlsHidden() {
        // Both this hook and onDismissProgress act only while controlsHidden is false. Here the
        // toolbar and bar are shown; on dismiss progress they are hidden.
        if (!controlsHidden) {
            toolbar.visibility = View.VISIBLE
            bottomControlBar.visibility = View.VISIBLE
        }
    }

    override fun onDismissProgress() {
        super.onDismissProgress()
        if (!controlsHidden) {
            toolbar.visibility = View.GONE
            bottomControlBar.visibility = View.GONE
        }
    }

    override fun onMediaItemSelected(item: MediaItem?) {
        item?.let {
            // Binding is posted to the title view's queue, so it runs on the UI thread after the
            // work already queued there.
            titleView.post { bindItemInfo(it) }
        }
    }

    override fun setupViews(view: View) {
        this.toolbar = view.findViewById(R.id.simple_detail_toolbar)
        this.toolbar.setNavigationOnClickListener { onNavigateUp(it) }

        // The gift switch is set up only with a network and when gifts are not hidden. The menu
        // item's visibility then follows PromotionConfig, so a switch can be bound yet stay
        // invisible.
        if(NetUtils.isNetworkAvailable(toolbar.context) && !GiftManager.isGiftHidden()){
            this.activity?.let{activity->
                val abtrackItem = this.toolbar.menu.findItem(R.id.abtrack)
                // Binding to the fragment lifecycle lets the switch follow this fragment's
                // lifecycle events.
                val mSwitchView = abtrackItem.getActionView() as GiftSwitchView
                mSwitchView.bindLifecycle(this.lifecycle)
                GiftManager.showGift(activity, mSwitchView)
                abtrackItem.isVisible = PromotionConfig.isGiftEnabled()
            }
        }

        this.titleView = view.findViewById(R.id.tv_title)
        this.subtitleView = view.findViewById(R.id.tv_subtitle)
        this.bottomControlBar = view.findViewById(R.id.simple_detail_bottom_bar)
        // Button presses on the bar reach bottomBarCallback from this point on.
        this.bottomControlBar.mCallback = bottomBarCallback
    }

    /**
     * Each toast is posted to the main-looper handler, so it is created on the main thread
     * whichever thread calls back. The context check skips it once the fragment is detached.
     */
    private val operationCallback = object : LoadCallback {
        override fun onStart() {
            this@DetailFragment.mainHandler.post {
                context?.let {
                    Toast.makeText(it, R.string.save_started, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }

        override fun onEnd() {
            this@DetailFragment.mainHandler.post {
                context?.let {
                    Toast.makeText(it, R.string.save_finished, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK continues. A refused or cancelled request leaves the item untouched, and
        // the pending rename values are simply not used.
        if (resultCode == Activity.RESULT_OK) {
            currentMediaItem?.let { currentItem ->
                // 2: trash access request, 3: rename access request
                when (requestCode) {
                    2 -> {
                        // Code 2 checks scoped storage again before the permanent delete. The item
                        // deleted is whichever one is current when the result arrives.
                        if (StoragePaths.isScopedStorage()) {
                            val deletes = arrayListOf(currentItem)
                            viewModel.deleteMediaForever(deletes)
                        }
                    }
                    3 -> {
                        viewModel.renameItem(currentItem, newItemName, newItemPath, itemChangeListener)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            fileSourceType = it.getInt("key-file-source-type")
        }
    }

    companion object {
        /**
         * Builds the fragment from an optional argument bundle. fileSourceType defaults to 0, the
         * normal source.
         */
        fun create(bundle: Bundle?, fileSourceType: Int = 0) = DetailFragment().apply {
            this.arguments = bundle
            this.fileSourceType = fileSourceType
        }
    }
}
