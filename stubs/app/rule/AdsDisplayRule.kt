// Stand-in for the ad network's layer under AdsHelper (no ad SDK is served here): when ads may
// load and show. `time` is how often the app was opened.
package rule

interface AdsDisplayRule {
    fun canLoadBanner(time: Int): Boolean

    fun canLoadInterstitial(time: Int): Boolean

    fun canLoadNative(time: Int): Boolean

    fun canLoadAppOpen(time: Int): Boolean

    fun canShowInterstitial(loaded: Boolean): Boolean

    fun canShowCustomAds(enabled: Boolean): Boolean

    fun canShowAppOpen(): Boolean

    fun onAppOpenShown()
}

/** Every ad may load; a loaded interstitial shows, custom ads only in place of a missing one. */
class DefaultAdsDisplayRule(private val type: Int) : AdsDisplayRule {
    override fun canLoadBanner(time: Int) = true

    override fun canLoadInterstitial(time: Int) = true

    override fun canLoadNative(time: Int) = true

    override fun canLoadAppOpen(time: Int) = true

    override fun canShowInterstitial(loaded: Boolean) = loaded

    override fun canShowCustomAds(enabled: Boolean) = enabled

    override fun canShowAppOpen() = true

    override fun onAppOpenShown() {}
}
