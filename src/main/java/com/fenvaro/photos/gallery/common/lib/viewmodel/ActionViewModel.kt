/*
 * Loads, for a uri and optional mime type, the Int and MediaItem list pair from GalleryRepository
 * and publishes it in actionViewList.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import kotlinx.coroutines.launch

class ActionViewModel(application: Application) : AndroidViewModel(application) {

    private val dataSource = GalleryRepository.getInstance(application)

    val actionViewList = MutableLiveData<Pair<Int, List<MediaItem>>>()

    fun provideActionViewList(uri: Uri, mimeType: String?) {
        viewModelScope.launch {
            val pair = dataSource.provideActionViewList(uri, mimeType)
            // viewModelScope resumes on the main thread, so setting value directly is allowed; a
            // later call's result replaces an earlier one.
            actionViewList.value = pair
        }
    }
}
