/*
 * Holds the view ids of the sticker group screen: back, card, completed, content, count, download,
 * list, progress and title. In each resource name these carry the sticker_group_ prefix.
 */
package res;

/** Ids the sticker group screen looks up. */
public final class StickerIds {
    public static final int back = R.id.sticker_group_back;
    public static final int card = R.id.sticker_group_card;
    public static final int completed = R.id.sticker_group_completed;
    public static final int content = R.id.sticker_group_content;
    public static final int count = R.id.sticker_group_count;
    public static final int download = R.id.sticker_group_download;
    public static final int list = R.id.sticker_group_list;
    public static final int progress = R.id.sticker_group_progress;
    public static final int title = R.id.sticker_group_title;

    private StickerIds() {}
}
