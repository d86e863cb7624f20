/*
 * Runs HomeActivity past the tutorial against the local test server and checks what the home
 * configuration drives. This covers the titles shown by tabs, spinner and pager, settings page
 * paths stored in preferences, the region push topic, and the order of saved news and favourites.
 * It also covers the reload on reconnect, the help page's error dialog, and navigation from the
 * drawer and the menu. startHome sets the tutorial flag and waits for the pager to reach the
 * expected page count. shownCategories reads the tabs and asserts that the spinner and pager agree
 * at each position.
 */
package com.zalvetor.android.banglapapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.zalvetor.android.banglapapers.controller.home.AboutHelpActivity;
import com.zalvetor.android.banglapapers.controller.home.ArchiveActivity;
import com.zalvetor.android.banglapapers.controller.home.HomeActivity;
import com.zalvetor.android.banglapapers.controller.news.NewsCategoryActivity;
import com.zalvetor.android.banglapapers.model.api.BPapersAPI;
import com.zalvetor.android.banglapapers.model.bean.NewsItem;
import com.zalvetor.android.banglapapers.model.bean.Newspaper;
import com.zalvetor.android.banglapapers.model.db.DBManager;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.util.PreferenceHelper;
import com.zalvetor.android.banglapapers.view.MessageDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The home screen against the stand-in server: categories, drawer, menu, offline fallback and
 * network state.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The ten category names in server order, as the tabs show them when no saved news or
     * favourites are stored.
     */
    private static final List<String> CATEGORIES = Arrays.asList("Latest", "Sports", "Business",
            "Newspapers", "Photos", "Videos", "Live TV", "Radio", "Saved News", "Favourites");

    private final Application app = RuntimeEnvironment.getApplication();

    private HomeActivity startHome(int categoryCount) {
        // A true keyShowTutorial skips the tutorial, so the activity goes straight to loading
        // categories.
        PreferenceHelper.putBoolean(app, AppConstants.keyShowTutorial, true);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The page count tells which load has finished. It is 10 once the server's configuration
        // is applied and 1 when only Saved News remains offline.
        TestUtil.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == categoryCount);
        return activity;
    }

    /** The category names as the tabs show them, checked against the spinner and the pager. */
    private static List<String> shownCategories(HomeActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        Spinner spinner = activity.findViewById(R.id.spinner);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            String name = String.valueOf(tabs.getTabAt(i).getText());
            // Each tab's text must equal the pager's page title at the same index and the spinner
            // row's text, so all three keep one order.
            assertEquals(name, pager.getAdapter().getPageTitle(i));
            TextView row = spinner.getAdapter().getView(i, null, spinner).findViewById(R.id.spinner_tv);
            assertEquals(name, row.getText().toString());
            names.add(name);
        }
        assertEquals(names.size(), pager.getAdapter().getCount());
        assertEquals(names.size(), spinner.getAdapter().getCount());
        return names;
    }

    @Test
    public void homeFillsFromStandIn() {
        TestUtil.resetAppState();
        // An older stored topic, also subscribed, which this start must replace.
        PreferenceHelper.putString(app, "FIREBASE_TOPIC", "OldRegion");
        FirebaseMessaging.getInstance().subscribeToTopic("OldRegion");
        // A phone in Dhaka set to Bengali, whose own digits the offset must not take.
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();
        // The default locale and time zone are changed only around the start and are restored in
        // finally, so later tests keep the JVM defaults.
        Locale.setDefault(new Locale("bn", "BD"));
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dhaka"));
        HomeActivity activity;
        try {
            activity = startHome(10);
        } finally {
            Locale.setDefault(locale);
            TimeZone.setDefault(zone);
        }

        assertEquals(CATEGORIES, shownCategories(activity));
        Spinner spinner = activity.findViewById(R.id.spinner);
        // Picking spinner row 4 must move the pager to the same page.
        spinner.setSelection(4);
        TestUtil.waitUntil(() -> true);
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());

        // The configuration's settings section is stored as page paths under these preference
        // keys.
        assertEquals("pages/about.html", PreferenceHelper.getString(app, "KEY_ABOUT", ""));
        assertEquals("pages/help.html", PreferenceHelper.getString(app, "KEY_HELP", ""));
        assertEquals("pages/about-bn.html", PreferenceHelper.getString(app, "KEY_ABOUT_BANGLA", ""));
        assertEquals("pages/help-bn.html", PreferenceHelper.getString(app, "KEY_HELP_BANGLA", ""));
        assertTrue(PreferenceHelper.getString(app, "KEY_SEND_TO_FRIEND", "").startsWith("Read every newspaper"));

        // With the Asia/Dhaka zone the region is SOUTH_ASIA. It must be stored and subscribed, and
        // OldRegion must be unsubscribed.
        String region = "SOUTH_ASIA";
        assertEquals(region, PreferenceHelper.getString(app, "FIREBASE_TOPIC", ""));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains(region));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("OldRegion"));
        // The app's tracker must have recorded a hit for the Home screen.
        assertTrue(((BanglaPapersApp) app).getTracker().getHits().stream()
                .anyMatch(hit -> "Home".equals(hit.get("screenName"))));
    }

    @Test
    public void savedNewsAndFavouritesMoveForward() {
        TestUtil.resetAppState();
        // One saved news item and one favourite category are written before the start. They move
        // Saved News and Favourites up to positions 2 and 3, right after Latest and Sports. The
        // favourite's paper_key joins newspaper id and key, as in 2sports.
        NewsItem news = new NewsItem();
        news.setNewspaperId("1");
        news.setNewsId("101");
        news.setNewsPaperName("দৈনিক সকাল");
        DBManager.getInstance(app).addNewsDB(news);
        ContentValues favourite = new ContentValues();
        favourite.put("key", "sports");
        favourite.put("paper", "2");
        favourite.put("display", "Sports");
        favourite.put("paper_key", "2sports");
        DBManager.getInstance(app).addCategoryDB(favourite);

        HomeActivity activity = startHome(10);
        assertEquals(Arrays.asList("Latest", "Sports", "Saved News", "Favourites", "Business", "Newspapers",
                "Photos", "Videos", "Live TV", "Radio"), shownCategories(activity));
    }

    @Test
    public void offlineFailedLoadLeavesSavedNewsAndReconnectReloads() {
        TestUtil.resetAppState();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // With no active network and the server stopped, both home loads fail.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int port = ApiTestServer.server.getPort();
        ApiTestServer.server.stop();
        HomeActivity activity;
        try {
            activity = startHome(1);
            // onCreate and onResume each load: wait for both failures before the server returns
            TestUtil.waitUntil(() -> ShadowToast.shownToastCount() == 2);
        } finally {
            // The server is restarted on the same port whatever happens, since BPapersAPI keeps
            // that address.
            ApiTestServer.server.start(port);
        }
        // Without a configuration, the pager keeps only the Saved News page and the latest toast
        // shows the internet error.
        assertEquals(Arrays.asList("Saved News"), shownCategories(activity));
        assertEquals(app.getString(R.string.error_internet), ShadowToast.getTextOfLatestToast());

        // A connected Wi-Fi network followed by the CONNECTIVITY_ACTION broadcast makes the
        // activity reload all ten categories.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ViewPager pager = activity.findViewById(R.id.viewpager);
        TestUtil.waitUntil(() -> pager.getAdapter().getCount() == 10);
        assertEquals(CATEGORIES, shownCategories(activity));
    }

    @Test
    public void drawerPickOpensNewspaperPage() {
        TestUtil.resetAppState();
        // Clearing the memory cache first means any logo bitmaps found below were loaded by this
        // start.
        ImageLoader.getInstance().clearMemoryCache();
        HomeActivity activity = startHome(10);
        ListView drawer = activity.findViewById(R.id.left_drawer);
        assertEquals(2, drawer.getAdapter().getCount());
        // Waits until both drawer rows exist and both logos, paper-1 and paper-2 under BASE_URL,
        // are in ImageLoader's memory cache.
        TestUtil.waitUntil(() -> drawer.getChildCount() == 2
                && !MemoryCacheUtils.findCachedBitmapsForImageUri(BPapersAPI.BASE_URL + "logos/paper-1.png",
                ImageLoader.getInstance().getMemoryCache()).isEmpty()
                && !MemoryCacheUtils.findCachedBitmapsForImageUri(BPapersAPI.BASE_URL + "logos/paper-2.png",
                ImageLoader.getInstance().getMemoryCache()).isEmpty());

        // Clicking drawer row 1 opens newspaper 2 and sets the activity title to its name.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsCategoryActivity.class.getName(), intent.getComponent().getClassName());
        Newspaper newspaper = (Newspaper) intent.getBundleExtra(AppConstants.keyBundleData)
                .getSerializable(AppConstants.keyNewsItem);
        assertEquals("2", newspaper.getNewspaperId());
        assertEquals("The Daily Ledger", activity.getTitle().toString());
    }

    @Test
    public void menuOpensHelpAndArchive() {
        TestUtil.resetAppState();
        HomeActivity activity = startHome(10);
        // RoboMenu gives onCreateOptionsMenu a menu to inflate into, so items can be looked up by
        // id and passed to onOptionsItemSelected.
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.menu_archive)));
        assertEquals(ArchiveActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.menu_help)));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutHelpActivity.class.getName(), intent.getComponent().getClassName());
        // The help screen is requested by the value "help", and the page it then loads is BASE_URL
        // joined to the Bengali help path from the configuration.
        assertEquals("help", intent.getStringExtra(AppConstants.keyRequestScreen));

        AboutHelpActivity help = Robolectric.buildActivity(AboutHelpActivity.class, intent).setup().get();
        WebView webView = help.findViewById(R.id.web_view);
        assertEquals(BPapersAPI.BASE_URL + "pages/help-bn.html", shadowOf(webView).getLastLoadedUrl());
        // Opening the help page reports the Help screen name to the tracker.
        assertEquals("Help", ((BanglaPapersApp) app).getTracker().getScreenName());
        // Extras without the screen key load no page.
        AboutHelpActivity bare = Robolectric.buildActivity(AboutHelpActivity.class,
                new Intent().putExtra(AppConstants.keyLanguage, "bn")).setup().get();
        assertNull(shadowOf((WebView) bare.findViewById(R.id.web_view)).getLastLoadedUrl());

        // A connect error reported through the WebViewClient makes the activity show a
        // MessageDialogFragment tagged "alert" with the internet error text. That fragment is
        // found through the framework fragment manager, not the support one.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused",
                shadowOf(webView).getLastLoadedUrl());
        TestUtil.waitUntil(() -> true);
        MessageDialogFragment alert = (MessageDialogFragment) help.getFragmentManager().findFragmentByTag("alert");
        assertNotNull(alert);
        TextView message = alert.getDialog().findViewById(R.id.messageText);
        assertEquals(app.getString(R.string.error_internet), message.getText().toString());
        assertTrue(alert.getDialog().isShowing());
    }
}
