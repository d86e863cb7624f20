/*
 * Exercises the home screen's first category page and its newspaper tab through the real activity.
 * Each row shows one newspaper's news, which is filled from the server and cached in the SQLite
 * newslist table. That table is keyed by newspaper id joined to category key, with a timestamp in
 * Unix seconds. The tests edit the table directly through DBManager's private helper so that
 * cached text can be told from fresh text, then start a new HomeActivity and wait for the page to
 * show it. Helpers return a pager page, read the newspaper an intent opens, and update stored
 * rows.
 */
package com.zalvetor.android.banglapapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalvetor.android.banglapapers.controller.home.HomeActivity;
import com.zalvetor.android.banglapapers.controller.home.NewspaperListAdapter;
import com.zalvetor.android.banglapapers.controller.news.NewsCategoryActivity;
import com.zalvetor.android.banglapapers.controller.news.NewsDetailsActivity;
import com.zalvetor.android.banglapapers.model.bean.NewsItem;
import com.zalvetor.android.banglapapers.model.bean.Newspaper;
import com.zalvetor.android.banglapapers.model.db.DBManager;
import com.zalvetor.android.banglapapers.model.db.DatabaseHelper;
import com.zalvetor.android.banglapapers.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Category tabs and the "paper" tab of the home screen, against the stand-in API server.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {

    /**
     * The latest headlines the server holds for newspapers 1 and 2. Seeing them shows a row was
     * filled from the server rather than from an edited SQLite copy.
     */
    private static final String BN_LATEST = "নদীর তীরে নতুন সেতুর কাজ শুরু";
    private static final String EN_LATEST = "City council approves riverside park plan";

    @Test
    public void rowFillsFromServerThenReadsSqliteWithinTheHour() {
        TestUtil.resetAppState();
        RecyclerView rows = page(TestUtil.startHome(), 0).findViewById(R.id.home_recycler_view);
        TestUtil.waitUntil(() -> TestUtil.texts(rows).contains(EN_LATEST) && TestUtil.texts(rows).contains(BN_LATEST));
        assertEquals(2, rows.getChildCount());
        assertTrue(TestUtil.texts(rows.getChildAt(0)).startsWith("দৈনিক সকাল\n" + BN_LATEST));
        assertTrue(TestUtil.texts(rows.getChildAt(1)).startsWith("The Daily Ledger\n" + EN_LATEST));
        // The key joins newspaper id and category key, so "2latest" is newspaper 2's latest list,
        // and two rows means both of its items were stored.
        Cursor cursor = db().query("SELECT newslist_time FROM newslist WHERE newspaperid_categoryid=?",
                new String[]{"2latest"});
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        // newslist_time holds Unix seconds, so a freshly stored row must lie within a minute of
        // now.
        assertTrue(Math.abs(cursor.getLong(0) - System.currentTimeMillis() / 1000) < 60);
        cursor.close();

        // A second load within the hour shows what SQLite holds.
        setStored("2latest", "news_title", "Kept in SQLite");
        // A new activity is started for each load, so the page is built afresh and reads whatever
        // the table now holds.
        View again = page(TestUtil.startHome(), 0);
        TestUtil.waitUntil(() -> TestUtil.texts(again).contains("Kept in SQLite"));
        assertFalse(TestUtil.texts(again).contains(EN_LATEST));

        // Past the hour the row goes back to the server.
        ageStored("2latest", 3601);
        View later = page(TestUtil.startHome(), 0);
        TestUtil.waitUntil(() -> TestUtil.texts(later).contains(EN_LATEST));
        assertFalse(TestUtil.texts(later).contains("Kept in SQLite"));
    }

    @Test
    public void rowRefreshAndSwipeRefreshReloadFromServer() {
        TestUtil.resetAppState();
        View first = page(TestUtil.startHome(), 0);
        TestUtil.waitUntil(() -> TestUtil.texts(first).contains(EN_LATEST) && TestUtil.texts(first).contains(BN_LATEST));
        // Both rows get distinct stored titles, so each kind of reload can be checked row by row.
        setStored("1latest", "news_title", "Stored bn");
        setStored("2latest", "news_title", "Stored en");
        View page = page(TestUtil.startHome(), 0);
        TestUtil.waitUntil(() -> TestUtil.texts(page).contains("Stored bn") && TestUtil.texts(page).contains("Stored en"));

        RecyclerView rows = page.findViewById(R.id.home_recycler_view);
        // The refresh button of row 1, which is newspaper 2, reloads only that row. Its server
        // headline returns while row 0 keeps its stored title.
        rows.getChildAt(1).findViewById(R.id.refresh).performClick();
        TestUtil.waitUntil(() -> TestUtil.texts(page).contains(EN_LATEST));
        assertTrue(TestUtil.texts(page).contains("Stored bn"));

        SwipeRefreshLayout swipe = page.findViewById(R.id.allnews_swipe_layout);
        // Reads the listener from SwipeRefreshLayout's private mListener field and calls it
        // directly, as a finished swipe would. Both rows then reload, and the refreshing indicator
        // must be off again.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        TestUtil.waitUntil(() -> TestUtil.texts(page).contains(BN_LATEST) && TestUtil.texts(page).contains(EN_LATEST));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void rowsBindStoredNewsWithoutIdsAndABlankReplyHidesTheRowsOldNews() {
        TestUtil.resetAppState();
        View first = page(TestUtil.startHome(), 0);
        TestUtil.waitUntil(() -> TestUtil.texts(first).contains(EN_LATEST));
        // Clears the news ids of newspaper 2's stored rows, and the next page must still bind
        // those rows and show both headlines.
        setStored("2latest", "newsid", null);
        View page = page(TestUtil.startHome(), 0);
        TestUtil.waitUntil(() -> TestUtil.texts(page).contains(EN_LATEST) && TestUtil.texts(page).contains(BN_LATEST));

        // An empty or failed reply gives the row the single blank item.
        RecyclerView rows = page.findViewById(R.id.home_recycler_view);
        // With no item animator, the changed row is rebound at once, so getChildAt(1) below is the
        // updated row.
        rows.setItemAnimator(null);
        HashMap<Integer, ArrayList<NewsItem>> blank = new HashMap<>();
        // The map is keyed by row position 1, the same position passed to updateSingleItem. A
        // single empty NewsItem is the blank item that a failed or empty reply produces.
        blank.put(1, new ArrayList<>(Collections.singletonList(new NewsItem())));
        ((NewspaperListAdapter) rows.getAdapter()).updateSingleItem(blank, 1);
        TestUtil.waitUntil(() -> true);
        assertFalse(TestUtil.texts(rows.getChildAt(1)).contains(EN_LATEST));
    }

    @Test
    public void titleArrowAndNewsItemOpenTheirScreens() {
        TestUtil.resetAppState();
        HomeActivity home = TestUtil.startHome();
        View page = page(home, 0);
        TestUtil.waitUntil(() -> TestUtil.texts(page).contains(EN_LATEST));
        RecyclerView rows = page.findViewById(R.id.home_recycler_view);

        // The title in row 1 and the arrow in row 0 each open NewsCategoryActivity for their own
        // newspaper, which is 2 and 1 respectively.
        rows.getChildAt(1).findViewById(R.id.tv_newspaper_title_test).performClick();
        assertEquals("2", openedNewspaper(shadowOf(home).getNextStartedActivity()).getNewspaperId());
        rows.getChildAt(0).findViewById(R.id.redirect_newspaper).performClick();
        assertEquals("1", openedNewspaper(shadowOf(home).getNextStartedActivity()).getNewspaperId());

        RecyclerView news = rows.getChildAt(1).findViewById(R.id.recycler_view_list_test);
        // Tapping the second news item of row 1 opens details at index 1 with the whole row list,
        // whose item 1 is news 202.
        news.getChildAt(1).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra(AppConstants.keyNewsNo, -1));
        ArrayList<NewsItem> list = details.getParcelableArrayListExtra(AppConstants.keyNewsList);
        assertEquals("202", list.get(1).getNewsId());
    }

    @Test
    public void paperTabListsAllNewspapersAndALogoOpensItsPage() {
        TestUtil.resetAppState();
        HomeActivity home = TestUtil.startHome();
        // Position 3 is the Newspapers tab in the server's category order.
        View page = selectTab(home, 3);
        RecyclerView logos = page.findViewById(R.id.newspaper_recyclerview);
        // There is one logo row per newspaper in the configuration, so two rows are expected.
        TestUtil.waitUntil(() -> logos.getChildCount() == 2);
        logos.getChildAt(1).findViewById(R.id.newspaper_container).performClick();
        assertEquals("The Daily Ledger", openedNewspaper(shadowOf(home).getNextStartedActivity()).getNewspaperName());
    }

    /** Selects the home tab at this position and returns its page. */
    static View selectTab(HomeActivity home, int position) {
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(position).select();
        TestUtil.waitUntil(() -> true);
        return page(home, position);
    }

    static View page(HomeActivity home, int position) {
        ViewPager pager = home.findViewById(R.id.viewpager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    static Newspaper openedNewspaper(Intent intent) {
        assertEquals(NewsCategoryActivity.class.getName(), intent.getComponent().getClassName());
        // NewsCategoryActivity gets the Newspaper as a Serializable under keyNewsItem, inside the
        // bundle stored under keyBundleData.
        return (Newspaper) intent.getBundleExtra(AppConstants.keyBundleData).getSerializable(AppConstants.keyNewsItem);
    }

    private static DatabaseHelper db() {
        // getInstance is called first so that DBManager's static dbHelper exists before the
        // private field is read.
        DBManager.getInstance(RuntimeEnvironment.getApplication());
        return ReflectionHelpers.getStaticField(DBManager.class, "dbHelper");
    }

    /**
     * Sets one column in every newslist row under this key, and a null value clears that column.
     */
    private static void setStored(String key, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        db().updateRow("newslist", values, "newspaperid_categoryid=?", new String[]{key});
    }

    private static void ageStored(String key, long seconds) {
        ContentValues values = new ContentValues();
        // Writes a time that many seconds before now, in the same Unix seconds the table uses.
        values.put("newslist_time", System.currentTimeMillis() / 1000 - seconds);
        db().updateRow("newslist", values, "newspaperid_categoryid=?", new String[]{key});
    }
}
