package photo.info

import android.content.Context
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import callbacks.DialogCallback
import res.R

/**
 * Asks to confirm; with showCheck it also offers "move to the recycle bin" (checked at first), whose
 * state goes to onResult; without it a confirm goes to onConfirm.
 */
class CheckableDialog(private val showCheck: Boolean, private val context: Context) {
    private var confirmText = 0
    private var listener: DialogCallback? = null

    fun setConfirmText(resId: Int) {
        confirmText = resId
    }

    fun setListener(listener: DialogCallback) {
        this.listener = listener
    }

    fun show() {
        val checkBox = CheckBox(context).apply {
            setText(R.string.move_to_recycle_bin)
            isChecked = true
        }
        val builder = AlertDialog.Builder(context)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (showCheck) listener?.onResult(checkBox.isChecked) else listener?.onConfirm()
            }
        if (confirmText != 0) builder.setMessage(confirmText)
        if (showCheck) builder.setView(checkBox)
        builder.show()
    }
}
