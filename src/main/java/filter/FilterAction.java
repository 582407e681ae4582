package filter;

/**
 * A change the background panel asks of the collage background (applyFilterAction), which its
 * controller turns into a FilterLayer.
 */
public class FilterAction {
}
