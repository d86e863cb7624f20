/*
 * Shows a list of news items as swipeable pages and lets the user save or unsave the one in view.
 * The list arrives as a parcelable extra, and a FragmentStatePagerAdapter builds a
 * NewsDetailsFragment for each position. The pager then jumps to the requested start page. The
 * save item's title is read from DBManager each time the menu is prepared. Picking it toggles the
 * saved state and invalidates the menu, so the title flips.
 */
package com.zalvetor.android.banglapapers.controller.news;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalvetor.android.banglapapers.BaseActivity;
import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.model.bean.NewsItem;
import com.zalvetor.android.banglapapers.model.db.DBManager;
import com.zalvetor.android.banglapapers.util.AppConstants;

import java.util.ArrayList;

/**
 * Pages through the news list passed under keyNewsList, starting at keyNewsNo. The menu saves or
 * unsaves the news shown; the font size item is handled by the page.
 */
public class NewsDetailsActivity extends BaseActivity {

    private ArrayList<NewsItem> newsList;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);

        newsList = getIntent().getParcelableArrayListExtra(AppConstants.keyNewsList);
        pager = findViewById(R.id.newsPager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets its own fragment built from the item at that position. The state
                // adapter may destroy pages far from the current one and rebuild them later.
                return NewsDetailsFragment.newInstance(newsList.get(position));
            }

            @Override
            public int getCount() {
                return newsList != null ? newsList.size() : 0;
            }
        });
        // A missing extra opens the first page, and ViewPager clamps an out-of-range index to the
        // valid pages.
        pager.setCurrentItem(getIntent().getIntExtra(AppConstants.keyNewsNo, 0));
    }

    @Override
    protected void onStart() {
        super.onStart();
        trackScreen("NewsDetails");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_news_details, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem saveItem = menu.findItem(R.id.saveNews);
        // The list check keeps currentKey from indexing an empty or missing list.
        if (saveItem != null && newsList != null && newsList.size() > 0) {
            saveItem.setTitle(DBManager.getInstance(this).isNewsSaved(currentKey())
                    ? R.string.unsave_news : R.string.save_news);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.saveNews) {
            return super.onOptionsItemSelected(item);
        }
        String key = currentKey();
        DBManager dbManager = DBManager.getInstance(this);
        if (dbManager.isNewsSaved(key)) {
            dbManager.deleteSavedNews(key);
        } else {
            // The shown page's item: opened under its own paper and category, with the details and
            // gallery that the page loaded into it.
            NewsDetailsFragment page = (NewsDetailsFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
            // The item saved here comes from the same pager position that currentKey reads from
            // newsList, so the saved row and the key refer to the same news.
            dbManager.addNewsDB(page.getNewsItem());
        }
        // Invalidating makes onPrepareOptionsMenu run again. It re-reads the saved state and
        // switches the title between save and unsave.
        invalidateOptionsMenu();
        return true;
    }

    private String currentKey() {
        NewsItem newsItem = newsList.get(pager.getCurrentItem());
        // The key joins the item's newspaper id and news id with the + operator. The same key
        // serves the saved check, the delete and the menu title.
        return newsItem.getNewspaperId() + newsItem.getNewsId();
    }
}
