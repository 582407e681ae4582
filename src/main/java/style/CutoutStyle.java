package style;

/**
 * The look of a cutout layer, which CutoutParameter holds but does not parcel.
 */
public class CutoutStyle {
}
