/*
 * Shows the media of one album and lets the user multi-select items to share or delete them.
 * onCreate reads the album path, source type, media type and title from the arguments supplied by
 * newInstance, and refreshMedia passes them to the activity-scoped AlbumViewModel, whose list
 * LiveData is observed until onDestroyViewCleanup. Selection mode shows top and bottom bars, and
 * their callbacks drive select-all, clearing, sharing and deletion. Deleting source-type-0 items
 * under scoped storage goes through a system request with request code 2 and completes in
 * onActivityResult. Otherwise the view model deletes directly, and both paths clear the selection
 * through loadCallback.
 */
package com.fenvaro.photos.gallery.simple.ui.children

import app.adapter.MediaAdapter
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import callbacks.BottomControlCallback
import listener.SelectCallback
import com.fenvaro.photos.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ext.GalleryExt
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailActivity
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.viewmodel.AlbumViewModel
import com.fenvaro.photos.gallery.simple.widget.CutoutSelectBottomControlBar
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import app.adapter.DefaultMediaAdapter
import app.util.StoragePaths
import dialogs.MediaActions
import gallery.R

class CutoutAlbumChildrenFragment : BaseMediaFragment() {
    private lateinit var mToolbar: Toolbar
    private lateinit var mSelectTopView: SelectTopView
    private lateinit var mSelectBottomView: CutoutSelectBottomControlBar
    private var albumPath: String? = null
    private var fileSourceType: Int = 0
    private var mediaType = 0
    private var albumTitle: String? = null
    /**
     * Scoped to the host activity, so it outlives this fragment's view.
     */
    private val viewModel: AlbumViewModel by activityViewModels()

    private var isSelectMode = false
    /**
     * Set together with isSelectMode in postSelectModeEvent; it gates fast scrolling.
     */
    private var selectActive = false

    /**
     * Kept in a field so that the same instance given to observeForever can be removed later;
     * observeForever ignores the lifecycle, so only that removal stops the updates.
     */
    private val mediaObserver: Observer<List<MediaItem>> =
        Observer<List<MediaItem>> { onMediaListChanged(it) }

    private val selectTopCallback = object : SelectCallback {
        override fun onSelectAll() {
            selectAllItems()
        }

        override fun onExit() {
            clearSelectionAsync()
        }

        override fun onDeselectAll() {
            clearSelection()
        }

    }

    private val bottomControlCallback = object : BottomControlCallback {

        // The delete confirmation dialog runs loadMedia, which chooses the deletion path.
        override fun onPermissionRequest() {
            context?.let { ctx ->
                MediaActions.confirmDelete(
                    ctx, false
                ) { loadMedia() }
            }
        }

        // Items whose getShareUri returns null are skipped; with no attached context the list
        // stays empty.
        override fun onShareClick() {
            val uris = arrayListOf<Uri>()
            context?.let { ctx ->
                selectedItems.forEach { item ->
                    item.getShareUri(ctx)?.let {
                        uris.add(it)
                    }
                }
            }
            GalleryExt.shareMedia(this@CutoutAlbumChildrenFragment, uris, "image/*")
        }
    }

    private val loadCallback = object : ProgressListener {
        // Both deletion paths end here, leaving selection mode once the removal finishes.
        override fun onComplete() {
            clearSelectionAsync()
        }
    }

    override fun setupViews() {
        // 监听数据变化
        viewModel.getMediaItemsLiveData()
            .observeForever(mediaObserver)
    }

    override fun onViewSetup(view: View) {
        super.onViewSetup(view)

        mToolbar = view.findViewById(R.id.children_toolbar)
        mSelectTopView = view.findViewById(R.id.select_top_bar)
        mSelectBottomView = view.findViewById(R.id.select_bottom_bar)
        mToolbar.setNavigationOnClickListener { activity?.finish() }
        // May be null here; onMediaListChanged then takes the title from the first item.
        mToolbar.title = albumTitle

        mSelectTopView.initView()
        mSelectTopView.setSelectCallback(selectTopCallback)
        mSelectBottomView.mCallback = bottomControlCallback
    }

