/*
 * Hosts CameraDetailFragment for a media URI passed in the intent. The view model resolves the
 * URI, with the optional album path, into the album's items and a start position. The observer
 * publishes those items to DetailDataHolder, and only on the first result shows the fragment and
 * selects the position. An initialized flag, kept across recreation, stops later results from
 * re-showing or re-selecting. A memory event reloads the list around the item being viewed.
 */
package com.fenvaro.photos.gallery.detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.DetailDataHolder
import com.fenvaro.photos.gallery.simple.viewmodel.SimpleDetailViewModel
import photo.detail.DetailActivity
import event.MemoryUpdatedEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import theme.ThemeObserver

class LibCameraDetailActivity : DetailActivity() {

    private var mediaUri: Uri? = null
    private var albumPath: String? = null
    private val viewModel: SimpleDetailViewModel by viewModels()
    private var initialized = false

    /**
     * Does nothing while no URI is known.
     */
    private fun loadMediaUri() {
        mediaUri?.let { uri ->
            viewModel.getAlbumChildrenListByPath(uri, albumPath)
        }
    }

    override fun setFullScreen2(fullScreen: Boolean) {
        setTheme(if (fullScreen) R.style.LibCameraDetailTheme_FullScreen else R.style.LibCameraDetailTheme)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        detailFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeObserver.register(this)
        // Restored so that a recreated activity neither shows the fragment again nor resets the
        // selection.
        initialized = savedInstanceState?.getBoolean(KEY_INITIALIZED) == true

        mediaUri = intent.data
        // A load starts here only when the intent has extras; a URI with no extras starts no load
        // in onCreate.
        intent.extras?.let { bundle ->
            albumPath = bundle.getString("key-album-path")
            loadMediaUri()
        }

        initView()
        // Each emission replaces the published list, but only the first shows the fragment and
        // sets the selection, clamping a negative position such as -1 to 0.
        viewModel.albumChildren.observe(this) { (position, items) ->
            (DetailDataHolder.mediaItems as MutableLiveData<List<MediaItem>>).value = items
            if (!initialized) {
                initialized = true
                showDetailFragment()
                val index = if (position < 0) 0 else position
                DetailDataHolder.selectedIndex.value = index
            }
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

    /**
     * Ignores the given bundle and passes the intent's extras, so the fragment reads
     * "key-full-screen" from them.
     */
    override fun createDetailFragment(bundle: Bundle?): CameraDetailFragment {
        return CameraDetailFragment.newInstance(intent?.extras)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdated(event: MemoryUpdatedEvent) {
        // Prefers the URI of the item on screen so the reload stays on it; without one the
        // previous URI is reused.
        detailFragment.currentMediaItem?.let { item ->
            mediaUri = item.displayUri
        }
        loadMediaUri()
    }
}
