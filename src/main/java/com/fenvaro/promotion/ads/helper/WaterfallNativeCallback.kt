/*
 * Wraps a banner load callback for one waterfall step: load results and clicks go to the caller,
 * and a failure either retries through helper.showBannerChain with the same iterator and layout
 * values or, at the last source, reaches the caller.
 */
package com.fenvaro.promotion.ads.helper

import android.content.Context
import android.view.ViewGroup
import ads.AdHandle
import callback.BannerLoadCallback
import sources.AdsSource

internal class WaterfallNativeCallback(
    private val callback: BannerLoadCallback?,
    private val currentIndex: Int,
    private val helper: AdsHelper,
    private val context: Context,
    private val chainIterator: ListIterator<AdsSource>,
    private val adsHolder: ViewGroup,
    private val placement: Int,
    private val scenario: String,
    private val adWidth: Int,
    private val adStyle: Int,
    private val containerHeight: Int
) : BannerLoadCallback {

    /**
     * A null caller callback means auto-show is treated as true.
     */
    override fun isAutoShow(): Boolean = callback?.isAutoShow() ?: true

    override fun onLoaded(holder: AdHandle) {
        callback?.onLoaded(holder)
    }

    override fun onFailed(errorMsg: String) {
        // Index 0 of a 2-source list retries; index 1 is last and reports.
        if (currentIndex < helper.source.size - 1) {
            helper.showBannerChain(context, chainIterator, adsHolder, placement, scenario, adWidth, adStyle, containerHeight, callback)
        } else {
            callback?.onFailed(errorMsg)
        }
    }

    override fun onAdClicked() {
        callback?.onAdClicked()
    }

}
