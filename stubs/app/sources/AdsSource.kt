// Stand-in for the ad network's layer under AdsHelper (no ad SDK is served here): one ad network.
package sources

import android.app.Activity

interface AdsSource {
    fun getSourceType(): Int

    /** 0 banner, 1 interstitial, 2 native, 3 rewarded, 4 app open. */
    fun getAds(type: Int): Any?

    fun getExcludeAppOpenActivities(): List<Class<out Activity>>

    fun reset()
}
