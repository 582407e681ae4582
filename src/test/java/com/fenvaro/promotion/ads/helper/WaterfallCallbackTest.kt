/*
 * Checks that each ad request wrapped in a waterfall callback ends in the caller's onFailed with
 * NO_FILL once no source is left. helper.source.single() throws unless the helper holds exactly
 * one source, so listIterator(1) starts past its end and each callback gets an empty waterfall.
 * Six requests go to that one source: interstitial, banner, native, a multiple native load,
 * rewarded and app open. Two callback objects gather their failures into one list.
 */
package com.fenvaro.promotion.ads.helper

import adtype.AppOpenAds
import adtype.BannerAds
import adtype.InterstitialAds
import adtype.NO_FILL
import adtype.NativeAds
import adtype.RewardedAds
import ads.AdHandle
import android.widget.FrameLayout
import callback.AppOpenLoadCallback
import callback.BannerLoadCallback
import callback.NativeLoadCallback
import callback.RewardedLoadCallback
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Each kind of ad request handed a waterfall callback ends, at the network's last source, in its "no fill". */
@RunWith(RobolectricTestRunner::class)
class WaterfallCallbackTest {

    @Test
    fun requestsThroughTheWaterfallEndInNoFill() {
        val app = RuntimeEnvironment.getApplication()
        val helper = AdsHelper.getInstance(app)
        val source = helper.source.single()
        val failures = mutableListOf<String>()
        // One object serves the interstitial, rewarded and app-open requests because both
        // interfaces share onFailed and a Unit onLoaded; any successful load fails the test.
        val unitCallback = object : RewardedLoadCallback, AppOpenLoadCallback {
            override fun onFailed(errorMsg: String) {
                failures += errorMsg
            }

            override fun onLoaded(result: Unit) = fail()
        }
        val adCallback = object : NativeLoadCallback, BannerLoadCallback {
            override fun onFailed(errorMsg: String) {
                failures += errorMsg
            }

            override fun onLoaded(result: AdHandle) = fail()

            override fun onAdClicked() {}

            override fun isAutoShow() = true
        }
        // A fresh iterator per request, each starting after the one source and so holding nothing.
        fun rest() = helper.source.listIterator(1)
        val group = FrameLayout(app)

        (source.getAds(1) as InterstitialAds).load(app, 100, 0, WaterfallInterstitialCallback(unitCallback, 0, helper, app, rest(), 100))
        (source.getAds(0) as BannerAds).load(app, 200, 0, group, "", -1, 0, 0,
            WaterfallNativeCallback(adCallback, 0, helper, app, rest(), group, 200, "", -1, 0, 0))
        (source.getAds(2) as NativeAds).load(app, 302, 0, group, "", 0, 0,
            WaterfallBannerCallback(adCallback, 0, helper, app, rest(), group, 302, "", 0, 0))
        (source.getAds(2) as NativeAds).loadMultiple(app, 305, 0, 3, "", 0,
            WaterfallCountingCallback(adCallback, Ref.IntRef(), 0, helper, 3, app, rest(), 305, "", 0))
        (source.getAds(3) as RewardedAds).load(app, 400, 0, WaterfallRewardedCallback(unitCallback, 0, helper, app, rest(), 400))
        (source.getAds(4) as AppOpenAds).load(app, 500, 0, WaterfallAppOpenCallback(unitCallback, 0, helper, app, rest(), 500))
        // Six requests give six NO_FILL entries; since every entry is the same, the order in which
        // the callbacks fire does not matter.
        assertEquals(List(6) { NO_FILL }, failures)
    }
}
