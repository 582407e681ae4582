/*
 * Robolectric tests that open DetailDialog over a bare FragmentActivity and read its rows back by
 * view id. One test writes a small JPEG to the cache, stamps EXIF tags on it and checks each row's
 * text. The other points the item at a file that was never written, then expects a toast and no
 * dialog.
 */
package app.dialog2

import android.graphics.Bitmap
import android.media.ExifInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import app.R
import com.fenvaro.photos.gallery.data.bean.ImageItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/** The viewer's "details": the rows DetailDialog fills from the item and the photo's EXIF. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DetailDialogTest {

    private val dir = RuntimeEnvironment.getApplication().cacheDir

    /**
     * Shows the dialog and runs the pending fragment transaction, then idles the main looper, so
     * anything queued on the main thread while showing has run before the test reads the view.
     */
    private fun show(item: ImageItem): DetailDialog {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = DetailDialog.newInstance(item)
        dialog.show(activity.supportFragmentManager, "detail")
        activity.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun showsSizeAndCameraFromExif() {
        // An 8 by 6 pixel picture, the numbers the resolution row is expected to show.
        val file = File(dir, "shot.jpg")
        FileOutputStream(file).use {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // The tags are saved into the file itself, so the dialog finds them from the path alone.
        // The rational 4/1 is expected back as 4.0mm, and make and model are joined by one space.
        ExifInterface(file.path).apply {
            setAttribute(ExifInterface.TAG_MAKE, "MakeA")
            setAttribute(ExifInterface.TAG_MODEL, "ModelB")
            setAttribute(ExifInterface.TAG_F_NUMBER, "2.8")
            setAttribute(ExifInterface.TAG_FOCAL_LENGTH, "4/1")
            saveAttributes()
        }
        val item = ImageItem(1).apply {
            path = file.path
            mimeType = "image/jpeg"
            size = -1
        }

        val view = show(item).requireView()

        assertEquals("shot.jpg", text(view, R.id.name))
        // No stored width and height: the resolution comes from the EXIF.
        assertEquals("8 x 6", text(view, R.id.resolution))
        assertEquals("MakeA ModelB", text(view, R.id.device))
        assertEquals("f/2.8", text(view, R.id.aperture))
        assertEquals("4.0mm", text(view, R.id.focal_length))
        assertEquals(file.path, text(view, R.id.path))
        // A negative stored size falls back to the file's length.
        assertEquals(util.DisplayUtils.formatFileSize(file.length()), text(view, R.id.size))
        // The photo has no location tags and is no video, and both rows are expected hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.location_layout).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.duration_layout).visibility)
    }

    @Test
    fun closesWithAMessageWhenTheFileIsGone() {
        // Nothing is ever written at this path.
        val item = ImageItem(2).apply { path = File(dir, "gone.jpg").path }

        val dialog = show(item)

        assertEquals(
            RuntimeEnvironment.getApplication().getString(R.string.file_not_exist),
            ShadowToast.getTextOfLatestToast()
        )
        // A null Dialog here means the fragment holds none, so it closed by itself after the
        // toast.
        assertNull(dialog.dialog)
    }
}
