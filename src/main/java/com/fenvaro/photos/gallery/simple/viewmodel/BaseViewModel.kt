/*
 * Shared view-model base that holds the gallery repository, launches its sync and reload in the
 * view-model scope, and turns repository progress callbacks into ProgressData posted to
 * progressLiveData. ProgressReporter builds a fresh ProgressData on each onProgress, then
 * onFailure and onComplete change that same object in place before posting it, so onProgress must
 * run before either of them, as progressData is lateinit.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.media.ProgressData
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    protected val dataManager = GalleryRepository.getInstance(application)
    /**
     * Kept apart from viewModelScope and bound to the main dispatcher, so callbacks arriving on
     * any thread set progressLiveData.value on the main thread, as LiveData requires.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main)
    val progressLiveData = MutableLiveData<ProgressData>()
    protected val progressListener: com.fenvaro.photos.gallery.data.ProgressListener = ProgressReporter()

    fun syncData() {
        viewModelScope.launch {
            dataManager.syncData()
        }
    }

    fun onReloadAll() {
        viewModelScope.launch {
            dataManager.onReloadAll()
        }
    }

    fun resetProgress() {
        progressLiveData.value = ProgressData(0)
    }

    inner class ProgressReporter : com.fenvaro.photos.gallery.data.ProgressListener {
        private lateinit var progressData: ProgressData
        override fun onProgress(progress: Int) {
            progressData = ProgressData(progress).apply {
                isCanceled = true
            }
            notifyProgress()
        }

        /**
         * Reuses the object from the last onProgress and stores the failure code in its progress
         * field, where observers read it.
         */
        override fun onFailure(code: Int) {
            progressData.apply {
                this.progress = code
                isCanceled = false
                isCompleted = false
            }
            notifyProgress()
        }

        // Publishes the current progress on the main thread
        private fun notifyProgress() {
            mainScope.launch {
                progressLiveData.value = progressData
            }
        }

        override fun onComplete() {
            progressData.apply {
                isCompleted = true
                isCanceled = false
            }
            notifyProgress()
        }

    }
}
