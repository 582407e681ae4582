// Stand-in for the ad network's layer under AdsHelper (no ad SDK is served here): a loaded ad.
package ads

/** A loaded ad: the network's own ad object, released with destroy. */
abstract class AdHandle {
    abstract fun getAd(): Any

    abstract fun destroy()
}
