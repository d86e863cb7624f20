/*
 * Feeds a list of image categories into an AdapterView, one row per category, showing its name and
 * a logo. The owner hands the list in through setCategories, which triggers a redraw. getView
 * picks a font from the category's language and reuses recycled rows through a holder stored in
 * the row's tag. It then starts a Universal Image Loader request for the logo at
 * BPapersAPI.BASE_URL plus the category's logo path, swapping a progress bar for the image while
 * the request runs.
 */
package com.zalvetor.android.banglapapers.controller.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.model.api.BPapersAPI;
import com.zalvetor.android.banglapapers.model.bean.ImageCategory;
import com.zalvetor.android.banglapapers.view.BanglaPapersTextView;

import java.util.ArrayList;

public class ImageCategoryAdapter extends BaseAdapter {

    /**
     * ArrayList for the Image Categories
     */
    private ArrayList<ImageCategory> categories;

    /**
     * ImageLoader, DisplayImageOptions and Layout Inflater
     */
    private final ImageLoader imageLoader;
    private final DisplayImageOptions displayOptions;
    private final LayoutInflater inflater;

    /**
     * The inflater comes from the given context; the options and loader are kept as passed and
     * shared by every row.
     */
    public ImageCategoryAdapter(Context context, DisplayImageOptions options, ImageLoader imageLoader) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.displayOptions = options;
        this.imageLoader = imageLoader;
    }

    /**
     * Keeps the caller's list object itself, so the owner can change that list in place and later
     * call notifyDataSetChanged to redraw.
     */
    public void setCategories(ArrayList<ImageCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows, so the adapter can be attached to its view before any
        // data has arrived.
        if (categories != null) {
            return categories.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // With no list, null is returned for any position rather than throwing.
        if (categories != null) {
            return categories.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CategoryViewHolder holder;
        // Only a fresh row is inflated and its child views looked up; a recycled row brings its
        // holder back from the tag set below.
        if (convertView == null) {
            holder = new CategoryViewHolder();
            convertView = inflater.inflate(R.layout.layout_list_single_item, null);
            holder.title = (BanglaPapersTextView) convertView.findViewById(R.id.tvTitle);
            holder.image = (ImageView) convertView.findViewById(R.id.itemImage);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        // Exactly "bn" picks the Bangla font; any other language string gets Lato.
        if (categories.get(position).getLanguage().equals("bn")) {
            holder.title.applyBanglaFont();
        } else {
            holder.title.applyLatoFont();
        }

        holder.title.setText(categories.get(position).getImageCategoryName());
        // The logo field is appended to the API base URL, so it is read as a path relative to that
        // base.
        String imageUrl = BPapersAPI.BASE_URL + categories.get(position).getImageCategoryLogo();
        imageLoader.displayImage(imageUrl, holder.image, displayOptions, new SimpleImageLoadingListener() {

            // The image is hidden while loading, so a recycled row does not show its previous logo
            // under the new title.
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                holder.progress.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                holder.progress.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                // On failure the launcher icon is shown in place of the logo.
                holder.image.setImageResource(R.drawable.ic_launcher);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                holder.progress.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views so getView avoids repeated findViewById calls on recycled rows.
     */
    private class CategoryViewHolder {
        BanglaPapersTextView title;
        ImageView image;
        ProgressBar progress;
    }
}
