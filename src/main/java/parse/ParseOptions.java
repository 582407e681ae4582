package parse;

/**
 * What a sticker's parseJson is told while a saved layer is read back; the stickers read nothing
 * from it yet.
 */
public class ParseOptions {
}
