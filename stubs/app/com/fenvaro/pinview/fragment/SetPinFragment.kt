// Stand-in for the pinview library's lock screen (the maker's own library, not served): a plain
// field and button. With no PIN stored yet the one entered is kept through the host activity
// (privacy.DetailHost); after that only the stored PIN passes, and a wrong one is cleared. A right
// PIN puts the provider's next screen in this screen's place. There is no master key.
package com.fenvaro.pinview.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import pin.PinFragmentProvider
import privacy.DetailHost

class SetPinFragment : Fragment() {
    private var provider: PinFragmentProvider? = null

    fun setCallback(provider: PinFragmentProvider) {
        this.provider = provider
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        pinScreen(inflater.context) { onPinEntered(it) }.apply { setBackgroundColor(0xFFFFFFFF.toInt()) }

    private fun onPinEntered(field: EditText) {
        val host = activity as? DetailHost ?: return
        val pin = field.text.toString()
        if (pin.length < 4) return
        val stored = host.getPinCode()
        if (stored == null && requireArguments().getBoolean(KEY_SET_IF_NONE)) {
            host.setPinCode(pin)
        } else if (pin != stored) {
            field.text.clear()
            return
        }
        val next = provider?.takeIf { it.hasNextFragment() }?.nextFragment() ?: return
        val containerId = (requireView().parent as View).id
        parentFragmentManager.popBackStack()
        parentFragmentManager.beginTransaction().replace(containerId, next).addToBackStack(null).commit()
    }

    companion object {
        private const val KEY_SET_IF_NONE = "key-set-if-none"

        /** setIfNone: while no PIN is stored, the one entered becomes the PIN. */
        fun newInstance(setIfNone: Boolean): SetPinFragment = SetPinFragment().apply {
            arguments = Bundle().apply { putBoolean(KEY_SET_IF_NONE, setIfNone) }
        }
    }
}
