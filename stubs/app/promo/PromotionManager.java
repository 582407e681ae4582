// Stand-in for the cross-promotion service (its server and app list cannot be had here): it loads
// no items, so the gift view offers nothing and no paid item shows; nothing is ever pending.
package promo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class PromotionManager {
    private static final ArrayList<PromoItem> items = new ArrayList<>();

    private PromotionManager() {
    }

    public static void setAppListPath(Context context, String path) {
    }

    /** The list is empty: the service is not reachable. */
    public static void loadData(Context context, DataListener listener) {
        listener.onDataReady(new ArrayList<>());
    }

    public static void setItems(ArrayList<PromoItem> newItems) {
        items.clear();
        for (PromoItem item : newItems) {
            if (!item.paid) {
                items.add(item);
            }
        }
    }

    /** Shows the first item's title; with no item the badge and title stay hidden. */
    public static void bindGiftView(Activity activity, View giftView, ImageView badge, TextView title) {
        boolean any = !items.isEmpty();
        badge.setVisibility(any ? View.VISIBLE : View.GONE);
        title.setVisibility(any ? View.VISIBLE : View.GONE);
        if (any) {
            title.setText(items.get(0).title);
        }
    }

    public static boolean hasPendingAction() {
        return false;
    }

    public static void handlePendingAction(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode) {
    }

    /** With nothing to promote on the way out, back leaves the screen. */
    public static void onBackPressed(Activity activity) {
        activity.finish();
    }

    public static void onDestroy(Application application) {
    }
}
