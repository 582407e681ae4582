package com.fenvaro.promotion.ads.helper

import android.content.Context
import android.view.ViewGroup
import k8.SplicingGroup
import o8.BaseEditView
import p8.AdSource

internal class WaterfallBannerCallback(
    private val callback: SplicingGroup?,
    private val currentIndex: Int,
    private val helper: AdsHelper,
    private val context: Context,
    private val chainIterator: ListIterator<AdSource>,
    private val adsHolder: ViewGroup,
    private val placement: Int,
    private val scenario: String,
    private val containerHeight: Int,
    private val adStyle: Int
) : SplicingGroup {

    override fun onAdImpression() {
        callback?.onAdImpression()
    }

    override fun shouldShowAd(): Boolean = callback?.shouldShowAd() ?: true

    override fun onAdLoaded(holder: BaseEditView) {
        callback?.onAdLoaded(holder)
    }

    override fun onAdFailed(errorMsg: String) {
        // Continues the native waterfall on the same iterator. The caller sees onAdFailed only
        // after the last source fails.
        if (currentIndex < helper.sources.size - 1) {
            helper.loadNativeAdChainStep(context, chainIterator, adsHolder, placement, scenario, containerHeight, adStyle, callback)
        } else {
            callback?.onAdFailed(errorMsg)
        }
    }

    override fun onAdClicked() {
        callback?.onAdClicked()
    }

}
