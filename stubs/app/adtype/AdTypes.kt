// Stand-in for the ad network's layer under AdsHelper (no ad SDK is served here): the five ad
// types a source offers (AdsSource.getAds: 0 banner, 1 interstitial, 2 native, 3 rewarded,
// 4 app open). The network never fills, so nothing loads: each load reports "no fill".
package adtype

import ads.AdHandle
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import callback.AppOpenLoadCallback
import callback.AppOpenShowCallback
import callback.BannerLoadCallback
import callback.LoadCallback
import callback.NativeLoadCallback
import callback.RewardedLoadCallback
import callback.RewardedShowCallback
import callback.ShowCallback

const val NO_FILL = "no fill"

open class BannerAds {
    open fun load(
        context: Context, placement: Int, sourceType: Int, container: ViewGroup, scene: String,
        height: Int, alignParent: Int, selfAlign: Int, callback: BannerLoadCallback,
    ) = callback.onFailed(NO_FILL)

    open fun release(placement: Int, container: ViewGroup) = container.removeAllViews()
}

open class InterstitialAds {
    open fun load(context: Context, placement: Int, sourceType: Int, callback: LoadCallback<Unit>) =
        callback.onFailed(NO_FILL)

    open fun isLoaded(placement: Int) = false

    open fun isReady(placement: Int) = false

    open fun show(activity: Activity, placement: Int, scene: String, callback: ShowCallback) = false
}

open class NativeAds {
    open fun load(
        context: Context, placement: Int, sourceType: Int, container: ViewGroup, scene: String,
        type: Int, layoutFlag: Int, callback: NativeLoadCallback,
    ) = callback.onFailed(NO_FILL)

    open fun loadMultiple(
        context: Context, placement: Int, sourceType: Int, count: Int, scene: String, type: Int,
        callback: NativeLoadCallback,
    ) = callback.onFailed(NO_FILL)

    open fun attach(placement: Int, handle: AdHandle, adView: View) = false

    open fun release(placement: Int, container: ViewGroup) = container.removeAllViews()
}

open class RewardedAds {
    open fun load(context: Context, placement: Int, sourceType: Int, callback: RewardedLoadCallback) =
        callback.onFailed(NO_FILL)

    open fun isLoaded(placement: Int) = false

    open fun show(activity: Activity, placement: Int, scene: String, callback: RewardedShowCallback) = false
}

open class AppOpenAds {
    open fun load(context: Context, placement: Int, sourceType: Int, callback: AppOpenLoadCallback) =
        callback.onFailed(NO_FILL)

    open fun isLoaded(placement: Int) = false

    open fun isShowable(context: Context, placement: Int) = false

    open fun canShowInLayout(placement: Int) = false

    open fun show(activity: Activity, placement: Int, container: ViewGroup, callback: AppOpenShowCallback) =
        callback.onShowFailed(NO_FILL)
}
