/*
 * Tests the image feature under Robolectric: selecting the image tab loads categories from the
 * API, a category tap starts ImageListActivity, and an image tap starts ImageDetailsActivity with
 * a ViewPager of images. Each test calls TestUtil.resetAppState first, so preferences, cached
 * lists and the shared ImageLoader memory cache from an earlier test do not leak in. Robolectric
 * only records started activities. Each step therefore reads the recorded intent with
 * getNextStartedActivity and builds the next activity from that intent. TestUtil.waitUntil is used
 * before each check, so asynchronous replies and image loads can land first.
 */
package com.zalvetor.android.banglapapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.zalvetor.android.banglapapers.controller.home.HomeActivity;
import com.zalvetor.android.banglapapers.controller.image.ImageDetailsActivity;
import com.zalvetor.android.banglapapers.controller.image.ImageListActivity;
import com.zalvetor.android.banglapapers.model.api.BPapersAPI;
import com.zalvetor.android.banglapapers.model.bean.ImageList;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.view.BanglaPapersTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Images: the home screen's photo tab, a category's image grid and the image pager, against the
 * stand-in API server.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    /**
     * Zero-based, so this selects the fifth tab of the home TabLayout.
     */
    private static final int IMAGE_TAB = 4;

    @Test
    public void categoryOpensListThenDetails() {
        TestUtil.resetAppState();
        HomeActivity home = TestUtil.startHome();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(IMAGE_TAB).select();

        GridView categories = home.findViewById(R.id.imageCategory);
        // Both counts are needed: getChildAt below reads real row views, and these exist only once
        // the grid has laid them out, which can lag behind the adapter count.
        TestUtil.waitUntil(() -> categories.getAdapter().getCount() == 2 && categories.getChildCount() == 2);
        assertEquals("প্রকৃতি", ((TextView) categories.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        // Waits until the first category's logo is in ImageLoader's memory cache, which shows that
        // the logo was actually fetched and not only that the row exists.
        TestUtil.waitUntil(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(
                BPapersAPI.BASE_URL + "logos/imagecat-31.png", ImageLoader.getInstance().getMemoryCache()).isEmpty());

        // performItemClick runs the GridView's item-click listener, and that listener is what asks
        // for the list screen; the start is only recorded.
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        Intent listIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageListActivity.class.getName(), listIntent.getComponent().getClassName());
        ImageListActivity list = Robolectric.buildActivity(ImageListActivity.class, listIntent).setup().get();
        TextView title = list.findViewById(R.id.tv_screen_title);
        assertEquals("প্রকৃতি", title.getText().toString());
        // A fresh BanglaPapersTextView with the Bangla font applied gives the reference typeface;
        // assertSame then requires the title to hold that very same Typeface object.
        BanglaPapersTextView bangla = new BanglaPapersTextView(list);
        bangla.applyBanglaFont();
        assertSame(bangla.getTypeface(), title.getTypeface());
        // The home screen already holds the newspapers, so the drawer fills at once.
        assertEquals(2, ((ListView) list.findViewById(R.id.left_drawer)).getAdapter().getCount());

        RecyclerView grid = list.findViewById(R.id.listImgaeItems);
        // The same two-part wait as the category grid, since children are read by index.
        TestUtil.waitUntil(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        assertEquals("চা বাগান", ((TextView) grid.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());

        grid.getChildAt(0).findViewById(R.id.imageContainer).performClick();
        Intent detailsIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(ImageDetailsActivity.class.getName(), detailsIntent.getComponent().getClassName());
        ImageDetailsActivity details = Robolectric.buildActivity(ImageDetailsActivity.class, detailsIntent).setup().get();
        ViewPager pager = details.findViewById(R.id.pager);
        // The pager's adapter may still be null until the details data arrives, so null is checked
        // before asking for the count of 3.
        TestUtil.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // Pages are found by their "n/3" counter text rather than by child index, because a
        // ViewPager's child order need not follow page order. The title must also be visible
        // before its text is read.
        TestUtil.waitUntil(() -> findPage(pager, "1/3") != null
                && findPage(pager, "1/3").findViewById(R.id.title).getVisibility() == View.VISIBLE);
        assertEquals("বর্ষার নদী", ((TextView) findPage(pager, "1/3").findViewById(R.id.title)).getText().toString());
        // Moving to index 2 makes the pager attach the last page; it is waited for by its "3/3"
        // counter.
        pager.setCurrentItem(2);
        TestUtil.waitUntil(() -> findPage(pager, "3/3") != null);
        assertEquals("সন্ধ্যার আকাশ", ((TextView) findPage(pager, "3/3").findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void noCategoriesShowTheEmptyText() throws Exception {
        TestUtil.resetAppState();
        // ApiTestServer.serve replaces the imageCategories reply with an empty JSON array for the
        // span of the try block only.
        try (AutoCloseable served = ApiTestServer.serve("imageCategories", "[]")) {
            HomeActivity home = TestUtil.startHome();
            ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(IMAGE_TAB).select();
            TestUtil.waitUntil(() -> home.findViewById(R.id.txtNoImageList).getVisibility() == View.VISIBLE);
            // With zero categories, the spinner must be hidden as well as the empty text being
            // shown.
            assertEquals(View.GONE, home.findViewById(R.id.imageCategoryProgress).getVisibility());
        }
    }

    @Test
    public void everySeventhCellIsAFullWidthAdSlot() {
        TestUtil.resetAppState();
        // No newspapers are held yet: the list queues them after its images.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageListActivity.class)
                .putExtra(AppConstants.keyImageCategoryId, "32")
                .putExtra(AppConstants.keyImageCategoryName, "City Life")
                .putExtra(AppConstants.keyLanguage, "en");
        ImageListActivity list = Robolectric.buildActivity(ImageListActivity.class, intent).setup().get();
        RecyclerView grid = list.findViewById(R.id.listImgaeItems);
        ListView drawer = list.findViewById(R.id.left_drawer);
        // The first reply holds 2 images. The drawer wait confirms that the queued newspaper
        // request has also finished before the longer reply is injected.
        TestUtil.waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        TestUtil.waitUntil(() -> drawer.getAdapter().getCount() == 2);

        // A longer answer, handed to the screen's own response listener: 13 images.
        StringBuilder json = new StringBuilder("[");
        // Builds 13 entries with ids id0..id12 and titles "Image 0".."Image 12", all pointing at
        // the same photo URL.
        for (int i = 0; i < 13; i++) {
            json.append(i > 0 ? "," : "").append("{\"id\":\"id").append(i).append("\",\"title\":\"Image ")
                    .append(i).append("\",\"image\":\"").append(BPapersAPI.BASE_URL).append("images/photo-1.png\"}");
        }
        // The screen's private responseListener is read by reflection, so the JSON is delivered as
        // if the API had answered the images-list request, without going through the server.
        BPapersAPI.ResponseListener listener = ReflectionHelpers.getField(list, "responseListener");
        listener.getResponse(R.integer.ApiDDNGetImagesList, json.append("]").toString());
        // A condition that is always true only lets pending main-thread work run before the count
        // is checked.
        TestUtil.waitUntil(() -> true);
        // 13 images plus 2 ad slots give 15 items: ads sit at positions 6 and 13, one after each
        // run of six images.
        assertEquals(15, grid.getAdapter().getItemCount());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        for (int position = 0; position < 15; position++) {
            // Ad rows must have view type 1 and span 2, the full width; image rows must have type
            // 0 and span 1.
            boolean ad = position == 6 || position == 13;
            assertEquals("position " + position, ad ? 1 : 0, grid.getAdapter().getItemViewType(position));
            assertEquals("position " + position, ad ? 2 : 1, spans.getSpanSize(position));
        }

        // The cell after the first ad shows, and opens, the seventh image.
        grid.scrollToPosition(7);
        // scrollToPosition only requests a layout, so the holder for position 7 is waited for
        // rather than read at once.
        TestUtil.waitUntil(() -> grid.findViewHolderForAdapterPosition(7) != null);
        View cell = grid.findViewHolderForAdapterPosition(7).itemView;
        // Position 7 minus the one ad before it maps to image index 6, hence the title "Image 6"
        // and the id "id6".
        assertEquals("Image 6", ((TextView) cell.findViewById(R.id.tvTitle)).getText().toString());
        cell.findViewById(R.id.imageContainer).performClick();
        Intent detailsIntent = shadowOf(list).getNextStartedActivity();
        // The details intent carries its data in a Bundle under keyBundleData, with the chosen
        // ImageList serialized under keyImageItem.
        ImageList opened = (ImageList) detailsIntent.getBundleExtra(AppConstants.keyBundleData).getSerializable(AppConstants.keyImageItem);
        assertEquals("id6", opened.getImageId());
    }

    @Test
    public void unknownItemShowsNoContentFound() {
        TestUtil.resetAppState();
        // An image id that the served list for category 31 does not contain.
        ImageList unknown = new ImageList();
        unknown.setImageId("999");
        Bundle data = new Bundle();
        // The bundle carries the same keys that the list screen's intent is read with: item,
        // category id, language and category name.
        data.putSerializable(AppConstants.keyImageItem, unknown);
        data.putSerializable(AppConstants.keyImageCategoryId, "31");
        data.putSerializable(AppConstants.keyLanguage, "bn");
        data.putSerializable(AppConstants.keyImageCategoryName, "প্রকৃতি");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailsActivity.class)
                .putExtra(AppConstants.keyBundleData, data);
        ImageDetailsActivity details = Robolectric.buildActivity(ImageDetailsActivity.class, intent).setup().get();
        String noContent = details.getString(R.string.no_content_found);
        // The expected text is taken from the app's own no_content_found resource, and the latest
        // toast must match it.
        TestUtil.waitUntil(() -> noContent.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, details.findViewById(R.id.imageDetailsProgress).getVisibility());
        // When the item is not found, the pager must be left with no adapter at all.
        assertNull(((ViewPager) details.findViewById(R.id.pager)).getAdapter());
    }

    /**
     * Looks only at the pager's currently attached children, so it returns null for a page outside
     * the attached window; callers wait until it is non-null.
     */
    private static View findPage(ViewPager pager, String counter) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (counter.equals(((TextView) page.findViewById(R.id.imageCount)).getText().toString())) {
                return page;
            }
        }
        return null;
    }
}
