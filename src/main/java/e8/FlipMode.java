package e8;

/**
 * How a sticker is mirrored: not at all, left to right, top to bottom, or both.
 */
public enum FlipMode {
    NONE,
    HORIZONTAL,
    VERTICAL,
    BOTH
}
