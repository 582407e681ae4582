package share;

/**
 * TODO
 */
public class StickerShareService {
}
