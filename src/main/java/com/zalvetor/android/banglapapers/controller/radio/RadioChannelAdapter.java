/*
 * Feeds a ListView of radio channels and places an empty ad slot row at every fourth position
 * after the first. setChannels swaps in the list and triggers a redraw, and getCount adds the
 * reserved slots to the channel count. getView maps each list position back to a channel index.
 * For a channel row it inflates a fresh layout that shows the name, loads the logo through the
 * shared image loader and reports clicks to the listener by channel index.
 */
package com.zalvetor.android.banglapapers.controller.radio;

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
import com.zalvetor.android.banglapapers.model.bean.RadioChannel;

import java.util.ArrayList;

/**
 * Adapter that interleaves channel rows with reserved slots at positions 4, 8, 12 and so on.
 * Reserved slots render as the empty ad slot row.
 */
public class RadioChannelAdapter extends BaseAdapter {

    private final ImageLoader imageLoader;
    private final LayoutInflater inflater;
    private final DisplayImageOptions displayOptions;
    private OnChannelClickListener itemClickListener;
    /**
     * Null until setChannels is called; while it is null or empty the list shows no rows.
     */
    private ArrayList<RadioChannel> channels;

    public RadioChannelAdapter(Context context, DisplayImageOptions displayOptions, ImageLoader imageLoader, OnChannelClickListener itemClickListener) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.displayOptions = displayOptions;
        this.imageLoader = imageLoader;
        this.itemClickListener = itemClickListener;
    }

    // Every fourth list position is reserved, so it is not backed by a channel
    private int getAdCount() {
        if (channels != null && channels.size() > 0) {
            // One slot after the first four channels, then one after every three more: 11
            // channels give 3 reserved slots and a count of 14.
            return (channels.size() - 1) / 3;
        } else {
            return 0;
        }
    }

    public void setChannels(ArrayList<RadioChannel> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (channels != null && channels.size() > 0) {
            return channels.size() + getAdCount();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a channel, so callers have to map it through the
        // same position - position / 4 rule that getView uses.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder and a new row are made on every call. The image listener below captures
        // this holder, so each callback updates the views of its own row.
        ViewHolder holder = new ViewHolder();
        convertView = null;
        // Subtracts the reserved slots that come before this position. Position 6 has one slot (4)
        // before it, which gives channel 5; position 13 has three (4, 8, 12), which gives channel
        // 10.
        final int channelIndex = position - position / 4;
        // Position 0 is a channel row even though 0 % 4 == 0. Other multiples of 4 get the empty ad slot row.
        if (position == 0 || position % 4 != 0) {
            convertView = inflater.inflate(
                    R.layout.layout_radio_channel_list, null);
            holder.logoView = convertView.findViewById(R.id.imageNewsPapers);
            holder.itemView = convertView.findViewById(R.id.radioItemView);
            holder.progressBar = convertView.findViewById(R.id.progress);
            holder.nameView = convertView.findViewById(R.id.radioChannelName);
            holder.nameView.setText(channels.get(channelIndex).getRadioChannelName());
            // Logo paths are relative, so they are joined to the API base address.
            String imageUri = BPapersAPI.BASE_URL + channels.get(channelIndex)
                    .getmRadioChannelLogo();

            imageLoader.displayImage(imageUri, holder.logoView, displayOptions,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // The spinner stands in for the logo while it downloads, and the
                            // failure and completion callbacks hide it again.
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.logoView.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                      FailReason failReason) {
                            holder.progressBar.setVisibility(View.GONE);
                            holder.logoView.setVisibility(View.VISIBLE);
                            // A failed download falls back to the launcher icon, so the row does
                            // not keep a blank logo.
                            holder.logoView
                                    .setImageResource(R.drawable.ic_launcher);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
                            holder.logoView.setVisibility(View.VISIBLE);
                            holder.progressBar.setVisibility(View.GONE);
                        }

                    }
            );

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Reports the channel index, not the list position, so the listener can
                        // index the channel list directly.
                        itemClickListener.onChannelClick(channelIndex);
                    }
                }
            });
        }
        // Only reserved positions reach here with convertView still null. They get the ad slot
        // layout, inflated with the parent's layout params.
        return convertView != null ? convertView : inflater.inflate(R.layout.layout_banner_ad_smart, parent, false);

    }

    private class ViewHolder {
        ImageView logoView;
        View itemView;
        ProgressBar progressBar;
        TextView nameView;
    }
}
