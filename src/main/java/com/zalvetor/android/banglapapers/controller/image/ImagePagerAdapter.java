/*
 * Supplies zoomable pages for a ViewPager, one per ImageDetails entry, each showing the image in a
 * PhotoView with its title and an "n/total" counter. instantiateItem builds a page, attaches it to
 * the pager and returns the page view itself as the key. isViewFromObject compares against that
 * key, and destroyItem removes it from the pager. Title and counter stay hidden until the image
 * finishes loading or fails, and saveState returns null, so no pager state is kept.
 */
package com.zalvetor.android.banglapapers.controller.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.model.bean.ImageDetails;
import com.zalvetor.android.banglapapers.view.BanglaPapersTextView;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class ImagePagerAdapter extends PagerAdapter {

    private ArrayList<ImageDetails> details;

    private final ImageLoader imageLoader;

    private final DisplayImageOptions displayOptions;

    private final LayoutInflater inflater;

    private final String language;

    /**
     * The language given here sets the title font on every page.
     */
    public ImagePagerAdapter(Context context, DisplayImageOptions options, ImageLoader imageLoader, String language) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.displayOptions = options;
        this.imageLoader = imageLoader;
        this.language = language;
    }

    /**
     * Keeps the given list object and asks the pager to rebuild its pages.
     */
    public void setDetails(ArrayList<ImageDetails> details) {
        this.details = details;
        notifyDataSetChanged();
    }

    /**
     * The key object is the page view returned by instantiateItem, so it is removed from the pager
     * directly.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        // A null list means no pages, so the pager can be set up before details arrive.
        if (details == null)
            return 0;

        return details.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.layout_image_detail_item, container, false);
        final PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.iv_photo);
        final ProgressBar progress = (ProgressBar) imageLayout.findViewById(R.id.progress);
        final BanglaPapersTextView titleView = (BanglaPapersTextView) imageLayout.findViewById(R.id.title);
        final TextView imageCount = (TextView) imageLayout.findViewById(R.id.imageCount);
        // Title and counter start hidden and are revealed by the load listener once the image is
        // done or has failed.
        titleView.setVisibility(View.INVISIBLE);
        imageCount.setVisibility(View.INVISIBLE);

        if (language.equals("bn")) {
            titleView.applyBanglaFont();
        } else {
            titleView.applyLatoFont();
        }

        // One-based counter over the total, e.g. the first of five pages reads "1/5".
        String count = (position + 1) + "/" + getCount();
        imageCount.setText(count);
        titleView.setText(details.get(position).getImageTitle());

        String imagePath = "drawable://" + R.drawable.bangla_paper_default_image;
        if (details != null && details.get(position) != null) {
            if (details.get(position).getImagePath().startsWith("http") || details.get(position).getImagePath().startsWith("https")) {
                imagePath = details.get(position).getImagePath();
            }
        }

        // The PhotoView is hidden while loading and shown again on success or failure, and in both
        // cases the title and counter appear.
        imageLoader.displayImage(imagePath, photoView, displayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progress.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progress.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                imageCount.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progress.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                imageCount.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
            }
        });

        ((ViewPager) container).addView(imageLayout, 0);
        // The inflated page is both added to the pager and returned as the key for this position.
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key only when they are the same view, as returned by instantiateItem.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager saves nothing for this adapter.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
