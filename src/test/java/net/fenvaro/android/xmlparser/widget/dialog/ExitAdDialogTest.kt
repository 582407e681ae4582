/*
 * Tests the exit dialog hosted in a bare FragmentActivity. No ad or promoted app fills its slots
 * here, so both are hidden. Cancel removes the fragment and keeps the activity open, while confirm
 * finishes the activity.
 */
package net.fenvaro.android.xmlparser.widget.dialog

import android.os.Looper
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
import res.Ids

/** The exit prompt: with no ad filled and no promoted app it shows its buttons alone; cancel stays, exit leaves. */
@RunWith(RobolectricTestRunner::class)
class ExitAdDialogTest {

    @Test
    fun cancelStaysAndExitClosesTheScreen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Each call shows a new dialog under the same tag and idles the main looper, so the
        // fragment transaction commits and the view exists before requireView is called.
        fun show() = ExitAdDialog.newInstance().also {
            it.show(activity.supportFragmentManager, ExitAdDialog.TAG)
            shadowOf(Looper.getMainLooper()).idle()
        }

        var dialog = show()
        val view = dialog.requireView()
        assertTrue(dialog.requireDialog().isShowing)
        assertEquals(View.GONE, view.findViewById<View>(Ids.adContainer).visibility)
        assertEquals(View.GONE, view.findViewById<View>(Ids.giftLayout).visibility)
        view.findViewById<View>(Ids.exitCancel).performClick()
        // Idling after the click lets the dismissal's fragment removal run, so the tag lookup then
        // returns null.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(ExitAdDialog.TAG))
        assertFalse(activity.isFinishing)

        dialog = show()
        // No idle comes before the isFinishing check, so the click alone is expected to finish the
        // activity.
        dialog.requireView().findViewById<View>(Ids.exitConfirm).performClick()
        assertTrue(activity.isFinishing)
    }
}
