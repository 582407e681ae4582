package r5;

/**
 * What a sticker layer tells about its crop (the activity hands one to setCropListener).
 */
public interface CropStateCallback {
}
