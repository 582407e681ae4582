package element;

/**
 * A mask layer over the photo, added, selected, transformed and removed through CropPanel and
 * LayerEditor.
 */
public class MaskLayer {
}
