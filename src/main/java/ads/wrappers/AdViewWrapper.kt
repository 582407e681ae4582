/*
 * Adapts a banner AdView to the AdHandle contract, exposing it as the ad and passing destroy on to
 * it.
 */
package ads.wrappers

import ads.AdHandle
import com.google.android.gms.ads.AdView

class AdViewWrapper(
    private val adView: AdView
) : AdHandle() {

    override fun getAd(): Any = adView

    override fun destroy() {
        adView.destroy()
    }
}
