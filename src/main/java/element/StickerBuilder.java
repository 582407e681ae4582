package element;

/**
 * TODO
 */
public class StickerBuilder {
}
