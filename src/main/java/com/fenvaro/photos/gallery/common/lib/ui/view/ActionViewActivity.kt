package com.fenvaro.photos.gallery.common.lib.ui.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import com.fenvaro.photos.gallery.common.lib.viewmodel.ActionViewModel
import com.fenvaro.photos.gallery.data.GalleryConfig
import com.fenvaro.photos.gallery.simple.data.DetailDataHolder
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import eventbus.EventBusManager
import event.MemoryUpdatedEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import res.R

class ActionViewActivity: BaseDetailActivity() {
    private var dataUri : Uri? = null
    private var dataType : String? = null
    private var dataLoaded = false
    private val viewModel: ActionViewModel by viewModels()

    // Modes 2, 4 and 5 always enable it; any other mode defers to the base class.
    override fun isSimpleMode() =
        when (GalleryConfig.getMode()) {
            2,4,5 -> {
                true
            }

            else -> {
                super.isSimpleMode()
            }
        }

    override fun applyTheme(dark: Boolean) {
        setTheme(
            if (dark) R.style.LightTheme else R.style.DarkTheme
        )
    }

    override fun createDetailFragment(bundle: Bundle?): BaseDetailFragment {
        return VideoDetailFragment.newInstance()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are also passed to the detail fragment.
        getDetailFragment().onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWindow()
        EventBusManager.register(this)
        dataUri = intent.data
        dataType = intent.type
        reloadMedia()
        viewModel.getMediaData().observe(this) {
            // A negative index from the view model is clamped to 0, so the holder never gets a
            // negative position.
            val curIndex = if (it.first < 0) 0 else it.first
            DetailDataHolder.getMediaItems().n(it.second)
            DetailDataHolder.getCurrentIndex().n(curIndex)
            // Only the first result shows the detail view; later ones just update the shared data.
            if (!dataLoaded){
                dataLoaded = true
                showDetail()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this)
        // Clears the view model data and sets the shared holder index to -1 when this screen is
        // destroyed.
        viewModel.getMediaData().n(0 to emptyList())
        DetailDataHolder.getCurrentIndex().n(-1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdated(event: MemoryUpdatedEvent){
        // Reload starts from the item being shown, if there is one. Otherwise the last URI and
        // type are reused.
        val currentPlayerItem =  getDetailFragment().getCurrentItem()
        currentPlayerItem?.let {
            dataUri = it.getUri()
            dataType = it.getMimeType()
        }
        reloadMedia()
    }

    private fun reloadMedia(){
        // Without a data URI nothing is loaded, so the observer never fires and the detail view
        // never shows.
        dataUri?.let {
            viewModel.loadMedia(it,dataType)
        }
    }
}
