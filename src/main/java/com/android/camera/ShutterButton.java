package com.android.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The shutter: reports its pressed state (half press, to focus) and its click (capture) to the
 * listener the module sets.
 */
public class ShutterButton extends ImageView {

    public interface Listener {
        void onShutterButtonFocus(boolean pressed);

        void onShutterButtonClick();
    }

    private Listener listener;
    private boolean oldPressed;

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnShutterButtonListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        final boolean pressed = isPressed();
        if (pressed != oldPressed) {
            // A release is posted so that it reaches the listener after the click it may end in.
            if (!pressed) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callShutterButtonFocus(false);
                    }
                });
            } else {
                callShutterButtonFocus(true);
            }
            oldPressed = pressed;
        }
    }

    private void callShutterButtonFocus(boolean pressed) {
        if (listener != null) {
            listener.onShutterButtonFocus(pressed);
        }
    }

    @Override
    public boolean performClick() {
        boolean result = super.performClick();
        if (listener != null && getVisibility() == VISIBLE && isEnabled()) {
            listener.onShutterButtonClick();
        }
        return result;
    }
}
