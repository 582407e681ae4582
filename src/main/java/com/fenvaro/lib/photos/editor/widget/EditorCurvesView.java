package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The editor's curves view, which the activity moves under the canvas and shows or hides.
 */
public class EditorCurvesView extends View {

    public EditorCurvesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
