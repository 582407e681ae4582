package b5;

/**
 * A part's name for the controller that selects a picked image sticker (the activity holds it as
 * adjustController).
 */
public interface StickerSelectController {
}
