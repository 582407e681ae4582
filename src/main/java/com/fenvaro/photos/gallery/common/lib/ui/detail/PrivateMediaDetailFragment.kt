/*
 * Detail fragment for moving the current item into private storage behind a PIN. The extra menu
 * action moves the item at once when a PIN is already stored. Otherwise it shows a PinFragment in
 * an overlay container, and pinCallback performs the move after a successful PIN entry. Removed
 * items go through a write-access request under scoped storage, and that request is confirmed in
 * onActivityResult with request code 5.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.util.StoragePaths
import com.fenvaro.pinview.fragment.PinFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.simple.ext.FragmentExt
import com.fenvaro.photos.gallery.simple.ext.GalleryExt
import com.fenvaro.photos.gallery.simple.ext.addFragment
import app.purchase.PurchaseManager
import privacy.PrivateListener
import resources.R

class PrivateMediaDetailFragment : MediaDetailFragment() {
    /**
     * Overlay that holds the PinFragment; it is visible while a PIN is being entered and hidden
     * after success.
     */
    private lateinit var mPrivateContainer: FrameLayout

    override fun getLayoutResId() = R.layout.g_fragment_private_detail

    override fun setupViews(view: View) {
        super.setupViews(view)
        mPrivateContainer = view.findViewById(R.id.detail_private_container)
        // A PinFragment restored with the activity would otherwise keep a callback from the
        // previous fragment instance, so it is shown again and re-hooked to this instance's
        // pinCallback.
        activity?.supportFragmentManager?.let { fm -> FragmentExt.forEachFragment(fm) {
            when (it) {
                is PinFragment -> {
                    mPrivateContainer.visibility = View.VISIBLE
                    it.setCallback(pinCallback)
                }
            }
        } }
    }

    override fun getPopupMenuResId(mediaItem: MediaItem): Int {
        // ImageItem is checked before VideoItem; any other item type gets the generic private
        // menu.
        return when {
            mediaItem is ImageItem -> R.menu.g_menu_photo_detail_private
            mediaItem is VideoItem -> R.menu.g_menu_video_detail_private
            else -> R.menu.g_menu_detail_private
        }
    }

    override fun onExtraMenuItemClick(mediaItem: MediaItem) {
        super.onExtraMenuItemClick(mediaItem)
        activity?.let {
            val pinCode = PurchaseManager.getInstance(it.applicationContext).getPinCode()
            // A stored PIN means setup is already done, so the move happens without asking for
            // one.
            if (pinCode != null) {
                currentMediaItem?.let { currentItem ->
                    viewModel.move2Private(listOf(currentItem), onlineOperationListener)
                }
            } else {
                mPrivateContainer.visibility = View.VISIBLE
                PinFragment.newInstance(true)
                    .apply {
                        setCallback(pinCallback)
                    }.also { setPinFragment ->
                        if (it is AppCompatActivity) {
                            it.addFragment(
                                setPinFragment,
                                R.id.detail_private_container,
                                PinFragment::class.simpleName
                            )
                        }
                    }
            }
        }
    }

    override fun onItemsRemoved(items: MutableList<MediaItem>) {
        // Under scoped storage the items are kept in selectedItemList until write access is granted.
        // Otherwise they are only evicted from the memory cache.
        if (StoragePaths.isScopedStorage()) {
            // Clearing first makes the list hold exactly these items, which onActivityResult later
            // confirms.
            selectedItemList.clear()
            selectedItemList.addAll(items)
            // request code 5 is handled in onActivityResult
            GalleryExt.requestWrite(this, selectedItemList, 5)
        } else {
            viewModel.removeFromMemoryCache(items)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks are needed, so a cancelled request or another request code leaves the items
        // unconfirmed.
        if (resultCode == Activity.RESULT_OK && requestCode == 5) {
            viewModel.confirmMoveMediaToPrivate(selectedItemList)
        }
    }

    /**
     * Initialised during construction, before setupViews runs, so the callback already exists when
     * it is attached to a PinFragment.
     */
    private val pinCallback = object : PrivateListener {
        override fun onPinSuccess() {
            super.onPinSuccess()
            mPrivateContainer.visibility = View.GONE
            currentMediaItem?.let { currentItem ->
                viewModel.move2Private(listOf(currentItem), onlineOperationListener)
            }
        }
    }

    companion object {
        fun newInstance(args: Bundle?): PrivateMediaDetailFragment {
            val fragment = PrivateMediaDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
