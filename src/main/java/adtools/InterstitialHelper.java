package adtools;

import android.app.Activity;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import callback.ShowCallback;
import promo.AdListener;

/**
 * Shows a loaded interstitial and tells the listener when it closes.
 */
public final class InterstitialHelper {

    private InterstitialHelper() {
    }

    /**
     * @return whether an interstitial was shown; without one the listener is not called
     */
    public static boolean show(AdsHelper helper, Activity activity, AdListener listener) {
        return helper.showInterstitialOn(activity, "", new ShowCallback() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismissed() {
                listener.onAdClosed();
            }
        });
    }
}
