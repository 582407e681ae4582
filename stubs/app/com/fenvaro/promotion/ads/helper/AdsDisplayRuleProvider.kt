// Stand-in for the ad network's layer under AdsHelper (no ad SDK is served here).
package com.fenvaro.promotion.ads.helper

import android.app.Activity
import callback.ShowCallback
import rule.AdsDisplayRule

/** Implemented by an Application that decides itself when ads show. */
interface AdsDisplayRuleProvider {
    fun adsDisplayRule(): AdsDisplayRule

    fun isCustomAdsEnabled(): Boolean

    fun showCustomAds(activity: Activity, callback: ShowCallback): Boolean
}
