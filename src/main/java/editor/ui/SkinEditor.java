package editor.ui;

/**
 * The host's skin editor, which the skin-smoothing panel drives (EditorView2.getStickerPanel).
 */
public interface SkinEditor {
    /** Whether a finger on the photo paints the smoothing by hand. */
    void setHandModeEnabled(boolean enabled);

    void setBrushRadius(float radius);

    /** Steps the hand painting back; returns the mode the panel shows after the step. */
    int undo();

    /** Steps the hand painting forward; returns the mode the panel shows after the step. */
    int redo();

    /** Ends the editing: automatic (true) or by hand. */
    void finishEditing(boolean automatic);

    void confirm();

    void cancel();

    /** Starts painting the adjustment by hand, with the brush's blur. */
    void startHandAdjustment(photo.Adjustment adjustment, int blur);

    void updateAdjustment(photo.Adjustment adjustment);

    java.util.List<android.graphics.Path> getBrushPaths();
}
