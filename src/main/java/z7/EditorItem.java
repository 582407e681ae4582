package z7;

/**
 * One item of the editor's layers (the photo, a text, a brush…), which the layer manager lists;
 * its type tells the kinds apart (8 is an eraser layer).
 */
public interface EditorItem {
    int getType();
}
