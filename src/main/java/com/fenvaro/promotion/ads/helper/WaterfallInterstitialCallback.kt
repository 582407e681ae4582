package com.fenvaro.promotion.ads.helper

import android.content.Context
import fd.UnitValue
import k8.AdCallback
import p8.AdSource

internal class WaterfallInterstitialCallback(
    private val callback: AdCallback<UnitValue>?,
    private val currentIndex: Int,
    private val helper: AdsHelper,
    private val context: Context,
    private val chainIterator: ListIterator<AdSource>,
    private val placement: Int
) : AdCallback<UnitValue> {

    override fun onAdLoaded(result: UnitValue) {
        callback?.onAdLoaded(result)
    }

    override fun onAdFailed(errorMsg: String) {
        // Retries with the next source unless this index was the last in the shared list. Only the
        // final failure reaches the caller.
        if (currentIndex < helper.sources.size - 1) {
            helper.loadInterstitialChainStep(context, chainIterator, placement, callback)
        } else {
            callback?.onAdFailed(errorMsg)
        }
    }
}
