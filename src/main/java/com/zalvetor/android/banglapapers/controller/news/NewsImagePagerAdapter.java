/*
 * Supplies a ViewPager with news image pages, showing either the real image, a bundled default or
 * a placeholder for images held back on mobile data. Each page forwards taps to the
 * ImageClickListener with its position. setImageSuppressed changes the flag and forces every page
 * to be rebuilt, because getItemPosition always reports POSITION_NONE. Images load through the
 * given Universal Image Loader instance with a per-page progress bar.
 */
package com.zalvetor.android.banglapapers.controller.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.listener.ImageClickListener;
import com.zalvetor.android.banglapapers.model.bean.GalleryImageUrl;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.util.AppUtils;
import com.zalvetor.android.banglapapers.util.NetworkUtils;
import com.zalvetor.android.banglapapers.util.PreferenceHelper;

import java.util.ArrayList;

public class NewsImagePagerAdapter extends PagerAdapter
{
    private final ArrayList<GalleryImageUrl> images;
    private final LayoutInflater             inflater;
    private final DisplayImageOptions                displayOptions;
    private final ImageLoader                imageLoader;
    /**
     * When true, the held-back placeholder is never used and the normal URL path is taken.
     */
    private       boolean                    imageSuppressed;
    private       ImageClickListener         imageClickListener;

    public NewsImagePagerAdapter(Context context, ArrayList<GalleryImageUrl> images, DisplayImageOptions displayOptions, ImageLoader imageLoader,
                                 ImageClickListener imageClickListener, boolean isImageSuppressed)
    {
        this.imageSuppressed = false;
        this.images = images;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.displayOptions = displayOptions;
        this.imageLoader = imageLoader;
        // The constructor argument decides the starting value of the flag.
        imageSuppressed = isImageSuppressed;
        this.imageClickListener = imageClickListener;
    }

    /**
     * Because getItemPosition returns POSITION_NONE, this notifyDataSetChanged makes the pager
     * destroy and recreate every page, so the new flag applies to pages already on screen.
     */
    public void setImageSuppressed(boolean value)
    {
        imageSuppressed = value;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object)
    {
        // Reporting every page as gone is what lets notifyDataSetChanged rebuild them all.
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * The container is cast to ViewPager, so this adapter must only be attached to a ViewPager.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
    {
        ((ViewPager) container).removeView((View) object);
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
        View imageLayout = inflater.inflate(R.layout.item_pager_image, container, false);
        //noinspection ConstantConditions
        final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);
        final ImageView   imageView   = (ImageView) imageLayout.findViewById(R.id.news_details_image);

        // Example: a URL with no listed prefix, imageSuppressed false, a mobile data connection
        // and the image-load preference unset gives the placeholder; changing any one of these
        // four takes the normal path.
        String imageString;
        // Placeholder is shown instead of the real image unless the URL is allowed, images are forced on,
        // the network check fails or image loading is enabled in the preferences
        if(!AppUtils.hasPrefixInList(images.get(position).getImageUrl()) && !imageSuppressed && NetworkUtils.isMobileDataConnection(inflater.getContext()) && !PreferenceHelper.getBoolean(inflater.getContext(), AppConstants
            .keyImageLoad, false))
            imageString = "drawable://" + R.drawable.default_suppressed;
        else
        {
            // On the normal path the default image is kept unless the entry exists and its URL
            // begins with "http".
            imageString = "drawable://" + R.drawable.bangla_paper_default_image;

            if(images != null && images.get(position) != null)
            {
                if(images.get(position).getImageUrl().startsWith("http")
                   || images.get(position).getImageUrl().startsWith("https"))
                    imageString = images.get(position).getImageUrl();
            }
        }

        // The listener reports the adapter position, so the receiver can look up the same entry in
        // its own list.
        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                imageClickListener.onImageClick(position);
            }
        });


        // The progress bar is visible only while loading; the image view is made visible only
        // after a successful load.
        imageLoader.displayImage(imageString, imageView, displayOptions, new SimpleImageLoadingListener()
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
                imageView.setVisibility(View.VISIBLE);
            }
        });

        // The inflated layout is both added to the container and returned as the page key that
        // isViewFromObject matches.
        container.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, @NonNull Object object)
    {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {
    }

    @Override
    public Parcelable saveState()
    {
        // Nothing is saved, so pages are recreated from the list and the current flag after a
        // configuration change.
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
}
