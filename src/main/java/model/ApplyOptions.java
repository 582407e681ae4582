package model;

/**
 * How LayerListProvider builds the effect items of adjustments or layers: whether the picture is
 * rebuilt from its original, whether the adjustments replace all the picture has (a restore from
 * the history) or only those of their kinds (a panel's change), and whether the edit is a change
 * to save.
 */
public class ApplyOptions {
    private final boolean fromOriginal;
    private final boolean replace;
    private final boolean modified;

    public ApplyOptions(boolean fromOriginal, boolean replace, boolean modified) {
        this.fromOriginal = fromOriginal;
        this.replace = replace;
        this.modified = modified;
    }

    public boolean isFromOriginal() {
        return fromOriginal;
    }

    public boolean isReplace() {
        return replace;
    }

    public boolean isModified() {
        return modified;
    }
}
