package com.zalvetor.android.banglapapers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalvetor.android.banglapapers.model.db.DBManager;
import com.zalvetor.android.banglapapers.util.AppConstants;

import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * Waits for work that the app hands to OkHttp and image loader threads, running the main looper
 * meanwhile.
 */
public final class TestUtil {

    private TestUtil() {
    }

    /**
     * Starts the stand-in API server if needed and clears the process-wide state that one test's
     * application would otherwise leave to the next: the database singleton and the shared lists.
     */
    public static void resetAppState() {
        ApiTestServer.start();
        ReflectionHelpers.setStaticField(DBManager.class, "DB_MANAGER", null);
        ReflectionHelpers.setStaticField(DBManager.class, "dbHelper", null);
        ReflectionHelpers.setStaticField(DBManager.class, "mContext", null);
        AppConstants.newspapers = null;
        AppConstants.radioChannels = null;
        AppConstants.radioChannelIndex = -1;
        AppConstants.newsItemCache.evictAll();
    }

    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
