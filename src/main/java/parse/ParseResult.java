package parse;

/**
 * What a sticker's parseJson hands back; TextSticker returns none (null), having read its values
 * into itself.
 */
public class ParseResult {
}
