package d5;

/**
 * TODO
 */
public interface MagnifierHost {
}
