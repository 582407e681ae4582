/*
 * Lists the editor's colour ids for its default and white styles. whiteText, whiteBackground and
 * whiteContentBackground read the same resources as several ColorRes fields, so editing one
 * resource changes what both holders give.
 */
package res;

/** The editor's colours in its default and white styles. */
public final class EditorColors {
    public static final int defaultText = R.color.editor_default_text;
    public static final int defaultBackground = R.color.editor_default_background;
    public static final int whiteText = R.color.editor_white_text;
    public static final int whiteHintText = R.color.editor_white_hint_text;
    public static final int whiteBackground = R.color.editor_white_background;
    public static final int whiteContentBackground = R.color.editor_white_content_background;

    private EditorColors() {}
}
