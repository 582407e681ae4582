/*
 * Drives MediaStoreObserver with a main-looper Handler and a proxy data source that only counts
 * onReloadAll calls, then steps the paused looper by hand to check the debounce timing.
 */
package com.fenvaro.photos.gallery.data;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** A burst of MediaStore changes makes the data source reload once, a second after the last. */
@RunWith(RobolectricTestRunner.class)
public class MediaStoreObserverTest {
    @Test
    public void burstOfChangesReloadsOnceAfterTheLast() {
        AtomicInteger reloads = new AtomicInteger();
        // The dynamic proxy answers every interface method with null, which works only while the
        // observer calls methods that return void or an object type.
        MediaDataSource source = (MediaDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MediaDataSource.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onReloadAll")) {
                        reloads.incrementAndGet();
                    }
                    return null;
                });
        MediaStoreObserver observer = new MediaStoreObserver(source, new Handler(Looper.getMainLooper()));
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // Change at 0, second change at 600 restarts the wait, check at 1200 is 600 after the last
        // change with no reload; by 1700, 1100 after the last change, exactly one reload has run.
        observer.onChange(false, uri);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        observer.onChange(false, uri);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(0, reloads.get());

        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(1, reloads.get());
    }
}
