/*
 * Feeds a RecyclerView grid with YouTube videos and interleaved banner ad rows. The list comes in
 * through setVideos and is kept by reference. Every seventh adapter position is an ad, so both the
 * row count and the position-to-video mapping account for the ads before a row. Video rows show
 * the title in a font chosen by the language code and load the thumbnail asynchronously behind a
 * progress spinner. They report clicks as an index into the video list, not as an adapter
 * position.
 */
package com.zalvetor.android.banglapapers.controller.video;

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
import com.zalvetor.android.banglapapers.model.bean.YouTubeVideo;
import com.zalvetor.android.banglapapers.view.BanglaPapersTextView;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final ImageLoader imageLoader;
	private final DisplayImageOptions displayOptions;
	private final String language;
	private OnChannelClickListener itemClickListener;
	private Context context;
	private ArrayList<YouTubeVideo> videos;

	public VideoListAdapter(Context context,
							DisplayImageOptions displayOptions,
							ImageLoader imageLoader, String language,
							OnChannelClickListener itemClickListener) {
		this.displayOptions = displayOptions;
		this.imageLoader = imageLoader;
		this.language = language;
		this.itemClickListener = itemClickListener;
		this.context = context;

	}

	/**
	 * One ad per full six videos: 12 videos give 2 ads and 14 rows, with the ads at positions 6
	 * and 13, while 5 videos give none.
	 */
	private int getAdCount() {
		if (videos != null && videos.size() > 0) {
			return videos.size() / 6;
		} else {
			return 0;
		}
	}

	public void setVideos(ArrayList<YouTubeVideo> videos) {
		// The reference is kept, not copied, so clearing the caller's list also empties this
		// adapter.
		this.videos = videos;
		notifyDataSetChanged();
	}


	@Override
	public int getItemCount() {
		if(videos!=null) {
			return videos.size()+getAdCount();
		}
		else {
			return 0;
		}
	}

	@Override
	public int getItemViewType(int position) {
		int viewType = 0;
		// Type 1 (banner) falls where position + 1 is a multiple of 7, at positions 6, 13, 20 and
		// so on; every other position is type 0 (video).
		int residualPosition = (position + 1) % 7; //1,2,3,4,5,6,0,1
		if(position == 0 || residualPosition != 0){
			viewType = 0;
		}
		else{
			viewType = 1;
		}

		return viewType;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Ad rows are not bound and keep their inflated layout. For a video row, position 8 maps
		// to index 8 - 9 / 7 = 7, which skips the ad at 6.
		int viewType = getItemViewType(position);
		if(viewType == 0)
		{
			// every seventh row is an ad, so skip the ads placed before this position
			final int videoIndex = position - ((position + 1) / 7);
			VideoViewHolder videoHolder = (VideoViewHolder) holder;
			videoHolder.container.setVisibility(View.VISIBLE);
			// language must be non-null. "bn" gets the Bangla font and any other value gets the
			// Lato font.
			if(language.equals("bn")){
				videoHolder.title.applyBanglaFont();
			}
			else {
				videoHolder.title.applyLatoFont();
			}
			videoHolder.title.setText(videos.get(videoIndex).getmTitle())
					   ;



			// The spinner shows while the thumbnail loads, and on failure the launcher icon takes
			// the thumbnail's place.
			imageLoader.displayImage(videos.get(videoIndex).getmVidoLogo(),
					videoHolder.image, displayOptions,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							videoHolder.progress.setVisibility(View.VISIBLE);
							videoHolder.image.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
												   Bitmap loadedImage) {
							videoHolder.progress.setVisibility(View.GONE);
							videoHolder.image.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
												   FailReason failReason) {
							videoHolder.progress.setVisibility(View.GONE);
							videoHolder.image.setVisibility(View.VISIBLE);
							videoHolder.image.setImageResource(R.drawable.ic_launcher);
						}
					});


			videoHolder.container.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					if (itemClickListener != null) {
						// videoIndex is passed instead of the adapter position, so the listener
						// can index the video list directly.
						itemClickListener.onChannelClick(videoIndex);
					}
				}
			});

		
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		RecyclerView.ViewHolder vh;
		switch (viewType) {
			case 0:
				vh = new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_image_item, viewGroup, false));
				break;
			case 1:
				vh = new BannerAdViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_banner_ad_smart, viewGroup, false));
				break;
			default:
				vh = new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_image_item, viewGroup, false));
				break;
		}
		return vh;
	}

	public static class BannerAdViewHolder extends RecyclerView.ViewHolder {

		public BannerAdViewHolder(View view) {
			super(view);
		}
	}

	public static class VideoViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Views are looked up in layout_image_item, and container is the clickable area of the
		 * row.
		 */
		final BanglaPapersTextView title;
		final ImageView image;
		final ProgressBar progress;
		public final View container;

		public VideoViewHolder(View view) {
			super(view);
			title = (BanglaPapersTextView) view.findViewById(R.id.tvTitle);
			image = (ImageView) view.findViewById(R.id.itemImage);
			progress = (ProgressBar) view.findViewById(R.id.progress);
			container = view.findViewById(R.id.imageContainer);

		}
	}


}
