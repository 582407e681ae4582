package history;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import edit.EditState;

/**
 * What the processing service keeps of one photo's editing session: its photos, the size it is
 * written at, the canvas size and the edit steps taken.
 */
public class HistoryEntry {
    private final List<Uri> uris = new ArrayList<>();
    private final List<EditState> steps = new ArrayList<>();
    private int outputSize;
    private int width;
    private int height;

    public HistoryEntry(Uri uri) {
        uris.add(uri);
    }

    public List<Uri> getUris() {
        return uris;
    }

    public List<EditState> getSteps() {
        return steps;
    }

    public int getOutputSize() {
        return outputSize;
    }

    public void setOutputSize(int outputSize) {
        this.outputSize = outputSize;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
