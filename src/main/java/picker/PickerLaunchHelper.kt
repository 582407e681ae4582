package picker

import android.content.Context
import android.widget.Toast
import app.dialog2.InputDialog
import app.listener.InputCallback
import app.util.StoragePaths
import com.fenvaro.photos.gallery.simple.Strings
import java.io.File
import res.R

object PickerLaunchHelper {
    /**
     * Asks the name of a new album (a folder under Pictures) and hands it on; an empty name, or
     * one whose folder exists already, is refused with the rename dialog's messages.
     */
    fun requestAlbumName(context: Context, onName: (String) -> Unit) {
        val dialog = InputDialog(context)
        dialog.setTitle(R.string.new_album)
        dialog.setHintRes(R.string.album_name_hint)
        dialog.callback = object : InputCallback {
            override fun isValid(text: String): Boolean {
                val message = when {
                    text.isBlank() -> Strings.invalidName
                    File(StoragePaths.picturesDir, text.trim()).exists() -> Strings.fileExists
                    else -> return true
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                return false
            }

            override fun onConfirm(text: String) {
                onName(text.trim())
            }
        }
        dialog.show()
    }
}
