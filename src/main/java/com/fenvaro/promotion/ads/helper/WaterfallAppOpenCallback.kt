package com.fenvaro.promotion.ads.helper

import android.content.Context
import fd.UnitValue
import k8.AppOpenCallback
import p8.AdSource

internal class WaterfallAppOpenCallback(
    private val callback: AppOpenCallback?,
    private val currentIndex: Int,
    private val helper: AdsHelper,
    private val context: Context,
    private val chainIterator: ListIterator<AdSource>,
    private val placement: Int
) : AppOpenCallback {

    override fun onAdLoaded(result: UnitValue) {
        callback?.onAdLoaded(result)
    }

    override fun onAdFailed(errorMsg: String) {
        // The app-open chain reaches the next source only on failure. The caller is told of a
        // failure only when the last source fails.
        if (currentIndex < helper.sources.size - 1) {
            helper.loadAppOpenAdChainStep(context, chainIterator, placement, callback)
        } else {
            callback?.onAdFailed(errorMsg)
        }
    }
}
