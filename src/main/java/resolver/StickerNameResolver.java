package resolver;

import android.content.Context;

import java.util.Locale;

/**
 * Finds the shown name of a sticker group: the app's resource of the given type named after the
 * group's stored name (spaces and dashes as underscores, lower case), or null when there is none.
 */
public class StickerNameResolver {
    private final Context context;
    private final String type;

    private StickerNameResolver(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    public static StickerNameResolver getInstance(Context context, String type) {
        return new StickerNameResolver(context.getApplicationContext(), type);
    }

    public String resolve(String name) {
        if (name == null) {
            return null;
        }
        String key = name.trim().toLowerCase(Locale.ROOT).replace(' ', '_').replace('-', '_');
        int id = context.getResources().getIdentifier(key, type, context.getPackageName());
        return id == 0 ? null : context.getResources().getString(id);
    }
}
