package core;

/**
 * TODO
 */
public class Sticker {
}
