package edit;

/**
 * The edit history of one photo: its states, each tagged with the tool that made it.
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
}
