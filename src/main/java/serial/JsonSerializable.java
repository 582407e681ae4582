package serial;

import android.util.JsonWriter;

/**
 * A part of an edit that writes itself as JSON, so that the editor can save the edit beside the
 * image.
 */
public interface JsonSerializable {
    void serialize(JsonWriter writer);
}
