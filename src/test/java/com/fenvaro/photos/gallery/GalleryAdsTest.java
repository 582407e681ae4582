/*
 * Runs the gallery and the picker under an application whose only ad source wraps NoFillSource.
 * Each banner container and each interstitial placement the app asks about is recorded on its way
 * to that network. The records live in static lists because Robolectric, not the test, makes the
 * application; @Before clears them, empties storage and places 64 photos in Pictures/Trip. The
 * tests assert that requests are made yet banner containers stay empty, and that the picker's ad
 * cells bind to zero height. tearDown also drops AdsHelper's kept instance so the next test's
 * helper picks up its own application's sources.
 */
package com.fenvaro.photos.gallery;

import static com.fenvaro.photos.gallery.GalleryAlbumTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.gallery.common.lib.ui.child.ChildAlbumFragment;
import com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity;
import com.fenvaro.promotion.ads.helper.AdsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adtype.BannerAds;
import adtype.InterstitialAds;
import app.adapter.MediaAdapter;
import callback.BannerLoadCallback;
import host.MediaFiles;
import host.MediaStoreProvider;
import items.AdItem;
import sources.AdsApplication;
import sources.AdsSource;
import sources.NoFillSource;

/** The gallery's ads go through AdsHelper to the ad network, which never fills: no ad and no paid item shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GalleryAdsTest.WatchedApp.class)
public class GalleryAdsTest {
    /** The banner slots and interstitial placements the app asked the network for. */
    static final List<ViewGroup> bannerSlots = new ArrayList<>();
    /**
     * Placement numbers, in the order isLoaded was called.
     */
    static final List<Integer> interstitialChecks = new ArrayList<>();

    /** The app with the network's source, whose banner and interstitial requests are noted on the way. */
    public static class WatchedApp extends AdsApplication {
        @Override
        public List<AdsSource> adsSources() {
            // One NoFillSource serves every call; the two wrappers note the request and forward it
            // to it.
            NoFillSource network = new NoFillSource();
            BannerAds banner = new BannerAds() {
                @Override
                public void load(Context context, int placement, int sourceType, ViewGroup container, String scene,
                                 int height, int alignParent, int selfAlign, BannerLoadCallback callback) {
                    // The container is noted before the network's load runs, so it is recorded
                    // even though nothing fills it.
                    bannerSlots.add(container);
                    ((BannerAds) network.getAds(0)).load(context, placement, sourceType, container, scene,
                            height, alignParent, selfAlign, callback);
                }
            };
            InterstitialAds interstitial = new InterstitialAds() {
                @Override
                public boolean isLoaded(int placement) {
                    interstitialChecks.add(placement);
                    // The placement is recorded on each call, and the network's answer is returned
                    // as it is.
                    return ((InterstitialAds) network.getAds(1)).isLoaded(placement);
                }
            };
            List<AdsSource> sources = new ArrayList<>();
            sources.add(new AdsSource() {
                public int getSourceType() { return network.getSourceType(); }
                // Type 0 gets the banner wrapper and type 1 the interstitial wrapper; any other
                // type goes straight to the network.
                public Object getAds(int type) { return type == 0 ? banner : type == 1 ? interstitial : network.getAds(type); }
                public List<Class<? extends Activity>> getExcludeAppOpenActivities() { return network.getExcludeAppOpenActivities(); }
                public void reset() { network.reset(); }
            });
            return sources;
        }
    }

    private ActivityController<? extends Activity> controller;

    @Before
    public void placePhotos() throws Exception {
        bannerSlots.clear();
        interstitialChecks.clear();
        MediaFiles.emptyStorage();
        MediaStoreProvider.install();
        // 64 photos, one day apart, as many as the picker grid lays before its first ad cell.
        for (int i = 1; i <= 64; i++) {
            GalleryAlbumTest.place("Pictures/Trip", "p" + i + ".jpg", i);
        }
        GalleryAlbumTest.waitForRepository();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        GalleryAlbumTest.clearSingletons();
        // AdsHelper keeps the application it was first made with, and so its sources.
        java.lang.reflect.Field holder = AdsHelper.class.getDeclaredField("instanceHolder");
        holder.setAccessible(true);
        java.lang.reflect.Field instance = common.SingletonHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(holder.get(null), null);
    }

    @Test
    public void theAlbumPagesAskForBannersThatStayEmptyAndAnAlbumOpensWithNoInterstitial() throws Exception {
        ActivityController<GalleryActivity> gallery = Robolectric.buildActivity(GalleryActivity.class).setup();
        controller = gallery;
        idle();
        GalleryActivity activity = gallery.get();
        GalleryAlbumTest.albumsPage(activity);
        ViewGroup albumsBanner = activity.findViewById(res.R.id.gallery_bannerAd);
        // The albums page asked for a banner in gallery_bannerAd, and with no fill the container
        // has no child views.
        assertTrue(bannerSlots.contains(albumsBanner));
        assertEquals(0, albumsBanner.getChildCount());

        GalleryAlbumTest.openAlbum(activity, "Trip");
        // Opening Trip checked the interstitial exactly once, for placement 100, found nothing
        // loaded, and the album page opened.
        assertEquals(List.of(100), interstitialChecks);
        View page = GalleryAlbumTest.shownPage(activity, ChildAlbumFragment.class);
        assertTrue(bannerSlots.contains(page.<ViewGroup>findViewById(res.R.id.gallery_bannerAd)));
        assertEquals(0, page.<ViewGroup>findViewById(res.R.id.gallery_bannerAd).getChildCount());
        // The gift view is offered, but the promotion has no item for it: no paid item, nothing shown.
        View gift = page.findViewById(res.R.id.iv_gift_cover);
        assertEquals(View.GONE, gift.getVisibility());
        assertEquals(null, gift.getContentDescription());
    }

    /** Lets the delayed posts of the sync and the screens' loads run out. */
    private static void settle() throws Exception {
        // Four rounds of 1100 ms move the main looper 4400 ms ahead in all, and each round waits
        // for the repository's pending changes, so delayed work and the work it posts in turn get
        // to run.
        for (int round = 0; round < 4; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            GalleryAlbumTest.waitForRepository();
        }
        idle();
    }

    /** On this screen the picker's album grid lays an ad cell after each 64 items (16 rows of 4). */
    @Test
    @Config(qualifiers = "w400dp-h400dp")
    public void thePickersGridAdCellsTakeNoRoomWhenNoAdLoads() throws Exception {
        // key-select-album false with an album name starts the picker in item-picking mode for a
        // new album named Summer.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GalleryPickerActivity.class)
                .putExtra("key-album-name", "Summer").putExtra("key-select-album", false);
        ActivityController<GalleryPickerActivity> picker = Robolectric.buildActivity(GalleryPickerActivity.class, start).setup();
        controller = picker;
        settle();
        RecyclerView albums = picker.get().findViewById(res.R.id.album_picker_list);
        // The album list fills asynchronously, so it is waited for before its first child is
        // tapped.
        GalleryAlbumTest.idleUntil(() -> albums.getChildCount() > 0);
        albums.getChildAt(0).performClick();
        settle();
        RecyclerView items = picker.get().findViewById(gallery.R.id.media_item_recycler_view);
        // the album's 64 photos load on Dispatchers.IO
        GalleryAlbumTest.idleUntil(() -> items.getAdapter().getItemCount() > 64);
        MediaAdapter adapter = (MediaAdapter) items.getAdapter();
        int ads = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getMediaItem(i) instanceof AdItem) {
                ads++;
                // The cell the grid makes and binds for it: with no ad loaded it keeps no height.
                RecyclerView.ViewHolder cell = adapter.createViewHolder(items, adapter.getItemViewType(i));
                // The cell is made and bound directly, so the check also covers an ad cell that
                // the layout has not drawn.
                adapter.bindViewHolder(cell, i);
                assertEquals(0, cell.itemView.getLayoutParams().height);
            }
        }
        // Makes sure at least one ad cell was checked, since an empty loop would assert nothing.
        assertTrue(ads > 0);
    }
}
