package resolver;

/**
 * TODO
 */
public class StickerNameResolver {
}
