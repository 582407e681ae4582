package crop;

/**
 * The crop that the crop panel reports as it changes.
 */
public class CropData {
}
