package photo;

/**
 * A photo of the edit with its adjustments: the collage panel adds, removes and replaces photos
 * as these, and LayerListProvider builds their effect items.
 */
public class Adjustment {
}
