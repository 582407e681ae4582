package state;

/**
 * The tone-curve state that a CurveController hands out.
 */
public class CurveState {
}
