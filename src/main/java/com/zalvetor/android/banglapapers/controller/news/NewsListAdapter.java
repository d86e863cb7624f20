/*
 * Shows a list of news items as rows, each with a title and the first gallery image, loaded
 * through Universal Image Loader. The fragment builds it with the loader, display options and a
 * language, then hands it the list through setItems. Until then the item count is zero. Each row's
 * image view stays hidden until its load completes or fails. The title font is chosen once per
 * view holder from the language.
 */
package com.zalvetor.android.banglapapers.controller.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.model.bean.NewsItem;
import com.zalvetor.android.banglapapers.view.BanglaPapersTextView;

import java.util.ArrayList;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.NewsViewHolder> {
    /**
     * Null until setItems runs; getItemCount treats null as an empty list.
     */
    private ArrayList<NewsItem> newsItems;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions displayOptions;
    /**
     * Read by every NewsViewHolder constructor: "bn" selects the Bangla font and any other value
     * selects Lato.
     */
    private String language;

    NewsListAdapter(DisplayImageOptions displayOptions, ImageLoader imageLoader, String language, Context context){
        this.displayOptions = displayOptions;
        this.imageLoader = imageLoader;
        this.language = language;
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder newsViewHolder, int position) {
        NewsItem item = newsItems.get(position);

        newsViewHolder.titleView.setText(item.getNewsTitle());
        // Hidden so a recycled row does not show the previous item's picture while the new one
        // loads; both listener callbacks below make it visible again.
        newsViewHolder.imageView.setVisibility(View.INVISIBLE);
        String imageUrl = "drawable://"+R.drawable.ic_empty_news_img;

        // Only the first gallery entry is checked, and its URL is dereferenced, so it must be
        // non-null. Any URL starting with "http" passes, which includes https ones.
        if(item.getGalleryUrlList()!=null && item.getGalleryUrlList().size()>0 && (item.getGalleryUrlList().get(0).getImageUrl().startsWith("http") || item.getGalleryUrlList().get(0).getImageUrl().startsWith("https"))) {
            imageUrl = item.getGalleryUrlList().get(0).getImageUrl();
        }

        imageLoader.displayImage(
                imageUrl,
                newsViewHolder.imageView,
                displayOptions,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        newsViewHolder.imageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // On failure the launcher icon replaces whatever the loader left in the
                        // view.
                        newsViewHolder.imageView.setVisibility(View.VISIBLE);
                        newsViewHolder.imageView.setImageResource(R.drawable.ic_launcher);
                    }
                });

    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws every row.
     */
    void setItems(ArrayList<NewsItem> articles) {
        newsItems = articles;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return newsItems != null ? newsItems.size() : 0;
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_saved_news_item, null);
        return new NewsViewHolder(v);
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {

        protected BanglaPapersTextView titleView;
        protected ImageView imageView;

        NewsViewHolder(View itemView) {
            super(itemView);
            titleView =itemView.findViewById(R.id.tvTitle);
            imageView=itemView.findViewById(R.id.itemImage);

            // language is dereferenced here, so it must be non-null when holders are created.
            if(language.equals("bn"))
                titleView.applyBanglaFont();
            else {
                titleView.applyLatoFont();
            }
        }
    }
}
