package com.fenvaro.photos.gallery.simple.ext

import android.app.PendingIntent
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * On scoped storage the system asks the user before media of other apps is trashed, deleted or
 * written; the answer comes to the fragment's onActivityResult under requestCode.
 */
object GalleryExt {
    fun requestTrash(fragment: Fragment, items: List<MediaItem>, requestCode: Int) {
        val resolver = fragment.requireContext().contentResolver
        startRequest(fragment, MediaStore.createTrashRequest(resolver, items.map { it.displayUri }, true), requestCode)
    }

    fun requestDelete(fragment: Fragment, items: List<MediaItem>, requestCode: Int) {
        val resolver = fragment.requireContext().contentResolver
        startRequest(fragment, MediaStore.createDeleteRequest(resolver, items.map { it.displayUri }), requestCode)
    }

    fun requestWrite(fragment: Fragment, items: List<MediaItem>, requestCode: Int) {
        val resolver = fragment.requireContext().contentResolver
        startRequest(fragment, MediaStore.createWriteRequest(resolver, items.map { it.displayUri }), requestCode)
    }

    /** An interstitial covers the screen while the fragment is not resumed. */
    fun isInterstitialShowing(fragment: Fragment): Boolean = !fragment.isResumed

    private fun startRequest(fragment: Fragment, request: PendingIntent, requestCode: Int) {
        fragment.startIntentSenderForResult(request.intentSender, requestCode, null, 0, 0, 0, null)
    }
}
