package util

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import java.util.Locale

object DisplayUtils {

    /** The colour a theme attribute resolves to in this context, or 0 when it is not set. */
    fun getAttrColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(attr, value, true)) value.data else 0
    }

    /** The drawable a theme attribute resolves to in this context, or null when it is not set. */
    fun getAttrDrawable(context: Context, attr: Int): Drawable? {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true) || value.resourceId == 0) return null
        return ContextCompat.getDrawable(context, value.resourceId)
    }

    /** The system's status bar height in pixels, 0 where it has none. */
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** dp in pixels, rounded to the nearest (negative dp give negative pixels). */
    fun dp2px(context: Context?, dp: Float): Int =
        Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context!!.resources.displayMetrics))

    fun showKeyboard(context: Context, view: View) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** A byte count in the largest unit that keeps it at 1 or more, e.g. 1536 gives "1.50 KB". */
    fun formatFileSize(size: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var value = size.toDouble()
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return if (unit == 0) "$size B" else String.format(Locale.US, "%.2f %s", value, units[unit])
    }

    /** A dimension resource in pixels. */
    fun getDimension(context: Context, dimenRes: Int): Int = context.resources.getDimensionPixelSize(dimenRes)
}