    override fun postSelectModeEvent(selected: Boolean) {
        super.postSelectModeEvent(selected)
        isSelectMode = selected
        selectActive = selected
        val visibility = if (selected) View.VISIBLE else View.GONE
        mSelectTopView.visibility = visibility
        mSelectBottomView.visibility = visibility
    }

    override fun onDestroyViewCleanup() {
        // 取消监听
        viewModel.getMediaItemsLiveData().removeObserver(mediaObserver)
    }

    override fun onItemLongClick(view: View, position: Int) {
        activity?.let { act ->
            val item = adapter.getMediaItem(position)
            // Only MediaItem entries open the detail screen.
            if (item is MediaItem) {
                val intent = Intent(act, CutoutDetailActivity::class.java)
                // Position and selection are persisted before the detail activity starts.
                onPositionPersist(position)
                onSelectionPersist(item)

                // Put the bundle into the Intent
                val fromFragment = CutoutAlbumChildrenFragment::class.simpleName
                // The fragment's own arguments are reused when present, so the album keys reach
                // the detail activity along with the added entries; this also writes those entries
                // into the fragment's arguments.
                val arguments = arguments ?: Bundle()
                arguments.putParcelable("args-items", item)
                arguments.putString("args-from-fragment", fromFragment)
                arguments.putInt("args-max-select-count", getMaxSelectCount())
                intent.putExtras(arguments)
                // The tapped view is paired with the item id as its shared-element transition
                // name.
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    act,
                    Pair.create(view, item.id.toString())
                )
                // This fragment's onActivityResult acts only on request code 2, not on this code
                // 1.
                startActivityForResult(intent, 1, options.toBundle())
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_cutout_children

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            albumPath = it.getString("key-album-path")
            // Defaults to 0, which sends deletion under scoped storage through the system request
            // path.
            fileSourceType = it.getInt("key-file-source-type", 0)
            mediaType = it.getInt("args-media-type")
            albumTitle = it.getString("key-album-title")
        }
    }

    override fun createAdapter(): MediaAdapter {
        return DefaultMediaAdapter(
            layoutInflater,
            listChangeListener,
            itemEventListener
        )
    }

    /**
     * Fast scrolling is enabled only while selection is active.
     */
    override fun isFastScrollEnabled(): Boolean {
        return selectActive
    }

    override fun refreshMedia() {
        // Copied to a local so it can be smart-cast; with a null path nothing is loaded.
        val p = albumPath
        p?.let {
            viewModel.getAlbumChildrenListByPath(it, mediaType, fileSourceType)
        }
    }

    override fun notifySelectionChanged() {
        super.notifySelectionChanged()
        mSelectTopView.setSelectCount(getSelectedCount())
        mSelectTopView.setAllSelected(isAllSelected())
        mSelectBottomView.setSelectCount(getSelectedCount())
    }

    override fun isSelectMode(): Boolean {
        return isSelectMode
    }

    private fun onMediaListChanged(list: List<MediaItem>) {
        // An empty list shows the no-photos view.
        setNoPhotosVisible(list.isEmpty())
        adapter.submitMediaList(list)
        // For example, with no title argument and a first item titled "Beach", the toolbar shows
        // "Beach".
        if (albumTitle == null && list.isNotEmpty()) {
            list[0].let {
                mToolbar.title = it.title
            }
        }
    }

    private fun loadMedia() {
        // For source type 0 on scoped storage, the system must approve the deletion; every other
        // case deletes through the view model at once.
        if (fileSourceType == 0 && StoragePaths.isScopedStorage()) {
            GalleryExt.requestDelete(
                this@CutoutAlbumChildrenFragment,
                selectedItems,
                2
            )
        } else {
            viewModel.deleteMediaForever(
                selectedItems,
                loadCallback
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs only after the user approves the system delete request, and then deletes the
        // current selectedItems through the view model.
        if (resultCode == Activity.RESULT_OK && requestCode == 2
            && StoragePaths.isScopedStorage()
        ) {
            viewModel.deleteMediaForever(
                selectedItems,
                loadCallback
            )
        }
    }

    companion object Factory {
        /**
         * Create new Instance ChildrenFragment
         */
        fun newInstance(bundle: Bundle): CutoutAlbumChildrenFragment {
            val fragment = CutoutAlbumChildrenFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
