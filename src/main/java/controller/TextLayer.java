package controller;

import android.content.Context;

import app.textsticker.TextSticker;
import b5.TextPhoto;
import config.EditorConfig;

/**
 * The layer a typed text is added in: a TextPhoto holding the text sticker, in edit mode while it
 * is shown for editing, with the input bar active or not.
 */
public class TextLayer extends TextPhoto {
    private boolean editMode;
    private boolean inputActive;

    public TextLayer(Context context, EditorConfig config) {
        super(context, config);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        refresh();
    }

    public boolean isInputActive() {
        return inputActive;
    }

    public void setInputActive(boolean inputActive) {
        this.inputActive = inputActive;
    }

    /**
     * Makes the sticker the layer's own and shows it selected, with its handles.
     */
    public void selectSticker(TextSticker sticker) {
        if (sticker != null) {
            sticker.setShowHandles(true);
        }
        setTextSticker(sticker);
    }
}
