// Stand-in for the ads SDK's native ad (the SDK is not served here): the network never fills one.
package com.google.android.gms.ads.nativead

abstract class NativeAd {
    abstract fun destroy()
}
