package edit;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import photo.Adjustment;

/**
 * The edit history of one photo: its original state, then one state for each edit, each tagged
 * with the tool that made it. The index counts the states that apply (the original included):
 * undo steps it back while more than the original applies, redo steps it forward while states
 * were undone, and a new state drops the undone ones.
 */
public class EditHistory {

    /**
     * The tool that made an edit state.
     */
    public enum EditToolType {
        CROP,
        CUTOUT,
        TUNE,
        SMOOTH,
        SMOOTH_HAND,
        MOSAIC,
        DOUBLE_EXPOSURE
    }

    private final List<EditState> states = new ArrayList<>();
    private int index;
    private int outputSize;
    private Uri sourceUri;

    /** Starts the history of the photo at the uri: its original state alone. */
    public void setSourceUri(Uri uri) {
        sourceUri = uri;
        states.clear();
        EditState original = new EditState();
        original.setUris(new ArrayList<>(Collections.singletonList(uri)));
        states.add(original);
        index = 1;
    }

    /** The long side the edited photo is written at. */
    public void setOutputSize(int outputSize) {
        this.outputSize = outputSize;
    }

    /** Records an edit after the current state; the states undone before it are dropped. */
    public void addState(EditState state) {
        states.subList(index, states.size()).clear();
        states.add(state);
        index = states.size();
    }

    public void undo() {
        if (index > 1) {
            index--;
        }
    }

    public void redo() {
        if (index < states.size()) {
            index++;
        }
    }

    /** All the states recorded, the undone ones included. */
    public int getCount() {
        return states.size();
    }

    /** How many states apply now, the original included. */
    public int getIndex() {
        return index;
    }

    /** The state the photo shows now, or null while nothing is recorded. */
    public EditState getCurrent() {
        return index > 0 ? states.get(index - 1) : null;
    }

    public EditState getOriginal() {
        return states.isEmpty() ? null : states.get(0);
    }

    /** The edits that apply now, after the original, oldest first. */
    public List<EditState> getStates() {
        return index > 1 ? new ArrayList<>(states.subList(1, index)) : new ArrayList<>();
    }

    /** The latest applied edit made by one of the tools, or null. */
    public EditState getState(EditToolType... types) {
        for (int i = index - 1; i >= 1; i--) {
            EditState state = states.get(i);
            for (EditToolType type : types) {
                if (state.getType() == type) {
                    return state;
                }
            }
        }
        return null;
    }

    public boolean hasTool(EditToolType type) {
        return getState(type) != null;
    }

    /**
     * Whether a state of this tool is rebuilt from the state itself; a state with no tool holds
     * the layers to apply instead.
     */
    public boolean isRestorable(EditToolType type) {
        return type != null;
    }

    /** Replaces the adjustments of the current state. */
    public void updateAdjustments(List<Adjustment> adjustments) {
        EditState current = getCurrent();
        if (current != null) {
            current.setAdjustments(new ArrayList<>(adjustments));
        }
    }
}
