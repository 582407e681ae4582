package b5;

/**
 * TODO
 */
public class StickerSelectController {
}
