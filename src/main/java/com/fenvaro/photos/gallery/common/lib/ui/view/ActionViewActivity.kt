/*
 * Shows media opened through an intent's data URI and MIME type in a detail screen. The URI and
 * type go to ActionViewModel, and each pair it emits on actionViewList is copied into the shared
 * DetailDataHolder fields mediaItems and selectedIndex. A MemoryUpdatedEvent runs the request
 * again, using the item the detail fragment currently shows. On destroy, the view model's list is
 * reset to empty and the shared index is set to -1.
 */
package com.fenvaro.photos.gallery.common.lib.ui.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import com.fenvaro.photos.gallery.common.lib.viewmodel.ActionViewModel
import com.fenvaro.photos.gallery.data.DataConfig
import com.fenvaro.photos.gallery.simple.data.DetailDataHolder
import photo.detail.DetailActivity
import photo.detail.DetailFragment
import theme.ThemeObserver
import event.MemoryUpdatedEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import res.R

class ActionViewActivity: DetailActivity() {
    private var dataUri : Uri? = null
    private var dataType : String? = null
    private var dataLoaded = false
    private val viewModel: ActionViewModel by viewModels()

    // Modes 2, 4 and 5 always enable it; any other mode defers to the base class.
    override fun isImmersiveMode() =
        when (DataConfig.type) {
            2,4,5 -> {
                true
            }

            else -> {
                super.isImmersiveMode()
            }
        }

    override fun setFullScreen2(dark: Boolean) {
        setTheme(
            if (dark) R.style.LightTheme else R.style.DarkTheme
        )
    }

    override fun createDetailFragment(bundle: Bundle?): DetailFragment {
        return PhotoDetailFragment.newInstance()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every result on to the detail fragment as well, so requests it started still get
        // their results.
        detailFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        ThemeObserver.register(this)
        dataUri = intent.data
        dataType = intent.type
        reloadMedia()
        viewModel.actionViewList.observe(this) {
            // A negative index is clamped to 0, so an emitted pair of (-1, list) selects the first
            // item.
            val curIndex = if (it.first < 0) 0 else it.first
            DetailDataHolder.mediaItems.value = it.second
            DetailDataHolder.selectedIndex.value = curIndex
            // Only the first result shows the detail view; later ones just update the shared data.
            if (!dataLoaded){
                dataLoaded = true
                showDetailFragment()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ThemeObserver.unregister(this)
        // The view model's list resets to index 0 with no items, while the shared selection is set
        // to -1.
        viewModel.actionViewList.value = 0 to emptyList()
        DetailDataHolder.selectedIndex.value = -1
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdated(event: MemoryUpdatedEvent){
        val currentPlayerItem =  detailFragment.currentMediaItem
        // If the fragment has no current item, the earlier URI and type stay and are requested
        // again.
        currentPlayerItem?.let {
            dataUri = it.displayUri
            dataType = it.mimeType
        }
        reloadMedia()
    }

    private fun reloadMedia(){
        // Nothing is requested while dataUri is null, for example when the intent carried no data.
        dataUri?.let {
            viewModel.provideActionViewList(it,dataType)
        }
    }
}
