package dialogs

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.R
import com.fenvaro.photos.gallery.data.bean.ImageItem
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Renaming refuses a blank name and a name already taken in the folder, with their messages. */
@RunWith(RobolectricTestRunner::class)
class MediaActionsTest {

    @Test
    fun renameRefusesBlankAndTakenNames() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val folder = Files.createTempDirectory("album").toFile()
        File(folder, "b.jpg").createNewFile()
        val item = ImageItem(1).apply {
            displayName = "a.jpg"
            path = File(folder, "a.jpg").path
        }
        val renamed = mutableListOf<Pair<String, String>>()

        fun confirm(text: String) {
            MediaActions.showRenameDialog(activity, item) { name, path -> renamed += name to path }
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.dialog_input_edit).setText(text)
            dialog.findViewById<View>(R.id.dialog_input_confirm).performClick()
        }

        confirm("   ")
        assertEquals("Enter a valid name", ShadowToast.getTextOfLatestToast())
        confirm("b")
        assertEquals("A file of this name exists already", ShadowToast.getTextOfLatestToast())
        assertTrue(renamed.isEmpty())

        confirm("c")
        assertEquals(listOf("c.jpg" to File(folder, "c.jpg").path), renamed)
        folder.deleteRecursively()
    }
}
