package config;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.UncheckedIOException;

import serial.JsonSerializable;

/**
 * The state of one editing session that the editor's controllers share: whether a tool is at work
 * (busy) and whether the picture has changed since it was opened or saved (modified). A save
 * writes it as JSON beside the image.
 */
public class EditorConfig implements JsonSerializable {
    private boolean busy;
    private boolean modified;

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    @Override
    public void serialize(JsonWriter writer) {
        try {
            writer.beginObject();
            writer.name("busy").value(busy);
            writer.name("modified").value(modified);
            writer.endObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
