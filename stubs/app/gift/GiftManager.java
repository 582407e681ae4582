// Stand-in for the cross-promotion library's gift manager (its server cannot be had here): it
// hands the promotion's items, which the promotion stand-in never has, to the gift view.
package gift;

import android.app.Activity;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

import promo.PromotionManager;

public final class GiftManager {

    private GiftManager() {
    }

    /** The user never closed the gift here. */
    public static boolean isGiftHidden() {
        return false;
    }

    public static void showGift(Activity activity, GiftSwitchView view) {
        if (activity == null) {
            return;
        }
        PromotionManager.loadData(activity, items -> {
            view.setItems(items);
            return true;
        });
    }
}
