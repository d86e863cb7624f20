/*
 * Tests the news details screen and the two routes by which a push or a link reaches it. Static
 * helpers build NewsItem lists, start NewsDetailsActivity with them and find the fragment the
 * pager currently shows. The push and link tests go through HomeActivity, and through
 * IntentForwardActivity for links. In each case they read the recorded started intent and build
 * the next activity from it. The last test opens the font size dialog from the menu and checks
 * both the body text size and the saved preference.
 */
package com.zalvetor.android.banglapapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvetor.android.banglapapers.controller.IntentForwardActivity;
import com.zalvetor.android.banglapapers.controller.home.HomeActivity;
import com.zalvetor.android.banglapapers.controller.news.NewsDetailsActivity;
import com.zalvetor.android.banglapapers.model.api.BPapersAPI;
import com.zalvetor.android.banglapapers.model.bean.NewsItem;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.util.PreferenceHelper;
import com.zalvetor.android.banglapapers.view.FontSizeDialogFragment;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailsTest {

    /** A list item as the home category row hands it to the details screen. */
    static NewsItem listItem(String paperId, String newsId, String language, String categoryKey) {
        // The title is derived from the news id ("title 201"), so an assertion can tell which item
        // a page shows; category id and name both take the same key.
        NewsItem item = new NewsItem();
        item.setNewspaperId(paperId);
        item.setNewsId(newsId);
        item.setLanguage(language);
        item.setNewsTitle("title " + newsId);
        item.setNewsCategoryId(categoryKey);
        item.setNewsCategoryName(categoryKey);
        return item;
    }

    /**
     * A position below 0 leaves keyNewsNo out entirely, which tests the screen's handling of a
     * missing start index.
     */
    static NewsDetailsActivity openDetails(int position, NewsItem... items) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class);
        ArrayList<NewsItem> list = new ArrayList<>();
        for (NewsItem item : items) list.add(item);
        intent.putParcelableArrayListExtra(AppConstants.keyNewsList, list);
        if (position >= 0) intent.putExtra(AppConstants.keyNewsNo, position);
        return Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
    }

    /** The page the pager shows. */
    static View shownPage(NewsDetailsActivity activity) {
        // The pager attaches its fragments after setup, so the visible one is waited for before
        // its view is taken.
        TestUtil.waitUntil(() -> currentFragment(activity) != null);
        return currentFragment(activity).getView();
    }

    static Fragment currentFragment(NewsDetailsActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // ViewPager's fragment adapters set the user-visible hint only on the current page. A
            // fragment whose view is still null is not yet usable.
            if (f.getUserVisibleHint() && f.getView() != null) return f;
        }
        return null;
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsLoadWithGalleryCounterAndSplitBody() {
        TestUtil.resetAppState();
        // With two items and position 1, the screen opens on the second item, news 201.
        NewsDetailsActivity activity = openDetails(1, listItem("2", "202", "en", "latest"), listItem("2", "201", "en", "latest"));
        View page = shownPage(activity);
        // The body is filled only when the details reply arrives, later than the title, which
        // comes from the list item.
        TestUtil.waitUntil(() -> text(page, R.id.newsDetails_one).length() > 0);
        assertEquals("title 201", text(page, R.id.newsTitle));
        assertEquals("12 May 2024, 10:00", text(page, R.id.newsTime));
        // No size is saved yet: the body takes the default size.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, AppConstants.defaultFontSize,
                page.getResources().getDisplayMetrics()), ((TextView) page.findViewById(R.id.newsDetails_one)).getTextSize(), 0.01f);
        assertEquals(View.VISIBLE, page.findViewById(R.id.galleryContainer).getVisibility());
        ViewPager gallery = page.findViewById(R.id.galleryPager);
        // Three gallery images; the counter is 1-based, so it reads "1/3" and then "3/3" at index
        // 2.
        assertEquals(3, gallery.getAdapter().getCount());
        assertEquals("1/3", text(page, R.id.galleryImageCounter));
        gallery.setCurrentItem(2);
        assertEquals("3/3", text(page, R.id.galleryImageCounter));
        // The body is split across two text views: the first holds the opening text and the second
        // the end.
        assertEquals(View.VISIBLE, page.findViewById(R.id.newsDetails_two).getVisibility());
        assertTrue(text(page, R.id.newsDetails_one).startsWith("The city council voted"));
        assertTrue(text(page, R.id.newsDetails_two).endsWith("every quarter."));
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.fl_adplaceholder)).getChildCount());
        // The cache key is the paper id followed by the news id: "2" + "201" = "2201".
        assertNotNull(AppConstants.newsItemCache.get("2201"));
        // On mobile data (Robolectric's default network) the gallery shows placeholders until tapped.
        gallery.findViewById(R.id.news_details_image).performClick();
        String lastImage = BPapersAPI.BASE_URL + "images/news-4.png";
        // ImageLoader's memory-cache keys begin with the image URI and add the target size, so a
        // prefix match is used for the last gallery image.
        TestUtil.waitUntil(() -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(lastImage)));
    }

    @Test
    public void pushExtrasOpenTheNewsInDetails() {
        TestUtil.resetAppState();
        PreferenceHelper.putBoolean(RuntimeEnvironment.getApplication(), AppConstants.keyShowTutorial, true);
        // The push data travels as plain string extras: language, paper id, news id and title.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("language", "en").putExtra("paper_id", "2").putExtra("news_id", "201")
                .putExtra("push_news_title", "Park plan approved");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, push).setup().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, next).setup().get();
        View page = shownPage(details);
        TestUtil.waitUntil(() -> text(page, R.id.newsDetails_one).length() > 0);
        // The title shown is the push title, not "title 201".
        assertEquals("Park plan approved", text(page, R.id.newsTitle));
        assertEquals("1/3", text(page, R.id.galleryImageCounter));
    }

    @Test
    public void linkOpensHomeWithPushExtrasAndHomeOpensItsNews() {
        TestUtil.resetAppState();
        PreferenceHelper.putBoolean(RuntimeEnvironment.getApplication(), AppConstants.keyShowTutorial, true);
        // A VIEW intent whose query carries the same keys as the push extras.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://papers.example/news?language=bn&paper_id=1&news_id=101&push_news_title=Bridge"));
        ActivityController<IntentForwardActivity> forwarder = Robolectric.buildActivity(IntentForwardActivity.class, link).setup();
        IntentForwardActivity forward = forwarder.get();
        // The forwarder finishes itself after passing the link on, so waiting for isFinishing
        // ensures the started intent has been recorded.
        TestUtil.waitUntil(forward::isFinishing);
        Intent home = shadowOf(forward).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", home.getStringExtra("paper_id"));
        assertEquals("101", home.getStringExtra("news_id"));
        assertEquals("Bridge", home.getStringExtra("push_news_title"));
        // paper_name is not in the link; the forwarder fills it in, so only its presence is
        // checked.
        assertNotNull(home.getStringExtra("paper_name"));

        // A second link handed to the running forwarder is the one passed on.
        forwarder.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://papers.example/news?language=en&paper_id=2&news_id=202&push_news_title=Park")));
        // Lets the intent delivered through onNewIntent be handled before the recorded intent is
        // read.
        TestUtil.waitUntil(() -> true);
        assertEquals("202", shadowOf(forward).getNextStartedActivity().getStringExtra("news_id"));

        // A link without a query opens nothing and still closes the forwarder.
        IntentForwardActivity bare = Robolectric.buildActivity(IntentForwardActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://papers.example/news"))).setup().get();
        TestUtil.waitUntil(bare::isFinishing);
        // A link without a query must lead to no started activity at all.
        assertNull(shadowOf(bare).getNextStartedActivity());

        // HomeActivity opened with the link itself as its data reads the same query.
        HomeActivity fromUri = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_VIEW, link.getData())).setup().get();
        // Started straight from the link's data, HomeActivity goes directly to details with a
        // one-item news list built from the query.
        Intent next = shadowOf(fromUri).getNextStartedActivity();
        ArrayList<NewsItem> list = next.getParcelableArrayListExtra(AppConstants.keyNewsList);
        assertEquals("1", list.get(0).getNewspaperId());
        assertEquals("101", list.get(0).getNewsId());
        assertEquals("Bridge", list.get(0).getNewsTitle());
    }

    @Test
    public void unknownNewsShowsNoContentToast() {
        TestUtil.resetAppState();
        // -1 omits the start index, so the pager opens on the first item, news 201.
        NewsDetailsActivity activity = openDetails(-1, listItem("2", "201", "en", "latest"), listItem("2", "999", "en", "latest"));
        View first = shownPage(activity);
        TestUtil.waitUntil(() -> text(first, R.id.newsDetails_one).length() > 0);
        // The unknown page fetches again once it is shown, so its error comes while it is visible.
        ShadowToast.reset();
        ((ViewPager) activity.findViewById(R.id.newsPager)).setCurrentItem(1);
        // Toasts from loading the first page were cleared, so the check below sees only the
        // unknown page's error.
        View page = shownPage(activity);
        TestUtil.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.no_content_found), ShadowToast.getTextOfLatestToast());
        // The page's spinner must also be hidden on this error path, not only after a successful
        // load.
        assertEquals(View.GONE, page.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void fontSizeSliderResizesBodyAndKeepsSize() {
        TestUtil.resetAppState();
        NewsDetailsActivity activity = openDetails(0, listItem("2", "201", "en", "latest"));
        View page = shownPage(activity);
        TestUtil.waitUntil(() -> text(page, R.id.newsDetails_two).length() > 0);
        // clickMenuItem returns true only if the font size item exists and its selection was
        // handled.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.fontsize));
        // The dialog is shown through the current page fragment's child fragment manager under the
        // tag "dialog", not through the activity's manager.
        TestUtil.waitUntil(() -> currentFragment(activity).getChildFragmentManager().findFragmentByTag("dialog") != null);
        FontSizeDialogFragment dialog = (FontSizeDialogFragment) currentFragment(activity).getChildFragmentManager().findFragmentByTag("dialog");
        SeekBar seekBar = dialog.getDialog().findViewById(R.id.dialog_seekbar);
        // The test expects progress 6 to give 24sp, that is 24 × scaledDensity pixels, on both
        // body views at once.
        seekBar.setProgress(6);
        float expected = 24 * activity.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(expected, ((TextView) page.findViewById(R.id.newsDetails_one)).getTextSize(), 0.01);
        assertEquals(expected, ((TextView) page.findViewById(R.id.newsDetails_two)).getTextSize(), 0.01);
        // The size is saved in sp under keyFontSize, so it outlasts this screen.
        assertEquals(24, PreferenceHelper.getInt(activity, AppConstants.keyFontSize, 0));
    }
}
