package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvaro.cutout.view.DetailView;

/** The editor's cutout canvas (the cutout panel's layout names it): the brushed cutout of DetailView. */
public class EditorCutoutView extends DetailView {
    public EditorCutoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
