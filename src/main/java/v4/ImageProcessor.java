package v4;

/**
 * The editor's name for its image processor; the activity names it, the processing itself is
 * com.fenvaro.photos.imageprocs.ProcessingService's.
 */
public class ImageProcessor {
}
