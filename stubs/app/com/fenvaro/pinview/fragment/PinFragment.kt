// Stand-in for the pinview library's PIN screen (the maker's own library, not served): a plain
// field and button. Setting a PIN stores it through the host activity (privacy.DetailHost); checking
// one passes only the PIN stored there. There is no master key.
package com.fenvaro.pinview.fragment

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import privacy.DetailHost
import privacy.PrivateListener

class PinFragment : Fragment() {
    private var callback: PrivateListener? = null

    fun setCallback(callback: PrivateListener) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        pinScreen(inflater.context) { onPinEntered(it.text.toString()) }

    private fun onPinEntered(pin: String) {
        val host = activity as? DetailHost ?: return
        if (pin.length < 4) return
        if (requireArguments().getBoolean(KEY_SET_PIN)) {
            host.setPinCode(pin)
        } else if (pin != host.getPinCode()) {
            return
        }
        parentFragmentManager.beginTransaction().remove(this).commit()
        callback?.onPinSuccess()
    }

    companion object {
        private const val KEY_SET_PIN = "key-set-pin"

        /** setPin: the user chooses a new PIN; otherwise the stored one must be entered. */
        fun newInstance(setPin: Boolean): PinFragment = PinFragment().apply {
            arguments = Bundle().apply { putBoolean(KEY_SET_PIN, setPin) }
        }
    }
}

/** The pinview screens' plain PIN field and button: ok is told the field when the button is tapped. */
internal fun pinScreen(context: Context, ok: (EditText) -> Unit): View {
    val field = EditText(context).apply {
        id = View.generateViewId()
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
    }
    val button = Button(context).apply { setText(android.R.string.ok) }
    button.setOnClickListener { ok(field) }
    return LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        isClickable = true
        addView(field)
        addView(button)
    }
}
