/*
 * Setters for the look of a text item: font name, weight, bold and italic, size, color, opacity,
 * stroke, shadow, background, letter and line spacing, line count, padding, alignment, rotation
 * and curvature, plus applying, clearing and resetting a whole style.
 */
package editor.ui;

import android.text.Layout;

import model.TextStyle;

public interface TextStyleController {
    void clearAll();

    void reset();

    /**
     * Takes no argument, unlike setItalic.
     */
    void setBold();

    void setItalic(boolean italic);


    void applyStyle(TextStyle style);

    void clearStyle();

    void setCurvature(float value);

    void setFontName(String name);

    void setShadow(int radius, int dx, int dy);

    void setStrokeColor(int color);

    void setTextAlpha(int value);

    void setTextSize(int value);

    void setRotation(int degrees);

    void setBackgroundColor(int color);

    void setFontWeight(int weight);

    void setLetterSpacing(int value);

    void setMaxLines(int value);

    void setLineSpacing(float value);

    void setPadding(int value);

    void setOpacity(int value);

    void setTextColor(int color);

    void setAlignment(Layout.Alignment position);

    void setStrokeWidth(int value);

    void setShadowColor(int shadowColor);

    void setTextRotation(int angle);
}
