/*
 * Asks the user for a line of text in a themed dialog. The constructor chooses a light or dark
 * style, inflates the layout in that themed context, and wires the confirm, cancel and delete
 * buttons. A text watcher keeps the delete button visible and the confirm button enabled only
 * while the field is non-empty. On confirm, the text is checked by the optional callback, and the
 * dialog closes before onConfirm is called. show() gives the field focus and opens the keyboard
 * shortly afterwards.
 */
package app.dialog2

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.StringRes

import app.R
import app.listener.InputCallback
import app.listener.TextChangedListener
import util.DisplayUtils
import theme.ThemeProvider

import androidx.appcompat.view.ContextThemeWrapper

class InputDialog(context: Context, themeRes: Int = 0) : BaseDialog(context, themeRes), View.OnClickListener {

    private val titleView: TextView
    private val editText: EditText
    private val confirmButton: View
    private val deleteButton: View

    /**
     * The callback is optional. A null callback accepts any text and receives nothing.
     */
    var callback: InputCallback? = null

    init {
        val themeProvider = ThemeProvider.Instance.getInstance(context)
        // This local name shadows the constructor parameter. The inflated views get a style picked
        // from dark mode, while the parameter only reaches BaseDialog.
        val themeRes = if (themeProvider.isDarkMode()) R.style.input_dark else R.style.input_light
        val themedContext = ContextThemeWrapper(context, themeRes)
        val contentView =
            layoutInflater.cloneInContext(themedContext).inflate(R.layout.input_dialog, null)
        titleView = contentView.findViewById(R.id.dialog_input_title)
        editText = contentView.findViewById(R.id.dialog_input_edit)

        confirmButton = contentView.findViewById(R.id.dialog_input_confirm)
        confirmButton.setOnClickListener(this)
        setContentView(contentView)
        val cancelView: View = contentView.findViewById(R.id.dialog_input_cancel)
        cancelView.setOnClickListener { cancel() }
        deleteButton = contentView.findViewById(R.id.dialog_input_delete)
        deleteButton.setOnClickListener(this)

        // Show the delete button and enable confirm only while there is text
        editText.addTextChangedListener(object : TextChangedListener {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // A null CharSequence leaves both buttons as they were.
                s?.let {
                    if (it.isNotEmpty()) {
                        deleteButton.visibility = View.VISIBLE
                        confirmButton.isEnabled = true
                    } else {
                        deleteButton.visibility = View.GONE
                        confirmButton.isEnabled = false
                    }
                }

            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.dialog_input_confirm -> {
                // Rejected text keeps the dialog open for a corrected name. With no callback,
                // confirm only closes.
                val text = editText.text?.toString() ?: return
                // The comparison with false lets a null callback, or a callback that returns true,
                // through to confirm.
                if (callback?.isValid(text) != false) {
                    // The dialog is cancelled before onConfirm runs, so the callback sees a closed
                    // dialog.
                    cancel()
                    callback?.onConfirm(text)
                }
            }

            R.id.dialog_input_delete -> {
                // Clearing the field goes through the text watcher, which hides this button and
                // disables confirm.
                editText.setText("")
            }
        }
    }

    fun setInputText(text: String) {
        editText.setText(text)
        editText.setSelection(text.length)
        // setText fires the watcher, which enables confirm. The next line disables it again, so
        // pre-filled text cannot be confirmed until it is edited.
        deleteButton.visibility = View.VISIBLE
        confirmButton.isEnabled = false
    }

    fun setHintRes(@StringRes resId: Int) {
        editText.setHint(resId)
    }

    override fun setTitle(@StringRes resId: Int) {
        titleView.setText(resId)
    }

    override fun show() {
        super.show()
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        val context = context
        // The keyboard opens 300 ms after show, using the context captured just above.
        editText.postDelayed({
            DisplayUtils.showKeyboard(
                context,
                editText
            )
        }, 300)

    }
}
