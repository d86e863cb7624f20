package com.zalvetor.android.banglapapers.controller.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.model.bean.NewsItem;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.util.AppUtils;
import com.zalvetor.android.banglapapers.util.NetworkUtils;
import com.zalvetor.android.banglapapers.util.PreferenceHelper;
import com.zalvetor.android.banglapapers.view.BanglaPapersTextView;

import java.util.ArrayList;

/**
 * RecyclerView of news titles with thumbnails; the title font follows the adapter's language.
 */
public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.NewsItemViewHolder> {

    private final DisplayImageOptions displayOptions;
    private final ImageLoader imageLoader;
    private String language;
    private ArrayList<NewsItem> items;
    private Context context;

    public NewsListAdapter(DisplayImageOptions imageOptions, ImageLoader imageLoader,
                           String language, Context context) {
        this.displayOptions = imageOptions;
        this.imageLoader = imageLoader;
        this.language = language;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final NewsItemViewHolder holder, int position) {
        NewsItem item = items.get(position);
        // "bn" selects the Bangla font; any other language uses Lato.
        if (language.equals("bn")) {
            holder.titleView.applyBanglaFont();
        } else {
            holder.titleView.applyLatoFont();
        }
        holder.titleView.setText(item.getNewsTitle());
        // Hidden until the load result arrives, so a recycled row never briefly shows another
        // item's image.
        holder.thumbnail.setVisibility(View.INVISIBLE);
        // The icon is skipped only when three things hold: its URL has no listed prefix, the
        // connection is mobile, and the image-load preference is off. Otherwise it is loaded.
        boolean load = AppUtils.hasPrefixInList(item.getNewsIcon());
        if (!load && NetworkUtils.isMobileDataConnection(context)
                && !PreferenceHelper.getBoolean(context, AppConstants.keyImageLoad, false)) {
            load = false;
        } else {
            load = true;
        }
        // Fallback drawable URI, used when loading is skipped or the icon URL is not remote.
        String url = "drawable://" + R.drawable.bangla_paper_default_image;
        if (load) {
            url = item.getNewsIcon();
            // Only remote icons are loaded; anything else falls back to the placeholder
            if (!((url != null && url.length() > 0)
                    && (url.startsWith("http") || url.startsWith("https")))) {
                url = "drawable://" + R.drawable.bangla_paper_default_image;
            }
        }

        imageLoader.displayImage(url, holder.thumbnail,
                displayOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        // The view is revealed only after the parent handler has run.
                        super.onLoadingComplete(imageUri, view, bitmap);
                        holder.thumbnail.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // On failure the thumbnail is shown with bg_icon instead.
                        holder.thumbnail.setVisibility(View.VISIBLE);
                        holder.thumbnail.setImageResource(R.drawable.bg_icon);
                    }
                });
    }

    /**
     * A null list gives an item count of 0.
     */
    public void setNewsList(ArrayList<NewsItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public NewsListAdapter.NewsItemViewHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_home_news_item, null);
        return new NewsItemViewHolder(itemView);
    }

    public class NewsItemViewHolder extends RecyclerView.ViewHolder {
        protected BanglaPapersTextView titleView;
        protected ImageView thumbnail;

        public NewsItemViewHolder(View view) {
            super(view);
            this.titleView = (BanglaPapersTextView) view.findViewById(R.id.tvTitle);
            this.thumbnail = (ImageView) view.findViewById(R.id.itemImage);
        }
    }
}
