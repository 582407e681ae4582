package z7;

/**
 * How a group of effect jobs runs: Preview at the canvas's size.
 */
public enum PipelineMode {
    Preview
}
