package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row under the canvas that holds the open tool's controls; cleared when the tool closes.
 */
public class BottomBarView extends LinearLayout {
    public BottomBarView(Context context) {
        super(context);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the open tool's controls off the row. */
    public void clearPanel() {
        removeAllViews();
    }
}
