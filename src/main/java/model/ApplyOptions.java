package model;

/**
 * How LayerListProvider.buildPhotoItems builds the effect items of photos.
 */
public class ApplyOptions {
}
