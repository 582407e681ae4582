// Stand-in for the cross-promotion library's dialog flow (its server cannot be had here): with no
// promotion to show, a dialog's result leads nowhere.
package net.fenvaro.android.xmlparser.widget.dialog;

import android.content.Context;

import java.lang.ref.WeakReference;

import listener.BackPressedListener;
import promotion.DialogConfig;

final class DialogHelper {

    private DialogHelper() {
    }

    static void handleResult(WeakReference activityRef, BackPressedListener listener, String title, boolean cancelable,
                             DialogConfig config, int requestCode, Context context, Integer result) {
    }
}
