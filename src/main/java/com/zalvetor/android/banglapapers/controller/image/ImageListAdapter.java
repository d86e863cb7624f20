/*
 * Lays image list entries out in a RecyclerView with an ad row after every six images. Position p
 * is an ad row when (p+1) % 7 == 0, as at 6 and 13; every other position shows an image title and
 * logo. Each image row maps back to the data by subtracting the ads placed before it, and a tap
 * reports that data index to the OnChannelClickListener. The list comes in through setImageLists,
 * and the font is fixed by the language given to the constructor.
 */
package com.zalvetor.android.banglapapers.controller.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.listener.OnChannelClickListener;
import com.zalvetor.android.banglapapers.model.bean.ImageList;
import com.zalvetor.android.banglapapers.view.BanglaPapersTextView;

import java.util.ArrayList;

public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * ArrayList for the image lists
     */
    private ArrayList<ImageList> imageLists;

    private Context context;

    /**
     * ImageLoader and DisplayImageOptions
     */
    private final ImageLoader imageLoader;
    private final DisplayImageOptions displayOptions;

    /**
     * String for checking the Language
     */
    private String language = "bn";

    /**
     * listener notified when an image item is clicked
     */
    private OnChannelClickListener listener;

    /**
     * The language passed here replaces the "bn" default and decides the font for every row.
     */
    public ImageListAdapter(Context context, DisplayImageOptions options, ImageLoader imageLoader, String language, OnChannelClickListener listener) {
        this.displayOptions = options;
        this.imageLoader = imageLoader;
        this.language = language;
        this.listener = listener;
        this.context = context;
    }

    public void setImageLists(ArrayList<ImageList> imageLists) {
        this.imageLists = imageLists;
        notifyDataSetChanged();
    }

    /**
     * One ad per full six images: 13 images give 13 / 6 = 2 ads, and 5 images give none.
     */
    private int getAdCount() {
        if (imageLists != null && imageLists.size() > 0) {
            return imageLists.size() / 6;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        if (imageLists != null) {
            // Images plus ads, e.g. 13 images + 2 ads = 15 rows at positions 0 to 14, with ads at
            // 6 and 13.
            return imageLists.size() + getAdCount();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the ad rows, e.g. positions 6 and 13, where position + 1 is a multiple of
        // 7.
        if (position == 0 || (position + 1) % 7 != 0) {
            return 0; //ImageViewHolder
        } else {
            return 1; //AdViewHolder
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // every seventh row is an ad, so skip the ads placed before this position
        int index = position - position / 7;
        // Ad rows fall through this test and are left unbound, so they show the layout as
        // inflated.
        if (position == 0 || (position + 1) % 7 != 0) {
            ImageViewHolder holder = (ImageViewHolder) viewHolder;
            holder.container.setVisibility(View.VISIBLE);
            // Exactly "bn" selects the Bangla font; any other language gets Lato.
            if (language.equals("bn")) {
                holder.title.applyBanglaFont();
            } else {
                holder.title.applyLatoFont();
            }
            holder.title.setText(imageLists.get(index).getImageTitle());
            // The logo string goes to the loader unchanged, so it must already be a complete URI.
            imageLoader.displayImage(imageLists.get(index).getImageLogo(), holder.image, displayOptions, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.image.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    holder.progress.setVisibility(View.GONE);
                    holder.image.setVisibility(View.VISIBLE);
                    holder.image.setImageResource(R.drawable.ic_launcher);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.progress.setVisibility(View.GONE);
                    holder.image.setVisibility(View.VISIBLE);
                }
            });
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the data index rather than the adapter position, so the listener
                        // can look it up in the image list directly.
                        listener.onChannelClick(index);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type from getItemViewType picks the layout: 0 for an image row, 1 for the
        // banner ad row.
        switch (viewType) {
            case 0: {
                // Normal
                return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_image_item, parent, false));
            }
            case 1: {
                // Ad
                return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_banner_ad_smart, parent, false));
            }
            // Any other type falls back to the image row layout.
            default: {
                return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_image_item, parent, false));
            }
        }
    }

    /**
     * ViewHolder Class for the RecyclerView
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public final BanglaPapersTextView title;
        public final ImageView image;
        public final ProgressBar progress;
        public final View container;

        /**
         * Looks up the child views once when the holder is created, so binding only sets their
         * contents.
         */
        public ImageViewHolder(View view) {
            super(view);
            this.title = (BanglaPapersTextView) view.findViewById(R.id.tvTitle);
            this.image = (ImageView) view.findViewById(R.id.itemImage);
            this.progress = (ProgressBar) view.findViewById(R.id.progress);
            this.container = view.findViewById(R.id.imageContainer);
        }
    }

    /**
     * Holds no child references because ad rows are never bound.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(View view) {
            super(view);
        }
    }
}
