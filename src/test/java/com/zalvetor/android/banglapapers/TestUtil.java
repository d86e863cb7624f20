package com.zalvetor.android.banglapapers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalvetor.android.banglapapers.controller.home.HomeActivity;
import com.zalvetor.android.banglapapers.model.db.DBManager;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.util.PreferenceHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

    /**
     * Starts the launcher activity past the first-run tutorial and waits for its categories.
     */
    public static HomeActivity startHome() {
        PreferenceHelper.putBoolean(RuntimeEnvironment.getApplication(), AppConstants.keyShowTutorial, true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.viewpager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1
                && pager.getChildCount() > 0);
        return home;
    }

    /** The visible texts under this view, one a line. */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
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
