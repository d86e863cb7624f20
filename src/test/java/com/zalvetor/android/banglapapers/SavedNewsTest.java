/*
 * Robolectric tests for saving news. Each test resets the shared app state and opens news details
 * through NewsDetailsTest helpers. It waits for the first details paragraph to load from the API
 * test server, presses the save menu item, then checks the stored row through DBManager. The first
 * test stops the server and reports no network, so reopened details and the home screen's saved
 * tab must read the saved copy. The second checks that repeated saves keep the gallery once, and
 * the third mixes push-opened and tab-opened news before checking the third home tab.
 */
package com.zalvetor.android.banglapapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalvetor.android.banglapapers.controller.home.HomeActivity;
import com.zalvetor.android.banglapapers.controller.news.NewsDetailsActivity;
import com.zalvetor.android.banglapapers.model.bean.NewsItem;
import com.zalvetor.android.banglapapers.model.db.DBManager;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedNewsTest {

    @Test
    public void savedNewsReadsOfflineFromSavedTab() {
        // Resets first so the database singleton and cached lists left by an earlier test do not
        // affect which news counts as saved.
        TestUtil.resetAppState();
        Context app = RuntimeEnvironment.getApplication();
        NewsItem item = NewsDetailsTest.listItem("2", "201", "en", "latest");
        item.setNewsPaperName("The Daily Ledger");
        NewsDetailsActivity details = NewsDetailsTest.openDetails(0, item);
        View page = NewsDetailsTest.shownPage(details);
        // Waits until the first details paragraph holds text, so the save below acts on news whose
        // details have loaded.
        TestUtil.waitUntil(() -> NewsDetailsTest.text(page, R.id.newsDetails_one).length() > 0);
        assertTrue(shadowOf(details).clickMenuItem(R.id.saveNews));
        // The saved row is keyed by paper id and news id joined: "2" and "201" give "2201".
        assertTrue(DBManager.getInstance(app).isNewsSaved("2201"));
        // The PopupMenu serves only as a source of an empty Menu. The activity's own create and
        // prepare callbacks fill it, so the save item's title can be read after saving.
        Menu menu = new PopupMenu(details, page).getMenu();
        details.onCreateOptionsMenu(menu);
        details.onPrepareOptionsMenu(menu);
        assertEquals(details.getString(R.string.unsave_news), menu.findItem(R.id.saveNews).getTitle().toString());

        // The port is kept so the finally block can restart the server on the same port.
        int port = ApiTestServer.server.getPort();
        ApiTestServer.server.stop();
        try {
            // With the server stopped, the news cache emptied and no active network reported, the
            // details below have only the saved copy to come from.
            AppConstants.newsItemCache.evictAll();
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            // The same list item, without details, now reads the saved copy.
            View copy = NewsDetailsTest.shownPage(NewsDetailsTest.openDetails(0, NewsDetailsTest.listItem("2", "201", "en", "latest")));
            // "1/3" shows the saved copy kept all three gallery images, and the second paragraph
            // shows the full body was kept.
            assertEquals("1/3", NewsDetailsTest.text(copy, R.id.galleryImageCounter));
            assertTrue(NewsDetailsTest.text(copy, R.id.newsDetails_two).endsWith("every quarter."));

            // Marks the tutorial as shown, so the launcher opens the home screen directly.
            PreferenceHelper.putBoolean(app, AppConstants.keyShowTutorial, true);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            ViewPager pager = home.findViewById(R.id.viewpager);
            // Offline, the pager is expected to hold a single page, the saved news one.
            TestUtil.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
            TestUtil.waitUntil(() -> home.findViewById(R.id.savedNewsPaperName) != null);
            assertEquals("The Daily Ledger", ((TextView) home.findViewById(R.id.savedNewsPaperName)).getText().toString());
            TextView category = home.findViewById(R.id.savedNewsCategoryDisplay);
            assertEquals("latest", category.getText().toString());
            // Clicking the category opens its list of saved news, which should hold just the one
            // saved row.
            category.performClick();
            TestUtil.waitUntil(() -> {
                RecyclerView list = home.findViewById(R.id.recycler_view_news_list);
                return list != null && list.getChildCount() == 1;
            });
            RecyclerView list = home.findViewById(R.id.recycler_view_news_list);
            // The tap goes through the list's touch dispatch, as a finger would, instead of
            // clicking the row view directly.
            tap(list, list.getChildAt(0));
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());

            // Robolectric only records the started intent, so the test builds the activity from
            // it.
            NewsDetailsActivity offline = Robolectric.buildActivity(NewsDetailsActivity.class, next).setup().get();
            View savedPage = NewsDetailsTest.shownPage(offline);
            assertEquals("title 201", NewsDetailsTest.text(savedPage, R.id.newsTitle));
            assertEquals("1/3", NewsDetailsTest.text(savedPage, R.id.galleryImageCounter));
            assertEquals(View.VISIBLE, savedPage.findViewById(R.id.newsDetails_two).getVisibility());
            assertTrue(NewsDetailsTest.text(savedPage, R.id.newsDetails_two).endsWith("every quarter."));

            // On an item already saved, the same menu item unsaves and removes the row.
            assertTrue(shadowOf(offline).clickMenuItem(R.id.saveNews));
            assertFalse(DBManager.getInstance(app).isNewsSaved("2201"));
        } finally {
            // Restarting in finally keeps the server up for later tests even when an assertion
            // fails.
            ApiTestServer.server.start(port);
        }
    }

    @Test
    public void resavedNewsKeepsItsGalleryOnce() {
        TestUtil.resetAppState();
        Context app = RuntimeEnvironment.getApplication();
        NewsDetailsActivity details = NewsDetailsTest.openDetails(0, NewsDetailsTest.listItem("2", "201", "en", "latest"));
        View page = NewsDetailsTest.shownPage(details);
        TestUtil.waitUntil(() -> NewsDetailsTest.text(page, R.id.newsDetails_one).length() > 0);
        // Going by the first test, where a press on saved news unsaves it, three presses save,
        // unsave and save again. The stored row must then hold three gallery urls, the gallery
        // counted once.
        shadowOf(details).clickMenuItem(R.id.saveNews);
        shadowOf(details).clickMenuItem(R.id.saveNews);
        shadowOf(details).clickMenuItem(R.id.saveNews);
        assertEquals(3, DBManager.getInstance(app).getNewsByPaperIdAndNewsId("2201").getGalleryUrlList().size());
    }

    @Test
    public void tabOpenedNewsSavesUnderItsOwnCategoryBesidePushOpenedNews() {
        TestUtil.resetAppState();
        Context app = RuntimeEnvironment.getApplication();
        // Skips the tutorial for both push-started home screens.
        PreferenceHelper.putBoolean(app, AppConstants.keyShowTutorial, true);
        NewsDetailsActivity details = null;
        // A push opens 201, then 202, which is saved: no paper name of its own, no category key.
        for (String newsId : new String[]{"201", "202"}) {
            // Each push intent starts HomeActivity with language, paper and news ids, and
            // HomeActivity in turn starts NewsDetailsActivity. The test builds that recorded
            // activity itself.
            Intent push = new Intent(app, HomeActivity.class).putExtra("language", "en")
                    .putExtra("paper_id", "2").putExtra("news_id", newsId).putExtra("push_news_title", "pushed");
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, push).setup().get();
            details = Robolectric.buildActivity(NewsDetailsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            View page = NewsDetailsTest.shownPage(details);
            TestUtil.waitUntil(() -> NewsDetailsTest.text(page, R.id.newsDetails_one).length() > 0);
        }
        // Only 202 is saved, since details holds the activity from the last loop pass.
        shadowOf(details).clickMenuItem(R.id.saveNews);

        // 201 again, from its category tab, and saved.
        NewsItem item = NewsDetailsTest.listItem("2", "201", "en", "latest");
        item.setNewsPaperName("The Daily Ledger");
        NewsDetailsActivity fromTab = NewsDetailsTest.openDetails(0, item);
        View page = NewsDetailsTest.shownPage(fromTab);
        TestUtil.waitUntil(() -> NewsDetailsTest.text(page, R.id.newsDetails_one).length() > 0);
        shadowOf(fromTab).clickMenuItem(R.id.saveNews);
        // 201 saved from its tab must carry the paper name set on the list item and all three
        // gallery urls, beside 202 from the push.
        NewsItem saved = DBManager.getInstance(app).getNewsByPaperIdAndNewsId("2201");
        assertEquals("The Daily Ledger", saved.getNewsPaperName());
        assertEquals(3, saved.getGalleryUrlList().size());

        // With news saved, the home screen moves the saved tab to the third place.
        View kept = CategoryTabTest.selectTab(TestUtil.startHome(), 2);
        TestUtil.waitUntil(() -> TestUtil.texts(kept).contains("latest"));
        assertTrue(TestUtil.texts(kept).contains(app.getString(R.string.push_Category)));
    }

    /**
     * Sends a down event, then an up event 50 ms later, at the child's centre. getLeft and getTop
     * are relative to the list, so the point is in the list's own coordinates. For example, a
     * child at left 0 and width 480 gives x 240.
     */
    static void tap(RecyclerView list, View child) {
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
