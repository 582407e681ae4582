package sticker;

/**
 * A text field of a template element (poster, splicing): the text it holds and the longest text
 * it takes, which the text bar opens with.
 */
public interface StickerElement {
    int getMaxLength();

    String getText();
}
