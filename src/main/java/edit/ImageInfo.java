package edit;

/**
 * What the editor knows of one of its source images (EditorView2.getImageInfo).
 */
public class ImageInfo {
}
