/*
 * Base of the Robolectric tests that need the emulated device. Before each test it sets an Android
 * id, starts Picasso's content provider, and points xUtils at this test's application. waitFor
 * drives the main looper while requests run on other threads. withoutNetwork breaks the proxy for
 * the duration of a block.
 */
package com.mirino.appstore;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.time.Duration;

/** Robolectric as the device: one with an Android id, its network reaching the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void deviceWithAnId() {
        // A device answers this id through Settings.System too (it moved to Secure); Robolectric needs it put there.
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The key is Secure.ANDROID_ID's name, written into the System table so a read through
        // either table finds the same value.
        Settings.System.putString(resolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The manifest's providers, which Robolectric does not start by itself.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.mirino.appstore.com.squareup.picasso");
        // One application a process, as on a device: xUtils keeps the first one it was given, and
        // its disk caches in that one's folders (a finished test's, now gone); it is handed this test's.
        try {
            // x.Ext.app is a static field, so it outlives the application that set it. It is
            // overwritten through reflection because it is private.
            java.lang.reflect.Field app = x.Ext.class.getDeclaredField("app");
            app.setAccessible(true);
            app.set(null, RuntimeEnvironment.getApplication());
            // Clearing the map means each cache is opened again, under this test's application
            // folders.
            java.lang.reflect.Field caches = org.xutils.cache.LruDiskCache.class.getDeclaredField("DISK_CACHE_MAP");
            caches.setAccessible(true);
            ((java.util.Map<?, ?>) caches.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, while the app's requests go out and come back. */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        // The deadline is 15 seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Advancing the main looper's clock by 50 ms runs posted and delayed tasks that are
            // due. The 20 ms sleep gives real time to background threads, such as network
            // callbacks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Runs r with the proxy (the only way out) pointed at a closed port, so requests fail. */
    public static void withoutNetwork(Runnable r) {
        // Both ports must already be set: System.setProperty throws NullPointerException for a
        // null value when the finally block restores them.
        String http = System.getProperty("http.proxyPort"), https = System.getProperty("https.proxyPort");
        System.setProperty("http.proxyPort", "1");
        System.setProperty("https.proxyPort", "1");
        try {
            r.run();
        } finally {
            System.setProperty("http.proxyPort", http);
            System.setProperty("https.proxyPort", https);
        }
    }
}
