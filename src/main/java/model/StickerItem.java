package model;

/**
 * TODO
 */
public class StickerItem {
}
