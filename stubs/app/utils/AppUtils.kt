// Stand-in for the cross-promotion library's app and system helpers (the store and its review
// service cannot be had here): a store page or review opens nothing off this machine.
package utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.view.View

object AppUtils {
    @JvmStatic
    fun isInstalled(context: Context, packageName: String) = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    @JvmStatic
    fun openReview(activity: Activity) {}

    @JvmStatic
    fun openMarketPage(activity: Activity, packageName: String) {}
}

object SystemUtils {
    /** The store's in-app review is not on this machine. */
    @JvmStatic
    fun hasInAppReview() = false

    @JvmStatic
    fun isRtl(context: Context) = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
}
