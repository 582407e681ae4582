package core;

/**
 * The stickers of a cutout, which the processing service hands to a new cutout stencil to work
 * out together.
 */
public class StickerGroup extends LayerGroup<Sticker> {
}
