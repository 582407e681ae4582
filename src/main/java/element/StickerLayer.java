package element;

/**
 * A sticker layer on the canvas, reported to the toolbar once it is applied.
 */
public class StickerLayer {
}
