package app.textsticker;

/**
 * TODO
 */
public class FrameElement {
}
