package share;

/**
 * TODO
 */
public class ShareHandler {
}
