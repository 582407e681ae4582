package filter;

/**
 * A splicing template, as FilterPanel's loader lists them.
 */
public class FilterState {
}
