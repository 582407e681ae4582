/*
 * Forwards an app-open load success to the caller, and on failure hands the same iterator back to
 * helper.showAppOpenChain to try the next source.
 */
package com.fenvaro.promotion.ads.helper

import android.content.Context
import callback.AppOpenLoadCallback
import sources.AdsSource

internal class WaterfallAppOpenCallback(
    private val callback: AppOpenLoadCallback?,
    private val currentIndex: Int,
    private val helper: AdsHelper,
    private val context: Context,
    private val chainIterator: ListIterator<AdsSource>,
    private val placement: Int
) : AppOpenLoadCallback {

    override fun onLoaded(result: Unit) {
        callback?.onLoaded(result)
    }

    override fun onFailed(errorMsg: String) {
        // With 3 sources, indices 0 and 1 retry and index 2 reports the error.
        if (currentIndex < helper.source.size - 1) {
            helper.showAppOpenChain(context, chainIterator, placement, callback)
        } else {
            callback?.onFailed(errorMsg)
        }
    }
}
