/*
 * Image button with two states, kept in showing. The first tap marks it selected and changes its
 * background colour. The next tap, through hide, returns it to the closed look and passes the
 * index last given to setCurrentIndex to the listener.
 */
package com.android.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Module switch button: a tap opens it (shown selected); a tap on the open switcher picks the
 * current module and closes it.
 */
public class ModuleSwitcher extends ImageView implements View.OnClickListener {

    public interface ModuleSelectedListener {
        boolean onModuleSelected(int moduleIndex);
    }

    private ModuleSelectedListener listener;
    private int currentIndex;
    private boolean showing;

    public ModuleSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF455A64);
        setOnClickListener(this);
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public void setSwitchListener(ModuleSelectedListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void hide() {
        showing = false;
        setSelected(false);
        setBackgroundColor(0xFF455A64);
    }

    @Override
    public void onClick(View v) {
        if (!showing) {
            showing = true;
            setSelected(true);
            setBackgroundColor(0xFF00BCD4);
            return;
        }
        // hide runs before the listener is called, so the switcher is already closed if the
        // listener changes the module or reads isShowing.
        hide();
        if (listener != null) {
            listener.onModuleSelected(currentIndex);
        }
    }
}
