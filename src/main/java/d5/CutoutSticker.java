package d5;

/**
 * TODO
 */
public class CutoutSticker {
}
