/*
 * Detail-screen bottom bar that extends DetailBottomControlBar with favorite, restore, decrypt and
 * rotate buttons, using the layout from getLayoutID. Clicks go to the base class's mCallback when
 * one is set. Setting mRecycled or mPrivated to true switches the bar into trash or private mode
 * by changing which buttons are visible. The rotate button appears only in landscape, and the
 * showRotate methods swap its icon.
 */
package com.fenvaro.photos.gallery.common.lib.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar

import res.DrawableRes
import res.IdRes
import res.LayoutRes

open class GalleryDetailBottomControlBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    DetailBottomControlBar(context, attrs, defStyleAttr) {

    /**
     * These lookups run after the base constructor, so the base layout must already hold these
     * ids.
     */
    private val favoriteLayout = findViewById<ViewGroup>(IdRes.bottom_control_favorite)
    private val favoriteIcon = findViewById<View>(IdRes.bottom_control_favorite_icon)
    private val recoverLayout = findViewById<ViewGroup>(IdRes.bottom_control_recover)
    private val decryptLayout = findViewById<ViewGroup>(IdRes.bottom_control_decrypt)
    private val screenFlipLayout = findViewById<ViewGroup>(IdRes.screen_flip_layout)
    private val screenFlipIcon = findViewById<ImageView>(IdRes.screen_flip_icon)

    /**
     * Mirrors the flag onto the favorite icon's selected state.
     */
    var mFavorited = false
        set(value) {
            field = value
            favoriteIcon.isSelected = value
        }

    var mRecycled = false
        set(value) {
            field = value
            // Only true changes visibility: trash mode shows restore alone, hiding favorite,
            // share, edit and more.
            if (value) {
                recoverLayout.visibility = View.VISIBLE
                favoriteLayout.visibility = View.GONE
                mShareLayout.visibility = View.GONE
                mEditLayout.visibility = View.GONE
                mMoreLayout.visibility = View.GONE
            }
        }

    var mPrivated = false
        set(value) {
            field = value
            // Private mode shows decrypt and hides favorite, share and edit, but leaves more as it
            // was.
            if (value) {
                decryptLayout.visibility = View.VISIBLE
                favoriteLayout.visibility = View.GONE
                mShareLayout.visibility = View.GONE
                mEditLayout.visibility = View.GONE
            }
        }

    init {
        favoriteLayout.setOnClickListener { clickView ->
            onFavoriteClick(clickView)
        }
        recoverLayout.setOnClickListener { clickView ->
            onRecoverClick(clickView)
        }
        decryptLayout.setOnClickListener { clickView ->
            onDecryptClick(clickView)
        }
        screenFlipLayout.setOnClickListener { screenFlipView ->
            onScreenFlipClick(screenFlipView)
        }
    }

    private fun onFavoriteClick(view: View) {
        // Toggled before the callback so it receives the new state, e.g. false becomes true and
        // onFavoriteClick(true) fires.
        mFavorited = !mFavorited
        mCallback?.onFavoriteClick(mFavorited)
    }

    private fun onRecoverClick(view: View) {
        mCallback?.onRestoreClick()
    }

    private fun onDecryptClick(view: View) {
        mCallback?.onRemovePrivateClick()
    }

    private fun onScreenFlipClick(view: View) {
        mCallback?.onRotateClick()
    }

    private fun updateEditAdIconVisibility(visibility: Boolean) {
        // GONE rather than INVISIBLE, so the hidden icon takes no space.
        mEditAdIcon.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    override fun getLayoutID(): Int {
        return LayoutRes.gallery_detail_bottom_control_bar
    }

    fun setInfoEnabled(visibility: Boolean) {
        // View.post runs the change on the UI thread after pending work, so callers need not be on
        // it; the flag drives mEditAdIcon.
        mEditAdIcon.post { updateEditAdIconVisibility(visibility) }
    }

    fun showRotateIcon(rotateDrawable: Drawable) {
        screenFlipIcon.setImageDrawable(rotateDrawable)
    }

    fun showRotateLocked() {
        screenFlipIcon.setImageResource(DrawableRes.ic_screen_flip)
    }

    private fun isLandscape(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    override fun onFinishInflate() {
        // Runs when the bar is inflated from XML; hideRotate can still hide the button afterwards.
        super.onFinishInflate()
        // The screen flip button is only shown in landscape
        screenFlipLayout.visibility = if(isLandscape(context)) View.VISIBLE else View.GONE
    }

    /**
     * Shares the screen flip icon; showRotateLocked brings back the default image.
     */
    fun showRotateUnlocked(unLockDrawable: Drawable) {
        screenFlipIcon.setImageDrawable(unLockDrawable)
    }

    fun hideRotate() {
        // Nothing in this class shows the button again after this call.
        screenFlipLayout.visibility = View.GONE
    }
}
