package model;

/**
 * The style of a text sticker (font, colours, stroke, shadow, spacing, alignment), built by the
 * text panel and applied through TextStyleController.applyStyle.
 */
public class TextStyle {
}
