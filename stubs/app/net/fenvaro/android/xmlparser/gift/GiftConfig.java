// Stand-in for the cross-promotion library's gift texts (its server cannot be had here): it has no
// translated texts, so each view shows the item's own.
package net.fenvaro.android.xmlparser.gift;

import android.content.Context;
import android.widget.TextView;

import java.util.Collections;
import java.util.Map;

public final class GiftConfig {

    private GiftConfig() {
    }

    public static Map<String, String> getTitleMap(Context context) {
        return Collections.emptyMap();
    }

    public static Map<String, String> getDescriptionMap(Context context) {
        return Collections.emptyMap();
    }

    /** The translation of key, else the fallback. */
    public static void setTitle(TextView view, Map<String, String> texts, String key, String fallback) {
        view.setText(texts.containsKey(key) ? texts.get(key) : fallback);
    }

    public static void setDescription(TextView view, Map<String, String> texts, String key, String fallback) {
        setTitle(view, texts, key, fallback);
    }
}
