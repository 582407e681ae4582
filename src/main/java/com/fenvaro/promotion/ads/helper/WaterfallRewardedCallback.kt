package com.fenvaro.promotion.ads.helper

import android.content.Context
import fd.UnitValue
import k8.SplicingSticker
import p8.AdSource

internal class WaterfallRewardedCallback(
    private val callback: SplicingSticker?,
    private val currentIndex: Int,
    private val helper: AdsHelper,
    private val context: Context,
    private val chainIterator: ListIterator<AdSource>,
    private val placement: Int
) : SplicingSticker {

    override fun onAdLoaded(result: UnitValue) {
        callback?.onAdLoaded(result)
    }

    override fun onAdFailed(errorMsg: String) {
        // Advances to the next rewarded source unless this was the last index. Only the final
        // error message is passed on.
        if (currentIndex < helper.sources.size - 1) {
            helper.loadRewardedAdChainStep(context, chainIterator, placement, callback)
        } else {
            callback?.onAdFailed(errorMsg)
        }
    }
}
