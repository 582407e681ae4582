/*
 * Shows a full-width dialog anchored to the bottom of the screen for editing the label of one
 * media item. newInstance stores the item in the arguments, and onCreate reads it back.
 * onCreateView inflates the layout and wires the buttons and the text watcher to the dialog
 * itself. onViewCreated focuses the field, fills in any existing label and asks for the keyboard.
 * On submit, the trimmed text goes to the activity-scoped GalleryViewModel and then to the
 * optional callback.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.bean.MediaItem
import resources.R

class AddLabelDialog : DialogFragment(), View.OnClickListener, TextWatcher {
    /**
     * Scoped to the host activity, so the label change reaches the same view model the activity
     * and its other fragments use.
     */
    private val viewModel: GalleryViewModel by activityViewModels()
    private lateinit var mInput: AppCompatEditText
    /**
     * Stays null when the arguments lack "args-items"; submit then only dismisses.
     */
    private var mediaItem: MediaItem? = null
    private var listener: LabelCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { mediaItem = it.getParcelable("args-items") }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        applyDialogWindowLayout()
    }

    private fun applyDialogWindowLayout() {
        // There is no window before the dialog exists, so the layout is silently skipped in that
        // case.
        val window = dialog?.window ?: return
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes?.gravity = Gravity.BOTTOM
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val mView = inflater.inflate(R.layout.g_layout_add_label, container, false)
        mInput = mView.findViewById(R.id.detail_add_label_input)
        mInput.addTextChangedListener(this)
        mView.findViewById<AppCompatImageView>(R.id.btn_cancel).setOnClickListener(this)
        mView.findViewById<AppCompatImageView>(R.id.btn_submit).setOnClickListener(this)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mInput.requestFocus()

        val mInputMethodManager =
            mInput.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputFieldPost(mInputMethodManager)

        mediaItem?.let {
            // The isEmpty check also rules out null, which the !! on the next line relies on.
            if (!TextUtils.isEmpty(it.label)) {
                mInput.setText(it.label)
                // Puts the cursor at the end of the existing text; for the label "trip" the
                // selection is 4.
                mInput.setSelection(it.label!!.length)
            }
        }
    }

    private fun inputFieldPost(mInputMethodManager: InputMethodManager) {
        // Posting defers the keyboard request until the field has been laid out and holds the
        // focus requested above.
        mInput.post {
            showKeyboard(mInputMethodManager, this)
        }
    }

    private fun showKeyboard(manager: InputMethodManager, dialog: AddLabelDialog) {
        manager.showSoftInput(dialog.mInput, InputMethodManager.SHOW_IMPLICIT)
    }

    fun setListener(listener: LabelCallback) {
        this.listener = listener
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_cancel -> {
                dismiss()
            }
            R.id.btn_submit -> {
                // The field's text can still be read after dismiss because the view object is
                // still referenced.
                dismiss()
                mediaItem?.let {
                    // Whitespace-only input trims to "" and is still passed on as the label.
                    mInput.text?.toString()?.trim()?.let { label ->
                        viewModel.addLabel(it, label)
                        listener?.onLabelAdded(label)
                    }
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        context?.let {
            // The toast reappears on every edit while the text is at 100 characters or more; the
            // text itself is not shortened.
            if (s != null && s.length >= 100) {
                Toast.makeText(it, R.string.g_label_limit_max, Toast.LENGTH_SHORT).show()
            }
        }
    }

    interface LabelCallback {
        fun onLabelAdded(label: String)
    }

    companion object {
        fun newInstance(mediaItem: MediaItem): AddLabelDialog {
            val args = Bundle()
            args.putParcelable("args-items", mediaItem)
            val dialog = AddLabelDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
