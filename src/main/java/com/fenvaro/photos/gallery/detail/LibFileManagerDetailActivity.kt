/*
 * Hosts FileManagerDetailFragment for the media URI in the intent, asking the view model for the
 * items around it with no album path. Each result is published to DetailDataHolder together with
 * the clamped position, and the fragment is shown on the first result. An album-selection event
 * reloads the list around the item being viewed. ThemeObserver registration is paired across
 * onCreate and onDestroy.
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
import events.AlbumSelectDoneEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import theme.ThemeObserver

class LibFileManagerDetailActivity : DetailActivity() {

    private var mediaUri: Uri? = null
    private val viewModel: SimpleDetailViewModel by viewModels()
    /**
     * Not saved in instance state, so after recreation the fragment is shown again on the first
     * result.
     */
    private var initialized = false

    private fun loadMediaUri() {
        mediaUri?.let { uri ->
            viewModel.getAlbumChildrenListByPath(uri, null)
        }
    }

    override fun setFullScreen2(fullScreen: Boolean) {
        setTheme(if (fullScreen) R.style.LibFileManagerDetailTheme_FullScreen else R.style.LibFileManagerDetailTheme)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        detailFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeObserver.register(this)

        mediaUri = intent.data
        // Every emission resets the selected index, e.g. a position of -1 selects 0. The observer
        // is attached before the load starts.
        viewModel.albumChildren.observe(this) { (position, items) ->
            val index = if (position < 0) 0 else position
            (DetailDataHolder.mediaItems as MutableLiveData<List<MediaItem>>).value = items
            DetailDataHolder.selectedIndex.value = index
            if (!initialized) {
                initialized = true
                showDetailFragment()
            }
        }
        loadMediaUri()
    }

    override fun onDestroy() {
        super.onDestroy()
        ThemeObserver.unregister(this)
    }

    /**
     * Passes the intent's extras as the fragment arguments, ignoring the given bundle.
     */
    override fun createDetailFragment(bundle: Bundle?): FileManagerDetailFragment {
        return FileManagerDetailFragment.newInstance(intent?.extras)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdated(event: AlbumSelectDoneEvent) {
        // Uses the viewed item's URI when there is one; otherwise it reloads the previous URI.
        detailFragment.currentMediaItem?.let { item ->
            mediaUri = item.displayUri
        }
        loadMediaUri()
    }
}
