/*
 * Contract for an adjustment panel view: layered backgrounds and colors, enabled and visible
 * state, the current value and selected index, and a text label drawn at a given position.
 */
package editor.ui;

import android.graphics.drawable.Drawable;

public interface AdjustPanel {
    void setBackgroundLayers(int width, int pressColor, int blendColor, int normalColor, Drawable[] backgrounds);

    void setEnabled(boolean enabled);

    void refresh();

    int getSelectedIndex();

    void setColors(int selected, int pressed, int normal);

    int getMaxValue();

    void setValue(float value, boolean update);

    void setValueAt(int position, float value);

    void showLabel(String text, int x, int y, int color);


    void setVisible(boolean visible);

    void hide();

    void show();
}
