package j5;

/**
 * TODO
 */
public class StickerInfo {
}
