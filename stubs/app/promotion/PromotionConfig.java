// Stand-in for the cross-promotion library's settings (its server cannot be had here).
package promotion;

public final class PromotionConfig {

    private PromotionConfig() {
    }

    /** The gift entry is offered; what it shows comes from the promotion's items. */
    public static boolean isGiftEnabled() {
        return true;
    }
}
