/*
 * Builds the viewer's bottom bar on a bare FragmentActivity and reads each button's visibility
 * after the recycled or private flag is set. It also checks that a favourite tap toggles the
 * icon's selected state and reports the new value to the callback. The buttons list and the shown
 * extension pair up, so one map call turns the bar into a list of booleans in the list's order.
 */
package com.fenvaro.photos.gallery.common.lib.widget

import android.view.View
import androidx.fragment.app.FragmentActivity
import controls.BottomControlCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import res.R

/** Which buttons the viewer's bar offers for an item in the bin, a private item, and a favourite tap. */
@RunWith(RobolectricTestRunner::class)
class GalleryDetailBottomControlBarTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own set-up activity to build
     * bars on.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /** share, favourite, edit, more, restore, remove from private, delete */
    private val buttons = listOf(R.id.bottom_control_share, R.id.bottom_control_favorite, R.id.bottom_control_edit,
        R.id.bottom_control_more, R.id.bottom_control_recover, R.id.bottom_control_decrypt, R.id.bottom_control_delete)

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both read as false.
     */
    private fun GalleryDetailBottomControlBar.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun trashedItemOffersRestoreAndDeleteOnly_privateItemKeepsMore() {
        // The flag is set after construction, and the expected list follows the buttons order:
        // only restore at index 4 and delete at index 6 stay visible.
        val trashed = GalleryDetailBottomControlBar(activity).apply { mRecycled = true }
        assertEquals(
            listOf(false, false, false, false, true, false, true),
            buttons.map { trashed.shown(it) }
        )
        // Compared with the trashed bar, more replaces restore and remove-from-private appears,
        // with delete kept: indices 3, 5 and 6.
        val private = GalleryDetailBottomControlBar(activity).apply { mPrivated = true }
        assertEquals(
            listOf(false, false, false, true, false, true, true),
            buttons.map { private.shown(it) }
        )
    }

    @Test
    fun favouriteTapFlipsTheStateAndHandsItOn() {
        val reported = mutableListOf<Boolean>()
        val bar = GalleryDetailBottomControlBar(activity)
        bar.mCallback = object : BottomControlCallback {
            override fun onMoreClick(view: View) {}
            override fun onFavoriteClick(favorite: Boolean) { reported.add(favorite) }
            override fun onRotateClick() {}
            override fun onDeleteClick() {}
            override fun onEditClick() {}
            override fun onShareClick() {}
            override fun onRestoreClick() {}
            override fun onRemovePrivateClick() {}
        }
        // Starting from favourited, the first tap clears the icon and reports false and the second
        // selects it again and reports true, so the callback sees the state after each tap.
        bar.mFavorited = true
        val favorite = bar.findViewById<View>(R.id.bottom_control_favorite)
        favorite.performClick()
        assertFalse(bar.findViewById<View>(R.id.bottom_control_favorite_icon).isSelected)
        favorite.performClick()
        assertTrue(bar.findViewById<View>(R.id.bottom_control_favorite_icon).isSelected)
        assertEquals(listOf(false, true), reported)
    }
}
