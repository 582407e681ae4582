package controller;

/**
 * TODO
 */
public class FreeStickerController {
}
