// Stand-in for the cross-promotion library's gift icon (its server cannot be had here): it shows
// the first free promoted app it is given, and hides itself when there is none.
package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Lifecycle;

import java.util.List;

import promo.PromoItem;

public class GiftSwitchView extends AppCompatImageView {

    public GiftSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The library switches its icons while the screen lives; the stand-in shows one, so there is nothing to stop. */
    public void bindLifecycle(Lifecycle lifecycle) {
    }

    public void setItems(List<PromoItem> items) {
        PromoItem shown = null;
        for (PromoItem item : items) {
            if (!item.paid) {
                shown = item;
                break;
            }
        }
        setContentDescription(shown == null ? null : shown.title);
        setVisibility(shown == null ? View.GONE : View.VISIBLE);
    }
}
