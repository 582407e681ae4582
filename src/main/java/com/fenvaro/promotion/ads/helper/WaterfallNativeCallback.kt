package com.fenvaro.promotion.ads.helper

import android.content.Context
import android.view.ViewGroup
import k8.BannerCallback
import o8.BaseEditView
import p8.AdSource

internal class WaterfallNativeCallback(
    private val callback: BannerCallback?,
    private val currentIndex: Int,
    private val helper: AdsHelper,
    private val context: Context,
    private val chainIterator: ListIterator<AdSource>,
    private val adsHolder: ViewGroup,
    private val placement: Int,
    private val scenario: String,
    private val adWidth: Int,
    private val adStyle: Int,
    private val containerHeight: Int
) : BannerCallback {

    override fun shouldShowAd(): Boolean = callback?.shouldShowAd() ?: true

    override fun onAdLoaded(holder: BaseEditView) {
        callback?.onAdLoaded(holder)
    }

    override fun onAdFailed(errorMsg: String) {
        // Falls through to the next source unless this was the last one. With 3 sources, indexes 0
        // and 1 retry and index 2 reports the failure to the caller.
        if (currentIndex < helper.sources.size - 1) {
            helper.loadBannerChainStep(context, chainIterator, adsHolder, placement, scenario, adWidth, adStyle, containerHeight, callback)
        } else {
            callback?.onAdFailed(errorMsg)
        }
    }

    override fun onAdClicked() {
        callback?.onAdClicked()
    }

}
