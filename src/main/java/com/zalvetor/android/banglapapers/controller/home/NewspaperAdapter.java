package com.zalvetor.android.banglapapers.controller.home;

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
import com.zalvetor.android.banglapapers.model.bean.Newspaper;

import java.util.ArrayList;

/**
 * Drawer list of newspaper logos. Each logo URL is BASE_URL plus the newspaper's logo path.
 */
public class NewspaperAdapter extends BaseAdapter {

    private final ImageLoader imageLoader;
    private final DisplayImageOptions displayOptions;
    private final LayoutInflater inflater;
    private ArrayList<Newspaper> newspapers;

    public NewspaperAdapter(Context context, DisplayImageOptions displayOptions,
                            ImageLoader imageLoader) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.displayOptions = displayOptions;
        this.imageLoader = imageLoader;
    }

    /**
     * Stores the given list reference and refreshes the drawer; null gives an empty list.
     */
    public void setNewspapers(ArrayList<Newspaper> newspapers) {
        this.newspapers = newspapers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (newspapers != null) {
            return newspapers.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself; callers use positions, not items.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view holder is created once per inflated row and kept in its tag, so recycled rows
        // skip the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_drewer_item_newspaper, null);
            NewspaperViewHolder holder = new NewspaperViewHolder();
            holder.image = (ImageView) convertView
                    .findViewById(R.id.imageNewsPapers);
            holder.progress = (ProgressBar) convertView
                    .findViewById(R.id.progress);
            convertView.setTag(holder);
        }
        NewspaperViewHolder holder = (NewspaperViewHolder) convertView.getTag();
        imageLoader.displayImage(BPapersAPI.BASE_URL
                        + newspapers.get(position).getNewspaperLogo(), holder.image,
                displayOptions, new SimpleImageLoadingListener() {

                    // Shows the spinner and hides the logo.
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        holder.progress.setVisibility(View.VISIBLE);
                        holder.image.setVisibility(View.GONE);
                    }

                    // Shows the logo and hides the spinner.
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                       Bitmap loadedImage) {
                        holder.image.setVisibility(View.VISIBLE);
                        holder.progress.setVisibility(View.GONE);
                    }

                    // Hides the spinner and shows bg_icon in place of the logo.
                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                 FailReason failReason) {
                        holder.progress.setVisibility(View.GONE);
                        holder.image.setVisibility(View.VISIBLE);
                        holder.image.setImageResource(R.drawable.bg_icon);
                    }
                });
        return convertView;
    }

    private class NewspaperViewHolder {

        ProgressBar progress;
        ImageView image;

    }
}
