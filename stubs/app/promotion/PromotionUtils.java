// Stand-in for the cross-promotion library's helpers (its server, the store and billing cannot be
// had here): it has no promoted app, so no gift or banner shows; nothing is bought, so ads are not
// removed; a store link opens nothing off this machine.
package promotion;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public final class PromotionUtils {
    /** Where the library caches the promoted apps' images; nothing is cached here. */
    public static String cachePath = "";
    /** Which banner gift the exit dialog shows. */
    public static int bannerIndex = 0;

    private PromotionUtils() {
    }

    /** Billing answers unpaid. */
    public static boolean isBuyRemoveAds(Context context) {
        return false;
    }

    /** Ads are hidden only once their removal is bought. */
    public static boolean isAdsHidden(Context context) {
        return isBuyRemoveAds(context);
    }

    public static ArrayList<GiftItem> getGiftList() {
        return new ArrayList<>();
    }

    public static ArrayList<GiftItem> getBannerGiftList() {
        return new ArrayList<>();
    }

    /** The library reports the click to its server; there is none here. */
    public static void setGiftClicked(boolean clicked) {
    }

    public static String getReferrerTag() {
        return "";
    }

    /** The store is off this machine: nothing opens. */
    public static void openMarket(Activity activity, String packageName, String referrer) {
    }
}
