/*
 * Forwards a rewarded load success to the caller, and on failure calls helper.showRewardedChain
 * with the same iterator unless this is the last source.
 */
package com.fenvaro.promotion.ads.helper

import android.content.Context
import callback.RewardedLoadCallback
import sources.AdsSource

internal class WaterfallRewardedCallback(
    private val callback: RewardedLoadCallback?,
    private val currentIndex: Int,
    private val helper: AdsHelper,
    private val context: Context,
    private val chainIterator: ListIterator<AdsSource>,
    private val placement: Int
) : RewardedLoadCallback {

    override fun onLoaded(result: Unit) {
        callback?.onLoaded(result)
    }

    override fun onFailed(errorMsg: String) {
        if (currentIndex < helper.source.size - 1) {
            helper.showRewardedChain(context, chainIterator, placement, callback)
        } else {
            // Only the final source's error reaches the caller; with a null callback it is
            // dropped.
            callback?.onFailed(errorMsg)
        }
    }
}
