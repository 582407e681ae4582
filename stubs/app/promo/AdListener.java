// Stand-in for the cross-promotion service (its server and app list cannot be had here).
package promo;

/** Told when an ad the app showed is closed. */
public interface AdListener {
    void onAdClosed();
}
