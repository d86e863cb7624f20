/*
 * Binds a list of newspapers to rows that each show the paper's logo and open its category screen
 * when tapped. Each logo URL is BPapersAPI.BASE_URL plus the paper's logo path. It loads through
 * the shared ImageLoader with the display options the caller supplies. The loading callbacks
 * switch between a progress bar and the logo, and fall back to a placeholder drawable on failure.
 * The list is kept by reference as passed in, and a null list shows no rows.
 */
package com.zalvetor.android.banglapapers.controller.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.model.api.BPapersAPI;
import com.zalvetor.android.banglapapers.model.bean.Newspaper;
import com.zalvetor.android.banglapapers.util.AppConstants;

import java.util.ArrayList;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A {@link RecyclerView.Adapter} that displays newspaper logos.
 */
public class NewspaperAdapter extends RecyclerView.Adapter<NewspaperAdapter.NewspaperViewHolder> {

    //region Variables
    private final ImageLoader imageLoader;
    private final DisplayImageOptions displayOptions;
    /**
     * The same list instance the caller passed. Changes to it show only after the adapter is
     * notified.
     */
    private ArrayList<Newspaper> newspapers;
    private Context context;
    //endregion

    public NewspaperAdapter(ArrayList<Newspaper> newspaperContentArrayList, Context context,
                            DisplayImageOptions options, ImageLoader imageLoader) {
        this.newspapers = newspaperContentArrayList;
        this.context = context;
        this.displayOptions = options;
        this.imageLoader = imageLoader;
    }

    private LayoutInflater getInflater() {
        return LayoutInflater.from(context);
    }

    @Override
    public NewspaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params are built for it.
        View view = getInflater().inflate(R.layout.layout_new_paper_item, parent, false);
        return new NewspaperViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NewspaperViewHolder holder, final int position) {

        // The logo path is appended to BASE_URL with no separator added. For example, a path of
        // "x.png" gives BASE_URL followed directly by "x.png".
        String url = BPapersAPI.BASE_URL + newspapers.get(position).getNewspaperLogo();
        imageLoader.displayImage(url, holder.logoView, displayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // While loading, the logo is hidden and the spinner is shown. The two callbacks
                // below reverse this.
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.logoView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                holder.logoView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                holder.progressBar.setVisibility(View.GONE);
                holder.logoView.setVisibility(View.VISIBLE);
                // On failure the row still shows an image, the bg_icon drawable, which the details
                // gallery also uses as its loading placeholder.
                holder.logoView.setImageResource(R.drawable.bg_icon);
            }
        });
        // A new listener is set on every bind. It replaces the one left from the row's previous
        // position.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the category page of the selected newspaper
                Intent intent = new Intent(context, NewsCategoryActivity.class);
                Bundle bundle = new Bundle();
                // The Newspaper is placed in a nested bundle under keyBundleData. The position is
                // the one captured when this row was bound.
                bundle.putSerializable(AppConstants.keyNewsItem, newspapers.get(position));
                intent.putExtra(AppConstants.keyBundleData, bundle);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns zero when no list was given, so a fragment created without arguments shows an
        // empty list.
        return newspapers != null ? newspapers.size() : 0;
    }

    /**
     * Holds the three views a row needs, so binding doesn't look them up again. As a non-static
     * inner class, each holder keeps a reference to its adapter.
     */
    public class NewspaperViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

        //region Variables
        private ImageView logoView;
        private ProgressBar progressBar;
        private RelativeLayout container;
        //endregion

        public NewspaperViewHolder(final View itemView) {

            super(itemView);

            logoView = (ImageView) itemView.findViewById(R.id.imageNewsPapers);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            container = (RelativeLayout) itemView.findViewById(R.id.newspaper_container);


        }
    }

}
