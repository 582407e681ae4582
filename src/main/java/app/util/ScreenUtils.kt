/*
 * Converts dp and sp values to whole pixels using a context's display metrics, and gives the
 * shorter and longer screen side from the system display metrics, which do not depend on any
 * context.
 */
package app.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

object ScreenUtils {

    fun dpToPx(context: Context, dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(), context.resources.displayMetrics
        ).toInt()
    }

    fun getMinScreenSide(): Int {
        // The smaller of height and width, whatever the orientation: 1080 on a 1080 × 2400
        // display.
        return Resources.getSystem().displayMetrics.heightPixels.coerceAtMost(Resources.getSystem().displayMetrics.widthPixels)
    }

    fun getMaxScreenSide(): Int {
        return Resources.getSystem().displayMetrics.heightPixels.coerceAtLeast(Resources.getSystem().displayMetrics.widthPixels)
    }

    fun spToPx(context: Context, sp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp.toFloat(), context.resources.displayMetrics
        ).toInt()
    }
}
