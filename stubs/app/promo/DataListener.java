// Stand-in for the cross-promotion service (its server and app list cannot be had here).
package promo;

import java.util.ArrayList;

/** Receives the promotion's items once they are loaded. */
public interface DataListener {
    boolean onDataReady(ArrayList<PromoItem> items);
}
