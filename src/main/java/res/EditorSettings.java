package res;

/**
 * The editor's settings. The activity declares a field of this type and reads no member of it: the
 * settings themselves are the default shared preferences that res/xml/editor_settings.xml edits.
 */
public final class EditorSettings {
}
