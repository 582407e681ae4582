package layer;

/**
 * TODO
 */
public class ShareController {
}
