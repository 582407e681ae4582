// Stand-in for the ad network's layer under AdsHelper (no ad SDK is served here): its helpers.
package utils

import android.app.Activity
import android.content.Context

object ActivityUtils {
    /** An app-open ad may show over a running activity that is not finishing. */
    @JvmStatic
    fun isAppOpenAllowed(activity: Activity, type: Class<out Activity>) =
        !activity.isFinishing && !activity.isDestroyed
}

object SourceUtils {
    @JvmStatic
    fun isFirstSourcePreferred() = false
}

object DensityUtils {
    @JvmStatic
    fun dp2px(context: Context, dp: Int) = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}

object ScreenUtils {
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
