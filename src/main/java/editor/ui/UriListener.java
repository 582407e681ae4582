/*
 * Reports a selected index or a selected Uri.
 */
package editor.ui;

import android.net.Uri;

public interface UriListener {
    void onIndexSelected(int index);
    void onUriSelected(Uri uri);
}
