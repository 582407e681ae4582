// Stand-in for the ads SDK's banner view (the SDK is not served here): it is never filled.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

open class AdView(context: Context) : FrameLayout(context) {
    /** The view holds no ad, so there is nothing to release. */
    open fun destroy() {}
}
