package collage;

/**
 * The name one part of the editor gave the canvas element waiting for its animation (the
 * activity keeps it as a BaseSticker).
 */
public interface ItemElement {
}
