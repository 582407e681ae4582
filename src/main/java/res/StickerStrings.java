/*
 * Holds the string ids the sticker group screen shows: the groups title, the download-complete and
 * no-network messages, and the sticker count.
 */
package res;

/** Strings the sticker group screen shows. */
public final class StickerStrings {
    public static final int groups = R.string.sticker_groups;
    public static final int downloadComplete = R.string.sticker_download_complete;
    public static final int noNetwork = R.string.sticker_no_network;
    public static final int stickerCount = R.string.sticker_count;

    private StickerStrings() {}
}
