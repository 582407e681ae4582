// Stand-in for the ad network's sources (no ad SDK is served here): the application hands AdsHelper
// one source of the ad types that never fill, so the app's ad requests reach the network; it is the
// promotion library's application too (AbstractApplication).
package sources

import adtype.AppOpenAds
import adtype.BannerAds
import adtype.InterstitialAds
import adtype.NativeAds
import adtype.RewardedAds
import android.app.Activity
import callback.AdsSourceProvider
import net.fenvaro.android.xmlparser.application.AbstractApplication

open class AdsApplication : AbstractApplication(), AdsSourceProvider {
    override fun adsSources(): List<AdsSource> = listOf(NoFillSource())

    override fun adsDisplayRuleType() = 4

    override fun excludeAppOpenAdsActivities(): List<Class<out Activity>> = emptyList()
}

/** The network's one source: its ads, by AdsSource.getAds type, none of which loads. */
class NoFillSource : AdsSource {
    private val ads = listOf(BannerAds(), InterstitialAds(), NativeAds(), RewardedAds(), AppOpenAds())

    override fun getSourceType() = 0

    override fun getAds(type: Int): Any? = ads.getOrNull(type)

    override fun getExcludeAppOpenActivities(): List<Class<out Activity>> = emptyList()

    override fun reset() {}
}
