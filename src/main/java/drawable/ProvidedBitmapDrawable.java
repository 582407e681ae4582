package drawable;

/**
 * TODO
 */
public class ProvidedBitmapDrawable {
}
