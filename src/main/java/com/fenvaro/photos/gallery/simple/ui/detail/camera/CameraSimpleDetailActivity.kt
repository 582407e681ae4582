/*
 * Loads the album around the media item given in the intent's data URI and shows it in a detail
 * pager. The URI and the "key-album-path" extra go to SimpleDetailViewModel, whose albumChildren
 * result is copied into the shared DetailDataHolder. Only the first result shows the detail
 * fragment and sets the starting index; later results just refresh the list. The initialized flag
 * is saved across recreation so the fragment is not shown twice, and a MemoryUpdatedEvent triggers
 * a reload centred on the item currently on screen.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.camera

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.DetailDataHolder
import com.fenvaro.photos.gallery.simple.viewmodel.SimpleDetailViewModel
import photo.detail.DetailActivity
import photo.detail.DetailFragment
import event.MemoryUpdatedEvent
import gallery.R
import org.greenrobot.eventbus.Subscribe
import theme.ThemeObserver
import org.greenrobot.eventbus.ThreadMode

class CameraSimpleDetailActivity : DetailActivity() {

    private val viewModel3: SimpleDetailViewModel by viewModels()

    private var mediaUri: Uri? = null
    private var albumPath: String? = null

    /**
     * Saved in onSaveInstanceState, so a recreated activity knows the fragment was already shown.
     */
    private var initialized = false

    override fun createDetailFragment(bundle: Bundle?): DetailFragment {
        return VideoDetailFragment.createFragment()
    }

    override fun setFullScreen2(isFullScreen: Boolean) {
        setTheme(if (isFullScreen) R.style.LibCameraDetailTheme_FullScreen else R.style.LibCameraDetailTheme)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is also forwarded to the current detail fragment.
        detailFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ThemeObserver.register(this)
        initialized = savedInstanceState?.getBoolean(KEY_INITIALIZED) == true

        mediaUri = intent.data

        val extras = intent.extras
        if (extras != null) {
            albumPath = extras.getString("key-album-path")
            // A load starts only when the intent carries extras; without them nothing is requested
            // here.
            loadMedia()
        }

        // Observed after the load request, but LiveData still delivers a value that is already
        // set, including one kept by the ViewModel across recreation.
        viewModel3.albumChildren.observe(this) {
            handleLoadResult(this, it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_INITIALIZED, initialized)
    }

    override fun onDestroy() {
        super.onDestroy()
        ThemeObserver.unregister(this)
    }

    private companion object {
        const val KEY_INITIALIZED = "key-detail-initialized"
    }

    private fun handleLoadResult(activity: CameraSimpleDetailActivity, pair: Pair<Int, List<MediaItem>>) {
        (DetailDataHolder.mediaItems as MutableLiveData<List<MediaItem>>).value = pair.second
        // The detail page is shown only once, on the first loaded result
        if (!activity.initialized) {
            activity.initialized = true
            activity.showDetailFragment()
            // A negative index, for example -1, is clamped to 0, the first item of the list.
            val currentPosition = if (pair.first >= 0) pair.first else 0
            DetailDataHolder.selectedIndex.value = currentPosition
        }
    }

    private fun loadMedia() {
        if (mediaUri != null) {
            viewModel3.getAlbumChildrenListByPath(mediaUri!!, albumPath)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdated(event: MemoryUpdatedEvent) {
        // Reloading from the displayed item's URI keeps the pager on that item; if none is shown,
        // the previous mediaUri is reused.
        val currentMediaItem: MediaItem? = detailFragment.currentMediaItem
        if (currentMediaItem != null) {
            mediaUri = currentMediaItem.displayUri
        }
        loadMedia()
    }

}
