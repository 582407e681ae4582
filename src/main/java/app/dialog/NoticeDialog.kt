/*
 * Shows a notice dialog: with scoped storage and no saved storage URI it uses the storage title,
 * message and a left icon, otherwise the general notice text.
 */
package app.dialog

import android.content.Context
import android.graphics.Rect
import androidx.core.content.ContextCompat
import common.R
import prefs.AppPreferences
import app.util.StoragePaths
import app.dialog2.ThemedDialog

class NoticeDialog(context: Context, theme: Int = 0) : ThemedDialog(context, theme) {

    init {
        // Scoped storage without a stored location gets the variant with an icon
        if (StoragePaths.isScopedStorage() && AppPreferences.getInstance(context).getStorageUri() == null) {
            setMessage(R.string.notice_storage_message)
            setTitle(R.string.notice_storage_title)
            val drawable = ContextCompat.getDrawable(context, R.drawable.notice_storage_icon)
            if (drawable != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so they must be set
                // first, here 52 by 52 pixels; a null drawable leaves no icon.
                drawable.setBounds(Rect(0, 0, 52, 52))
            }
            getTextView().setCompoundDrawablePadding(context.resources.getDimensionPixelSize(R.dimen.notice_icon_padding))
            getTextView().setCompoundDrawables(drawable, null, null, null)
        } else {
            setTitle(R.string.notice_title)
            setMessage(R.string.notice_message)
        }
    }
}
