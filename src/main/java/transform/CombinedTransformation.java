package transform;

/**
 * TODO
 */
public class CombinedTransformation {
}
