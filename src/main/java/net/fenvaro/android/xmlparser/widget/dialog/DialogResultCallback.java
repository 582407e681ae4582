/*
 * Forwards a delivered result to DialogHelper.handleResult. The constructor captures the activity
 * reference, the back-press listener, the title, the cancelable flag, the dialog config, the
 * request code and the context. onResult passes all of them together with the result.
 */
package net.fenvaro.android.xmlparser.widget.dialog;

import android.content.Context;

import promotion.DialogConfig;

import java.lang.ref.WeakReference;

import listener.BackPressedListener;

public final class DialogResultCallback implements ResultCallback {
    public final WeakReference activityRef;
    public final String titleText;
    public final boolean cancelable;
    public final DialogConfig dialogConfig;
    public final int requestCode;
    public final Context appContext;
    public final BackPressedListener backPressedListener;

    public DialogResultCallback(WeakReference weakReference, BackPressedListener onBackPressedCallback, String str, boolean bl, DialogConfig config, int n, Context context) {
        this.activityRef = weakReference;
        this.titleText = str;
        this.cancelable = bl;
        this.dialogConfig = config;
        this.requestCode = n;
        this.appContext = context;
        this.backPressedListener = onBackPressedCallback;
    }

    @Override
    public final void onResult(Object object) {
        // The raw interface is used, so the result arrives as Object and is cast to Integer here.
        // A result that is not an Integer throws ClassCastException before handleResult runs.
        DialogHelper.handleResult(this.activityRef, this.backPressedListener, this.titleText, this.cancelable, this.dialogConfig, this.requestCode, this.appContext, (Integer)object);
    }
}
