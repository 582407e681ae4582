package listener;

import android.net.Uri;

/**
 * The host of the sticker group screen, told when its back button is tapped and when a
 * downloaded sticker of the grid is tapped (its file).
 */
public interface StickerActionListener {
    void onBack();

    void onStickerPicked(Uri uri);
}
