package app.listener

import android.text.Editable
import android.text.TextWatcher

/** A TextWatcher for callers that only follow onTextChanged. */
interface TextChangedListener : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}
