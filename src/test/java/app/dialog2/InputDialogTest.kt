/*
 * Drives InputDialog through its confirm button's enabled state and its clicks. The callback
 * refuses the text "taken" and records each text it is asked to confirm.
 */
package app.dialog2

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.R
import app.listener.InputCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The rename dialog's rules: no empty or unchanged name, and the caller may still refuse one, which keeps it open. */
@RunWith(RobolectricTestRunner::class)
class InputDialogTest {

    @Test
    fun confirmsOnlyEditedTextTheCallerAccepts() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The dialog is built on this activity, so the activity gets an AppCompat theme first.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val confirmed = mutableListOf<String>()
        val dialog = InputDialog(activity)
        dialog.callback = object : InputCallback {
            override fun isValid(text: String) = text != "taken"
            override fun onConfirm(text: String) {
                confirmed += text
            }
        }
        dialog.show()
        val edit = dialog.findViewById<EditText>(R.id.dialog_input_edit)!!
        val confirm = dialog.findViewById<View>(R.id.dialog_input_confirm)!!

        // The text given through setInputText is the starting name, so the button stays disabled
        // while the text equals it, and also once the text is cleared.
        dialog.setInputText("old")
        assertFalse(confirm.isEnabled)
        edit.setText("")
        assertFalse(confirm.isEnabled)

        // "taken" passes the dialog's own checks and enables the button. The callback's isValid
        // refuses it, so the click confirms nothing and the dialog stays shown.
        edit.setText("taken")
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        assertTrue(confirmed.isEmpty())
        assertTrue(dialog.isShowing)

        // An accepted text reaches onConfirm exactly once, and the dialog closes.
        edit.setText("new")
        confirm.performClick()
        assertEquals(listOf("new"), confirmed)
        assertFalse(dialog.isShowing)
    }
}
