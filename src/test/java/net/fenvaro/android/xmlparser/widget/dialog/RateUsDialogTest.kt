/*
 * Tests the rating dialog through three showings in one activity. The rate button starts disabled;
 * picking two stars selects the first two and enables it. Rating then shows a feedback toast, sets
 * APP_RATE in the default preferences and dismisses the dialog. Picking five stars shows the
 * thanks toast and dismisses without the button, and the exit button finishes the activity.
 */
package net.fenvaro.android.xmlparser.widget.dialog

import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import res.Ids
import res.Strings

/** The rating prompt: a low rating is sent with the rate button, four or five stars at once, exit leaves. */
@RunWith(RobolectricTestRunner::class)
class RateUsDialogTest {

    @Test
    fun ratesByStarsAndExitClosesTheScreen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        // Shows a fresh dialog, idles so the transaction commits, and returns the dialog's root
        // view for lookups.
        fun show() = RateUsDialog.newInstance().also {
            it.show(fragments, RateUsDialog.TAG)
            shadowOf(Looper.getMainLooper()).idle()
        }.requireView()
        // The star ids are in order, so the selection list below lines up with stars one to five.
        val stars = listOf(Ids.star1, Ids.star2, Ids.star3, Ids.star4, Ids.star5)

        var view = show()
        val rate = view.findViewById<View>(Ids.rateButton)
        assertFalse(rate.isEnabled)
        view.findViewById<View>(Ids.star2).performClick()
        assertTrue(rate.isEnabled)
        // Clicking star 2 selects stars 1 and 2 and leaves stars 3 to 5 unselected.
        assertEquals(listOf(true, true, false, false, false), stars.map { view.findViewById<View>(it).isSelected })
        rate.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(Strings.rateFeedback), ShadowToast.getTextOfLatestToast())
        // The flag is read under APP_RATE with a default of false, so true means the dialog wrote
        // it.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("APP_RATE", false))
        assertNull(fragments.findFragmentByTag(RateUsDialog.TAG))

        // The rate button is not pressed here: picking star 5 alone is enough for the thanks toast
        // and the dismissal.
        show().findViewById<View>(Ids.star5).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(Strings.rateThanks), ShadowToast.getTextOfLatestToast())
        assertNull(fragments.findFragmentByTag(RateUsDialog.TAG))

        view = show()
        view.findViewById<View>(Ids.rateExit).performClick()
        assertTrue(activity.isFinishing)
    }
}
