package params;

/**
 * Parameters of a filter driven by one slider value.
 */
public abstract class AdjustableParams extends FilterParams {

    protected AdjustableParams(String name) {
        super(name);
    }

    public abstract int getValue();
}
