/*
 * Feeds a ListView of live TV channels mixed with ad rows. Every fourth position after the first
 * holds a banner-ad layout, and every other position maps back to a channel index. A channel row
 * shows the name, loads the logo from the API base URL with a spinner, and reports a tap to the
 * listener by channel index. Rows are inflated anew on each getView call, and convertView is never
 * reused.
 */
package com.zalvetor.android.banglapapers.controller.livetv;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.listener.OnChannelClickListener;
import com.zalvetor.android.banglapapers.model.api.BPapersAPI;
import com.zalvetor.android.banglapapers.model.bean.LiveTv;

import java.util.ArrayList;

public class LiveTvAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final DisplayImageOptions displayOptions;
    private final ImageLoader imageLoader;

    /**
     * Null until setLiveTvList is called; getCount returns 0 until then.
     */
    private ArrayList<LiveTv> liveTvList;

    private OnChannelClickListener channelClickListener;


    public LiveTvAdapter(Context context, DisplayImageOptions displayImageOptions,
                         ImageLoader imageLoader, OnChannelClickListener channelClickListener) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.displayOptions = displayImageOptions;
        this.imageLoader = imageLoader;
        this.channelClickListener = channelClickListener;
    }

    /**
     * One slot after the first four channels, then one after every three more, e.g. 11 channels
     * give 3.
     */
    private int getAdCount() {
        // With 7 channels this gives 6 / 3 = 2 and getCount gives 9, so the last position, 8, is
        // an ad slot.
        return liveTvList != null && liveTvList.size() > 0 ? (liveTvList.size() - 1) / 3 : 0;
    }

    public void setLiveTvList (ArrayList<LiveTv> list) {
        // The adapter keeps the caller's list reference; notifyDataSetChanged then makes the
        // ListView rebuild its rows.
        liveTvList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rows are the channels plus the ad slots; a null or empty list gives 0 rows.
        return liveTvList != null && liveTvList.size() > 0 ? liveTvList.size() + getAdCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not a LiveTv.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        // A new holder is made per call and captured by the image and click callbacks; views are
        // not recycled, so it is never stored with setTag.
        ViewHolder holder = new ViewHolder();

        // Subtracts the ad slots before this position: position 9 gives 9 - 2 = 7, and position 13
        // with 11 channels gives 10, the last channel.
        final int channelIndex = position - (position / 4);

        // Positions 4, 8, 12 and so on are the ad slots and get an empty slot row.
        if (position == 0 || (position % 4) != 0) {
            view = inflater.inflate(R.layout.layout_livetv_channel_list, null);
            holder.logoView = (ImageView) view.findViewById(R.id.imageLiveTv);
            holder.itemView = view.findViewById(R.id.liveTvItemView);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
            holder.nameView = (TextView) view.findViewById(R.id.liveTvChannelName);
            holder.nameView.setText(liveTvList.get(channelIndex).getLiveTvName());

            // The logo path from the bean is appended to the API base URL.
            imageLoader.displayImage(BPapersAPI.BASE_URL + liveTvList.get(channelIndex).getLiveTvLogo(),
                    holder.logoView, displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.logoView.setVisibility(View.INVISIBLE);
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
                    // A failed logo download shows the launcher icon instead.
                    holder.logoView.setImageResource(R.drawable.ic_launcher);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (channelClickListener != null) {
                        // The listener gets the channel index, not the list position, so it can
                        // index the channel list directly.
                        channelClickListener.onChannelClick(channelIndex);
                    }
                }
            });
        }
        else {
            // Attached with parent and false, so the ad layout gets its layout params from the
            // list without being added to it.
            view = inflater.inflate(R.layout.layout_banner_ad_smart, parent, false);
        }

        return view;
    }

    private class ViewHolder {
        ImageView logoView;
        View itemView;
        ProgressBar progressBar;
        TextView nameView;
    }
}
