package app.textsticker;

/**
 * TODO
 */
public class Sticker {
}
