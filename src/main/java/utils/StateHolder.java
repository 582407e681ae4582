package utils;

/**
 * Holder of the editor's saved state; the activity names it and makes none yet.
 */
public class StateHolder {
}
