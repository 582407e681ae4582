package draw;

/**
 * TODO
 */
public class DrawSticker {
}
