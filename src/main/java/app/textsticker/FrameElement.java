package app.textsticker;

/**
 * The frame element of a template: the picture laid over the photos.
 */
public class FrameElement {
}
