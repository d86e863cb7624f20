/*
 * Supplies a ViewPager with one zoomable PhotoView page per GalleryImageUrl, loading each image
 * through the given Universal Image Loader instance and options. instantiateItem inflates a page,
 * picks either the entry's URL or a bundled default drawable, and starts the load with a listener
 * that toggles the page's progress bar. destroyItem removes the page view, and no pager state is
 * saved or restored.
 */
package com.zalvetor.android.banglapapers.controller.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.model.bean.GalleryImageUrl;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class GalleryPagerAdapter extends PagerAdapter
{
    /**
     * May be null; getCount then reports zero pages, so instantiateItem is never called.
     */
    private final ArrayList<GalleryImageUrl> images;
    private final LayoutInflater             inflater;
    private final DisplayImageOptions                displayOptions;
    private final ImageLoader                imageLoader;

    GalleryPagerAdapter(Context context, ArrayList<GalleryImageUrl> images, DisplayImageOptions displayOptions, ImageLoader
        imageLoader)
    {
        this.images = images;
        // The inflater is taken from the context once and reused for every page.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.displayOptions = displayOptions;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount()
    {
        if(images == null)
            return 0;
        else
            return images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position)
    {
        View imageLayout = inflater.inflate(R.layout.item_photo_gallery_image, container, false);
        //noinspection ConstantConditions
        final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);
        final PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.iv_photo);

        // Starts as a drawable URI for the default image, which is kept when the entry is null or
        // its URL does not begin with "http", so a relative path also shows the default.
        String imageString = "drawable://" + R.drawable.bangla_paper_default_image;
        if(images != null && images.get(position) != null)
        {
            if(images.get(position).getImageUrl().startsWith("http")
               || images.get(position).getImageUrl().startsWith("https"))
                imageString = images.get(position).getImageUrl();
        }

        // The progress bar is shown while the image loads and hidden on failure or completion;
        // only a completed load makes the photo view visible.
        imageLoader.displayImage(imageString, photoView, displayOptions, new SimpleImageLoadingListener()
        {
            @Override
            public void onLoadingStarted(String imageUri, View view)
            {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason)
            {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                progressBar.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
            }
        });

        // The page view is added to the container and also returned as the page key that
        // isViewFromObject compares against.
        container.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, @NonNull Object object)
    {
        // A view belongs to a page only when it is that page's inflated layout.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {
    }

    /**
     * Returning null means no pager state is saved across configuration changes.
     */
    @Override
    public Parcelable saveState()
    {
        return null;
    }

    @Override
    public void startUpdate(@NonNull View container)
    {
    }

    @Override
    public void finishUpdate(@NonNull View container)
    {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object)
    {
        // The page key is the layout view itself, so it can be removed from the container
        // directly.
        container.removeView((View) object);
    }
}
