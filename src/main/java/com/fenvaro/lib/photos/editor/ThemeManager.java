package com.fenvaro.lib.photos.editor;

/**
 * The editor's current theme ("default" or "white"), set by the editor when it applies one; the
 * shop screens a panel opens are handed the same style.
 */
public final class ThemeManager {
    private static String theme = "default";

    private ThemeManager() {
    }

    public static void setTheme(String theme) {
        ThemeManager.theme = theme;
    }

    public static String getShopStyleType() {
        return theme;
    }
}
