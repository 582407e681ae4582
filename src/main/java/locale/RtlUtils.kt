/*
 * Reports whether the context's current configuration lays views out right to left.
 */
package locale

import android.content.Context
import android.view.View

object RtlUtils {
    fun isRtl(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
}
