/*
 * Adapts a native ad to the AdHandle contract, exposing it as the ad and passing destroy on to it.
 */
package ads.wrappers

import ads.AdHandle

class NativeAdWrapper(
    private val nativeAds: com.google.android.gms.ads.nativead.NativeAd
) : AdHandle() {

    override fun getAd(): Any = nativeAds

    override fun destroy() {
        nativeAds.destroy()
    }
}
