/*
 * Relays an interstitial load result to the caller and, when a source fails, asks
 * helper.showInterstitialChain to continue with the shared iterator.
 */
package com.fenvaro.promotion.ads.helper

import android.content.Context
import callback.LoadCallback
import sources.AdsSource

internal class WaterfallInterstitialCallback(
    private val callback: LoadCallback<Unit>?,
    private val currentIndex: Int,
    private val helper: AdsHelper,
    private val context: Context,
    private val chainIterator: ListIterator<AdsSource>,
    private val placement: Int
) : LoadCallback<Unit> {

    override fun onLoaded(result: Unit) {
        callback?.onLoaded(result)
    }

    override fun onFailed(errorMsg: String) {
        // If helper.source is empty, size - 1 is -1, so the error goes straight to the caller.
        if (currentIndex < helper.source.size - 1) {
            helper.showInterstitialChain(context, chainIterator, placement, callback)
        } else {
            callback?.onFailed(errorMsg)
        }
    }
}
