package filters;

/**
 * One filter of a FilterGroup. The camera's filters are effects (effects.FilterSet.EffectFilter).
 */
public interface Filter {
    /** The name the effect panel and the hint show under the group's title. */
    String getSubtitle();
}
