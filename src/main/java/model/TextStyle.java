package model;

import android.graphics.Color;
import android.text.Layout;

/**
 * The style of a text sticker (font, colours, stroke, shadow, spacing, alignment), built by the
 * text panel and applied through TextStyleController.applyStyle. TextSticker reads and writes it
 * under its own names; the text panel (TextEditFragment) names the same values after its tabs:
 * blur and offset are the shadow's x and y, the shadow alpha its size, the background colour and
 * alpha the border's colour and width, the outline colour and alpha the label's, the layout mode
 * the orientation, the offset the text size and the preset the label's background type.
 */
public class TextStyle {
    private String fontPath = "default";
    private float shadowX;
    private float shadowY;
    private float shadowSize;
    private int textAlpha = 255;
    private float borderWidth;
    private int labelAlpha = 150;
    private int textColor = Color.WHITE;
    private int borderColor = Color.BLACK;
    private int labelColor = -15536129;
    private int shadowColor = Color.WHITE;
    private int orientation = 1;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private float lineSpacing;
    private float letterSpacing;
    private float textSize;
    private int backgroundType;

    public String getFontPath() { return fontPath; }
    public void setFontPath(String fontPath) { this.fontPath = fontPath; }
    public float getShadowDx() { return shadowX; }
    public void setShadowX(float shadowX) { this.shadowX = shadowX; }
    public float getShadowDy() { return shadowY; }
    public void setShadowY(float shadowY) { this.shadowY = shadowY; }
    public float getShadowRadius() { return shadowSize; }
    public void setShadowSize(float shadowSize) { this.shadowSize = shadowSize; }
    public int getTextAlpha() { return textAlpha; }
    public void setTextAlpha(int textAlpha) { this.textAlpha = textAlpha; }
    public float getBorderWidth() { return borderWidth; }
    public void setBorderWidth(float borderWidth) { this.borderWidth = borderWidth; }
    public int getLabelAlpha() { return labelAlpha; }
    public void setLabelAlpha(int labelAlpha) { this.labelAlpha = labelAlpha; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int textColor) { this.textColor = textColor; }
    public int getBorderColor() { return borderColor; }
    public void setBorderColor(int borderColor) { this.borderColor = borderColor; }
    public int getLabelColor() { return labelColor; }
    public void setLabelColor(int labelColor) { this.labelColor = labelColor; }
    public int getShadowColor() { return shadowColor; }
    public void setShadowColor(int shadowColor) { this.shadowColor = shadowColor; }
    public int getOrientation() { return orientation; }
    public void setOrientation(int orientation) { this.orientation = orientation; }
    public Layout.Alignment getAlignment() { return alignment; }
    public void setAlignment(Layout.Alignment alignment) { this.alignment = alignment; }
    public float getLineSpacing() { return lineSpacing; }
    public void setLineSpacing(float lineSpacing) { this.lineSpacing = lineSpacing; }
    public float getLetterSpacing() { return letterSpacing; }
    public void setLetterSpacing(float letterSpacing) { this.letterSpacing = letterSpacing; }
    public float getTextSize() { return textSize; }
    public void setTextSize(float textSize) { this.textSize = textSize; }
    public int getBackgroundType() { return backgroundType; }
    public void setBackgroundType(int backgroundType) { this.backgroundType = backgroundType; }

    // The text panel's names for the same values.
    public String getFontName() { return fontPath; }
    public void setFontName(String name) { fontPath = name; }
    public float getBlurValue() { return shadowX; }
    public void setBlurValue(float value) { shadowX = value; }
    public float getOffsetValue() { return shadowY; }
    public void setOffsetValue(float value) { shadowY = value; }
    public float getShadowAlpha() { return shadowSize; }
    public void setShadowAlpha(float alpha) { shadowSize = alpha; }
    public float getBackgroundAlpha() { return borderWidth; }
    public void setBackgroundAlpha(float alpha) { borderWidth = alpha; }
    public int getOutlineAlpha() { return labelAlpha; }
    public void setOutlineAlpha(int alpha) { labelAlpha = alpha; }
    public int getBackgroundColor() { return borderColor; }
    public void setBackgroundColor(int color) { borderColor = color; }
    public int getOutlineColor() { return labelColor; }
    public void setOutlineColor(int color) { labelColor = color; }
    public int getLayoutMode() { return orientation; }
    public void setLayoutMode(int mode) { orientation = mode; }
    public float getOffset() { return textSize; }
    public void setOffset(float offset) { textSize = offset; }
    public int getPresetIndex() { return backgroundType; }
    public void setPresetIndex(int index) { backgroundType = index; }
}
