package dialogs

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import callbacks.DialogCallback
import app.listener.InputCallback
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.MediaObject
import com.fenvaro.photos.gallery.simple.Strings
import files.FileNameUtils
import java.io.File
import photo.info.CheckableDialog
import app.dialog2.InputDialog
import app.util.StoragePaths

/**
 * Shared media action dialogs (delete / rename). The rename callback delivers the new name and
 * the new full path so the caller can update its own state.
 */
object MediaActions {

    /**
     * Asks the user to confirm a delete operation.
     *
     * When [StoragePaths.isScopedStorage] holds and [needConfirm] is false, the dialog is
     * skipped and [deleteAction] runs directly.
     *
     * @param deleteAction receives the checked flag from the dialog, or true when the dialog
     * was skipped or confirmed.
     */
    fun confirmDelete(
        context: Context,
        needConfirm: Boolean,
        deleteAction: (isCheck: Boolean) -> Unit,
    ) {
        // On Android R and later with no confirmation needed, the dialog is skipped and the action
        // receives true.
        if (StoragePaths.isScopedStorage() && !needConfirm) {
            deleteAction.invoke(true)
        } else {
            val dialog = CheckableDialog(needConfirm, context)
            dialog.setConfirmText(Strings.deleteConfirm)
            dialog.setListener(object : DialogCallback {
                override fun onResult(checked: Boolean) {
                    // A result carries the dialog's checkbox state, while a confirm always passes
                    // true.
                    deleteAction.invoke(checked)
                }

                override fun onConfirm() {
                    deleteAction.invoke(true)
                }
            })
            dialog.show()
        }
    }

    /**
     * Shows a rename dialog for the given [mediaObject] (MediaItem or AlbumItem). The
     * callback receives the new relative name and the new full path.
     */
    fun showRenameDialog(
        context: Context,
        mediaObject: MediaObject,
        renameAction: (newName: String, newPath: String) -> Unit,
    ) {
        val renameDialog = InputDialog(context)

        var name: String? = null
        var suffix: String? = null
        var oldPath: String? = null
        when (mediaObject) {
            is MediaItem -> {
                val displayName = mediaObject.getDisplayName()
                if (displayName != null) {
                    // The extension is split off so only the base name is edited. It is added back
                    // with a dot in onInput and validate.
                    name = FileNameUtils.getTitle(displayName)
                    suffix = FileNameUtils.getExtension(displayName)
                }
                oldPath = mediaObject.getPath()
            }

            is AlbumItem -> {
                // Albums have no suffix, so the whole album name is edited.
                name = mediaObject.name
                oldPath = mediaObject.folderPath
            }
        }
        if (name != null) {
            renameDialog.setInputText(name)
        }
        renameDialog.setTitle(Strings.renameTitle)
        renameDialog.callback = object : InputCallback {
            override fun onConfirm(text: String) {
                // This builds the name exactly as isValid() does, so the delivered path is the
                // one that was checked.
                var newName = text
                if (suffix != null) {
                    newName += ".$suffix"
                }
                if (oldPath != null) {
                    val resultPath = File(FileNameUtils.getParentPath(oldPath), newName).path
                    // Nothing is delivered when there is no old path.
                    renameAction.invoke(newName, resultPath)
                }
            }

            override fun isValid(text: String): Boolean {
                // matches() tests the whole string, so only whitespace-only input is rejected.
                // Leading spaces followed by text pass.
                if (TextUtils.isEmpty(text) || text.matches("^\\s{1,}".toRegex())) {
                    Toast.makeText(context, Strings.invalidName, Toast.LENGTH_SHORT).show()
                    return false
                }
                var newName = text
                if (suffix != null) {
                    newName += ".$suffix"
                }
                if (oldPath != null) {
                    val resultPath = File(FileNameUtils.getParentPath(oldPath), newName).path
                    val file = File(resultPath)
                    // Keeping the current name also fails here, because that path already exists.
                    if (file.exists()) {
                        Toast.makeText(context, Strings.fileExists, Toast.LENGTH_SHORT).show()
                        return false
                    }
                    return true
                }
                // Without an old path the name can never be accepted.
                return false
            }
        }
        renameDialog.show()
    }
}
