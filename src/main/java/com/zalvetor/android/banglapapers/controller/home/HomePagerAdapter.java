package com.zalvetor.android.banglapapers.controller.home;

import android.os.Parcelable;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalvetor.android.banglapapers.controller.image.ImageCategoryFragment;
import com.zalvetor.android.banglapapers.controller.livetv.LiveTvFragment;
import com.zalvetor.android.banglapapers.controller.news.AllNewspapersFragment;
import com.zalvetor.android.banglapapers.controller.news.FavoriteCategoryFragment;
import com.zalvetor.android.banglapapers.controller.news.SavedNewsListFragment;
import com.zalvetor.android.banglapapers.controller.radio.RadioChannelFragment;
import com.zalvetor.android.banglapapers.controller.video.VideoListFragment;
import com.zalvetor.android.banglapapers.model.bean.NewsCategory;
import com.zalvetor.android.banglapapers.model.bean.Newspaper;

import java.util.ArrayList;

/**
 * One pager page per category. The category key picks the fragment; any other or missing key gives
 * a newspaper list for that category.
 */
public class HomePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<NewsCategory> categories;
    private ArrayList<Newspaper> newspapers;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Stores both lists as given and asks the pager to rebuild its pages.
     */
    public void setData(ArrayList<Newspaper> newspapers, ArrayList<NewsCategory> categories) {
        this.categories = categories;
        this.newspapers = newspapers;
        notifyDataSetChanged();
    }

    /**
     * A NullPointerException from the base finishUpdate is logged and dropped so the pager does
     * not crash.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            Log.e("nullPointerException", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

    @Override
    public int getCount() {
        if (categories != null) {
            return categories.size();
        }
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        String key = null;
        if (categories != null && categories.get(position).getCategoryKey() != null) {
            key = categories.get(position).getCategoryKey();
        }
        // Keys match ignoring case, so "Video" and "video" both open the video list.
        if (key != null && key.equalsIgnoreCase("favorite_news")) {
            return FavoriteCategoryFragment.newInstance();
        } else if (key != null && key.equalsIgnoreCase("image")) {
            return ImageCategoryFragment.newInstance();
        } else if (key != null && key.equalsIgnoreCase("video")) {
            return VideoListFragment.newInstance();
        } else if (key != null && key.equalsIgnoreCase("saved_news")) {
            return SavedNewsListFragment.newInstance();
        } else if (key != null && key.equalsIgnoreCase("radio")) {
            return RadioChannelFragment.newInstance();
        } else if (key != null && key.equalsIgnoreCase("livetv")) {
            return LiveTvFragment.newInstance();
        } else if (key != null && key.equalsIgnoreCase("paper")) {
            return AllNewspapersFragment.newInstance(newspapers);
        } else if (categories != null) {
            return NewspaperListFragment.newInstance(newspapers, categories.get(position), position);
        }
        // Reached only when categories is null, where getCount is 0.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (categories != null) {
            return categories.get(position).getCategoryName();
        }
        return "";
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
