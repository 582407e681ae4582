package com.fenvaro.photos.gallery.simple.ext

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import kotlinx.coroutines.launch
import theme.ThemeProvider

/**
 * On scoped storage the system asks the user before media of other apps is trashed, deleted or
 * written; the answer comes to the fragment's onActivityResult under requestCode.
 */
object GalleryExt {
    /** Whether a viewer keeps its content clear of the system bars: not when the theme asks for immersive screens. */
    fun shouldFitSystemWindows(context: Context): Boolean = !ThemeProvider.getInstance(context).isImmersiveMode()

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

    fun requestUntrash(fragment: Fragment, items: List<MediaItem>, requestCode: Int) {
        val resolver = fragment.requireContext().contentResolver
        startRequest(fragment, MediaStore.createTrashRequest(resolver, items.map { it.displayUri }, false), requestCode)
    }

    /** Offers the item to the apps that take a share of its type. */
    fun shareMedia(fragment: Fragment, uri: Uri?, mimeType: String?) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType(mimeType)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        fragment.startActivity(Intent.createChooser(intent, null))
    }

    /** Offers the items together to the apps that take a share of their type. */
    fun shareMedia(fragment: Fragment, uris: ArrayList<Uri>, mimeType: String?) {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            .setType(mimeType)
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        fragment.startActivity(Intent.createChooser(intent, null))
    }

    /** Offers the apps that open the item's type. */
    fun openItemWith(activity: Activity, item: MediaItem) {
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(item.displayUri, item.mimeType)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, null))
    }

    /** Hands the item to an editor; its result comes back under requestCode (-1 asks for none). */
    fun editMedia(fragment: Fragment, item: MediaItem, requestCode: Int) {
        val intent = Intent(Intent.ACTION_EDIT)
            .setDataAndType(item.displayUri, item.mimeType)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        fragment.startActivityForResult(intent, requestCode)
    }

    /** Makes the item a favourite, or no longer one, in the gallery's data. */
    fun toggleFavorite(fragment: Fragment, item: MediaItem) {
        val repository = GalleryRepository.getInstance(fragment.requireContext().applicationContext)
        fragment.lifecycleScope.launch { repository.add2Favorite(listOf(item), !item.isFavorite, null) }
    }

    /** Moves the item to the gallery's recycle bin. */
    fun moveToTrash(fragment: Fragment, item: MediaItem) {
        val repository = GalleryRepository.getInstance(fragment.requireContext().applicationContext)
        fragment.lifecycleScope.launch { repository.moveMediaToTrash(listOf(item), null) }
    }

    /** An interstitial covers the screen while the fragment is not resumed. */
    fun isInterstitialShowing(fragment: Fragment): Boolean = !fragment.isResumed

    private fun startRequest(fragment: Fragment, request: PendingIntent, requestCode: Int) {
        fragment.startIntentSenderForResult(request.intentSender, requestCode, null, 0, 0, 0, null)
    }
}
