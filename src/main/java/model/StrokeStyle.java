/*
 * A plain mutable holder for one outline choice: each value has its own getter and setter, and
 * nothing here checks a value or ties one to another, so callers keep related values in step
 * themselves.
 */
package model;

import android.graphics.Paint;

/** An outline the cutout background can draw around the cut-out shape: its colour, paint style and width. */
public class StrokeStyle {
    /**
     * Setting this changes neither defaultColor nor colorString; the three are stored apart.
     */
    private int strokeColor;
    private int defaultColor;
    /**
     * No field has an initializer, so this starts null, both colours and the width start at 0, and
     * both flags start false.
     */
    private Paint.Style paintStyle;
    private int index;
    private String colorString;
    private boolean changed;
    private float strokeWidth;
    private int position;
    /**
     * Index, position and selected are stored as given; nothing here checks their range or keeps
     * only one style selected.
     */
    private boolean selected;

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public Paint.Style getPaintStyle() {
        return paintStyle;
    }

    public void setPaintStyle(Paint.Style paintStyle) {
        this.paintStyle = paintStyle;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getColorString() {
        return colorString;
    }

    public void setColorString(String colorString) {
        this.colorString = colorString;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
