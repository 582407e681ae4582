// Stand-in for the cross-promotion service (its server and app list cannot be had here).
package promo;

/** One promoted app. */
public class PromoItem {
    public String title;
    public boolean paid;
}
