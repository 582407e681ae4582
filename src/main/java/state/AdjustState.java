package state;

/**
 * A collage layout, as LoaderPanel's loader lists them.
 */
public class AdjustState {
}
