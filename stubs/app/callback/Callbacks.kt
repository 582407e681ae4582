// Stand-in for the ad network's layer under AdsHelper (no ad SDK is served here): its callbacks
// and the application's provider of ad sources.
package callback

import ads.AdHandle
import android.app.Activity
import sources.AdsSource

interface LoadCallback<T> {
    fun onFailed(errorMsg: String)

    fun onLoaded(result: T)
}

interface ShowCallback {
    fun onShown()

    fun onDismissed()
}

interface BannerLoadCallback : LoadCallback<AdHandle> {
    fun onAdClicked() {}

    fun isAutoShow(): Boolean = true
}

interface NativeLoadCallback : LoadCallback<AdHandle> {
    fun onAdClicked() {}

    fun onAdImpression() {}

    fun onAdClosed() {}

    fun isAutoShow(): Boolean = true
}

interface RewardedLoadCallback : LoadCallback<Unit>

interface RewardedShowCallback : ShowCallback {
    fun onRewarded() {}
}

interface AppOpenLoadCallback : LoadCallback<Unit>

interface AppOpenShowCallback : ShowCallback {
    fun onShowFailed(errorMsg: String) {}
}

/** Implemented by an Application that has ad sources; AdsHelper reads it once. */
interface AdsSourceProvider {
    fun adsSources(): List<AdsSource>

    fun adsDisplayRuleType(): Int

    fun excludeAppOpenAdsActivities(): List<Class<out Activity>>
}
