package b5;

/**
 * TODO
 */
public interface ToolHost {
}
