package com.fenvaro.promotion.ads.helper

import android.content.Context
import ads.AdHandle
import callback.NativeLoadCallback
import kotlin.jvm.internal.Ref
import sources.AdsSource

/**
 * Callback for a request of several native ads from one source.
 * It counts the ads that were loaded; when the source fails, the remaining count is requested
 * from the next source, and the failure is reported only after the last source has failed.
 */
internal class WaterfallCountingCallback(
    private val callback: NativeLoadCallback,
    private val successCounter: Ref.IntRef,
    private val currentIndex: Int,
    private val helper: AdsHelper,
    private val requestCount: Int,
    private val context: Context,
    private val chainIterator: ListIterator<AdsSource>,
    private val placement: Int,
    private val scenario: String,
    private val adStyle: Int
) : NativeLoadCallback {

    override fun onAdImpression() {
        callback.onAdImpression()
    }

    override fun onLoaded(holder: AdHandle) {
        callback.onLoaded(holder)
        successCounter.element++
    }

    override fun onFailed(errorMsg: String) {
        if (currentIndex < helper.source.size - 1) {
            // For example, 5 requested with 2 loaded before the failure asks the next source for
            // 3. The callback passed on is the caller's, so counting restarts per source.
            val remainingRequests = requestCount - successCounter.element
            helper.showNativeLimitChain(context, chainIterator, placement, remainingRequests, scenario, adStyle, callback)
        } else {
            callback.onFailed(errorMsg)
        }
    }
}
