/*
 * Binds a list of news items to rows that show a title and an icon, and opens the details screen
 * on tap. setNewsList supplies the list and redraws the rows. onBindViewHolder then picks each
 * row's image address, sets the title font by language and hands the image to the shared loader,
 * whose callbacks reveal the view. The tap handler reads the adapter's context and current list,
 * so a tap sends the whole list as it stands at that moment, together with the tapped position.
 */
package com.zalvetor.android.banglapapers.controller.home;

import android.content.Context;
import android.content.Intent;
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
import com.zalvetor.android.banglapapers.controller.news.NewsDetailsActivity;
import com.zalvetor.android.banglapapers.model.bean.NewsItem;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.util.AppUtils;
import com.zalvetor.android.banglapapers.util.NetworkUtils;
import com.zalvetor.android.banglapapers.util.PreferenceHelper;
import com.zalvetor.android.banglapapers.view.BanglaPapersTextView;

import java.util.ArrayList;

public class HomeNewsAdapter extends RecyclerView.Adapter<HomeNewsAdapter.NewsViewHolder> {

    private final ImageLoader imageLoader;
    private final DisplayImageOptions displayOptions;
    private String language;
    /**
     * Null until setNewsList is called; getItemCount reports 0 in that case, so no row is bound.
     */
    private ArrayList<NewsItem> newsItems;
    private Context context;


    public class NewsViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imageView;
        protected BanglaPapersTextView titleView;

        public NewsViewHolder(View view) {
            super(view);
            titleView = (BanglaPapersTextView) view.findViewById(R.id.tvTitle);
            imageView = (ImageView) view.findViewById(R.id.itemImage);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION (-1) when the holder has no current
                    // position, for example while it is being removed, and such taps are ignored.
                    if (getAdapterPosition() >= 0) {
                        Intent intent = new Intent(context, NewsDetailsActivity.class);
                        // The details screen gets the tapped position and the full list, so it can
                        // index into the list itself.
                        intent.putExtra(AppConstants.keyNewsNo, getAdapterPosition());
                        intent.putParcelableArrayListExtra(AppConstants.keyNewsList, newsItems);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }


    public HomeNewsAdapter(Context context, DisplayImageOptions displayOptions, ImageLoader imageLoader, String lang) {
        this.displayOptions = displayOptions;
        this.imageLoader = imageLoader;
        this.language = lang;
        this.context = context;

    }

    @Override
    public void onBindViewHolder(@NonNull final NewsViewHolder holder, final int position) {
        NewsItem newsItem = newsItems.get(position);

        String imageUrl = "drawable://" + R.drawable.bangla_paper_default_image;
        boolean canImageLoad = true;

        // Remote icons are skipped when the network check holds and the image-load preference is off
        if (!AppUtils.hasPrefixInList(newsItem.getNewsIcon())) {
            if (NetworkUtils.isMobileDataConnection(context) && !PreferenceHelper.getBoolean(context, AppConstants.keyImageLoad
                    , false)) {

                canImageLoad = false;
            }
        }

        // Example: take an icon that begins with http and isn't matched by hasPrefixInList. On
        // mobile data with the image-load preference off, canImageLoad is false and the row shows
        // the default drawable; with the preference on, the icon address is used as is.
        if (canImageLoad) {

            if (newsItem.getNewsIcon() != null && newsItem.getNewsIcon().length() > 0
                    && (newsItem.getNewsIcon().startsWith("http") || newsItem.getNewsIcon().startsWith("https"))) {
                imageUrl = newsItem.getNewsIcon();
            }
        }

        // Only "bn" selects the Bangla font; every other language code gets Lato.
        if (language.equals("bn")) {
            holder.titleView.applyBanglaFont();
        } else {
            holder.titleView.applyLatoFont();
        }
        holder.titleView.setText(newsItem.getNewsTitle());

        // The view stays hidden until the loader reports back; both the success and the failure
        // callback make it visible again.
        holder.imageView.setVisibility(View.INVISIBLE);


        imageLoader.displayImage(imageUrl, holder.imageView, displayOptions,

                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);

                        holder.imageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failed load falls back to bg_icon, a different image from the default
                        // used when the icon is skipped.
                        holder.imageView.setVisibility(View.VISIBLE);
                        holder.imageView.setImageResource(R.drawable.bg_icon);
                    }


                });
    }


    /**
     * Keeps the caller's list object, so the tap handler sends that same list, and rebinds every
     * row.
     */
    public void setNewsList(ArrayList<NewsItem> newsItems) {
        this.newsItems = newsItems;

        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {

        return (null != newsItems ? newsItems.size() : 0);

    }


    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's XML layout width and height aren't
        // applied, and the layout manager supplies default layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_news_item, null);
        return new NewsViewHolder(view);
    }


}
