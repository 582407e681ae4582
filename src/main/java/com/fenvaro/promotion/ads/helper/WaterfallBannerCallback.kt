/*
 * Wraps a native load callback for one step of the native waterfall, forwarding impression, click
 * and load events unchanged to a caller that may be null.
 */
package com.fenvaro.promotion.ads.helper

import android.content.Context
import android.view.ViewGroup
import ads.AdHandle
import callback.NativeLoadCallback
import sources.AdsSource

internal class WaterfallBannerCallback(
    private val callback: NativeLoadCallback?,
    private val currentIndex: Int,
    private val helper: AdsHelper,
    private val context: Context,
    private val chainIterator: ListIterator<AdsSource>,
    private val adsHolder: ViewGroup,
    private val placement: Int,
    private val scenario: String,
    private val containerHeight: Int,
    private val adStyle: Int
) : NativeLoadCallback {

    override fun onAdImpression() {
        callback?.onAdImpression()
    }

    /**
     * With no caller callback, auto-show defaults to true.
     */
    override fun isAutoShow(): Boolean = callback?.isAutoShow() ?: true

    override fun onLoaded(holder: AdHandle) {
        callback?.onLoaded(holder)
    }

    override fun onFailed(errorMsg: String) {
        // Continues the native waterfall on the same iterator. The caller sees onFailed only
        // after the last source fails.
        if (currentIndex < helper.source.size - 1) {
            // Every layout argument is passed on unchanged, so the next source fills the same
            // adsHolder with the same placement, scenario, height and style.
            helper.showNativeChain(context, chainIterator, adsHolder, placement, scenario, containerHeight, adStyle, callback)
        } else {
            callback?.onFailed(errorMsg)
        }
    }

    override fun onAdClicked() {
        callback?.onAdClicked()
    }

}
