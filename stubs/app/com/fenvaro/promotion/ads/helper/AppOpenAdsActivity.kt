// Stand-in for the ad network's layer under AdsHelper (no ad SDK is served here): the screen an
// app-open ad shows on. The network never fills, so it closes at once.
package com.fenvaro.promotion.ads.helper

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class AppOpenAdsActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AppOpenAdsActivity::class.java))
        }
    }
}
