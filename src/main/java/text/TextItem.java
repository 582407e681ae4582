package text;

/**
 * A text slot of a template the input bar edits; type 3 takes letters and digits only.
 */
public interface TextItem {
    int getType();
}
