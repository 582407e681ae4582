package prompts

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.android.camera.R

/** Asks before items leave the recycle bin; onConfirm runs on OK. */
fun showRestoreDialog(context: Context, onConfirm: () -> Unit) {
    confirm(context, R.string.restore_confirm, onConfirm)
}

/** Asks before items leave the private album; onConfirm runs on OK. */
fun showRemovePrivateDialog(context: Context, onConfirm: () -> Unit) {
    confirm(context, R.string.remove_private_confirm, onConfirm)
}

private fun confirm(context: Context, message: Int, onConfirm: () -> Unit) {
    AlertDialog.Builder(context)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}
