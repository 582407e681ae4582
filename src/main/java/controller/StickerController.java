package controller;

/**
 * TODO
 */
public class StickerController {
}
