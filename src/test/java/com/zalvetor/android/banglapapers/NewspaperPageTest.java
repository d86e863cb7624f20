/*
 * Tests the newspaper page, NewsCategoryActivity, which is reached by tapping a logo on a home
 * tab, and the favourites tab. openPage taps a logo, passes the recorded intent to
 * CategoryTabTest.openedNewspaper and builds the page from it. categoryRows waits for the category
 * list and checks its row count. A category row expands a news list inline in a child fragment.
 * Its star stores or removes the category as a favourite through DBManager, which a freshly
 * started home screen then reads for its favourites tab.
 */
package com.zalvetor.android.banglapapers;

import static com.zalvetor.android.banglapapers.CategoryTabTest.openedNewspaper;
import static com.zalvetor.android.banglapapers.CategoryTabTest.selectTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zalvetor.android.banglapapers.controller.home.HomeActivity;
import com.zalvetor.android.banglapapers.controller.news.NewsCategoryActivity;
import com.zalvetor.android.banglapapers.model.db.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The newspaper page and the favourites tab, against the stand-in API server.
 */
@RunWith(RobolectricTestRunner.class)
public class NewspaperPageTest {

    @Test
    public void pageListsThatNewspapersCategoriesAndExpandsOneInline() throws Exception {
        TestUtil.resetAppState();
        // Position 1 is the second logo, The Daily Ledger; the keys used below ("2business") show
        // its paper id is 2.
        NewsCategoryActivity page = openPage(TestUtil.startHome(), 1);
        assertEquals("The Daily Ledger", page.getTitle().toString());
        LinearLayout list = categoryRows(page, 3);
        // TestUtil.texts returns every text in the view, each followed by a newline, in row order.
        assertEquals("Latest\nSports\nBusiness\n", TestUtil.texts(list));

        View sports = list.getChildAt(1);
        sports.findViewById(R.id.newsCategoryDisplay).performClick();
        // Expanding fetches that category's news, so the headline is waited for.
        TestUtil.waitUntil(() -> TestUtil.texts(sports).contains("Young spinner named in test squad"));
        assertTrue(TestUtil.texts(sports).contains("Marathon draws record entries"));
        // A second tap collapses the row. The container hides at once, while the inline fragment
        // goes only after pending work runs, hence the wait before the manager is checked.
        sports.findViewById(R.id.newsCategoryDisplay).performClick();
        assertEquals(View.GONE, sports.findViewById(R.id.newsListFragmentContainer).getVisibility());
        TestUtil.waitUntil(() -> true);
        FragmentManager inline = page.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
        assertTrue(inline.getFragments().isEmpty());

        // With nothing kept in SQLite, a reply that cannot be read ends the spinner that the
        // resumed list showed.
        DBManager.getInstance(page).deleteSavedNewsList("2business");
        View business = list.getChildAt(2);
        // The served reply has an object where the id belongs, so it cannot be read as a news
        // list.
        try (AutoCloseable served = ApiTestServer.serve("news", "[{\"paper\":\"2\",\"cat\":\"business\",\"id\":{}}]")) {
            business.findViewById(R.id.newsCategoryDisplay).performClick();
            // The fragment must be resumed and the spinner gone. Because the spinner is shown on
            // resume, checking GONE alone could pass before it ever appeared.
            TestUtil.waitUntil(() -> inline.getFragments().size() == 1 && inline.getFragments().get(0).isResumed()
                    && business.findViewById(R.id.newsListProgress).getVisibility() == View.GONE);
        }
    }

    @Test
    public void starAddsThenRemovesTheFavourite() {
        TestUtil.resetAppState();
        NewsCategoryActivity page = openPage(TestUtil.startHome(), 0);
        LinearLayout list = categoryRows(page, 2);
        DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
        // On paper 0 the second row is sports, stored under "1sports" for paper id 1.
        View star = list.getChildAt(1).findViewById(R.id.doUndoFavorite);
        star.performClick();
        assertTrue(db.isCategoryExist("1sports"));
        // The stored category name is the paper's own, here in Bangla.
        assertEquals("খেলা", db.getCategoriesOfPaper("1").get(0).getCategoryName());
        star.performClick();
        assertFalse(db.isCategoryExist("1sports"));
        // isFavoriteExist being false means no favourite category of any paper is left.
        assertFalse(db.isFavoriteExist());
    }

    @Test
    public void favouritesTabListsExpandsAndRemovesThroughTheDialog() {
        TestUtil.resetAppState();
        NewsCategoryActivity paper = openPage(TestUtil.startHome(), 1);
        // Makes Business of paper 2 a favourite before a fresh home screen is started.
        categoryRows(paper, 3).getChildAt(2).findViewById(R.id.doUndoFavorite).performClick();

        // The home screen now moves the favourites tab to the fourth place.
        HomeActivity home = TestUtil.startHome();
        assertEquals("Favourites", ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(3).getText().toString());
        View page = selectTab(home, 3);
        assertEquals(View.GONE, page.findViewById(R.id.txtNofavoite).getVisibility());
        // A favourite row shows the paper name and then the category name.
        assertTrue(TestUtil.texts(page).contains("The Daily Ledger\nBusiness\n"));
        page.findViewById(R.id.favoriteNewsCategoryDisplay).performClick();
        TestUtil.waitUntil(() -> TestUtil.texts(page).contains("Garment exports rise for third month"));

        // On the favourites tab the star asks first through a dialog; cancel closes it and keeps
        // the entry.
        page.findViewById(R.id.doUndoFavorite).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(DBManager.getInstance(home).isCategoryExist("2business"));

        page.findViewById(R.id.doUndoFavorite).performClick();
        // Delete removes the favourite from the database and from the tab, and the empty text
        // takes its place.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_btn).performClick();
        assertFalse(DBManager.getInstance(home).isFavoriteExist());
        assertFalse(TestUtil.texts(page).contains("Business"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.txtNofavoite).getVisibility());
    }

    @Test
    public void favouritesTabWithNoneShowsTheEmptyText() {
        TestUtil.resetAppState();
        HomeActivity home = TestUtil.startHome();
        // With no favourite stored, the favourites page is reached at tab index 9 instead of 3.
        View page = selectTab(home, 9);
        assertEquals(View.VISIBLE, page.findViewById(R.id.txtNofavoite).getVisibility());
    }

    /** Waits for the page to list this many categories and returns the list. */
    private static LinearLayout categoryRows(NewsCategoryActivity page, int count) {
        // The container exists only after the page's categories load, so it is looked up once it
        // is present.
        TestUtil.waitUntil(() -> page.findViewById(R.id.newsCategoryListContainer) != null);
        LinearLayout list = page.findViewById(R.id.newsCategoryListContainer);
        assertEquals(count, list.getChildCount());
        return list;
    }

    /** Taps the logo of this newspaper on the "paper" tab and starts the page it asks for. */
    private static NewsCategoryActivity openPage(HomeActivity home, int position) {
        // Index 3 is the logo tab only while no favourite exists, since one favourite moves the
        // favourites tab to that index; openPage therefore runs before any favourite is added.
        RecyclerView logos = selectTab(home, 3).findViewById(R.id.newspaper_recyclerview);
        // Two newspapers are served, so both logo cells must be laid out before one is tapped.
        TestUtil.waitUntil(() -> logos.getChildCount() == 2);
        logos.getChildAt(position).findViewById(R.id.newspaper_container).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        openedNewspaper(intent);
        return Robolectric.buildActivity(NewsCategoryActivity.class, intent).setup().get();
    }
}
