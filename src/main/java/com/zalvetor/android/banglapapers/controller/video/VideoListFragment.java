/*
 * Shows a two-column grid of YouTube videos fetched through BPapersAPI and opens the player
 * activity for the one tapped. onResume either requests the list or shows one already held. The
 * response listener parses the JSON with Jackson and hands the list to the adapter on the UI
 * thread; failures and empty results reveal the empty-state text instead. The list lives in the
 * videos field, which the listener, the adapter and the refresh handler share. It is stored in the
 * fragment's arguments when the view is destroyed or state is saved, then read back in
 * onActivityCreated before onResume.
 */
package com.zalvetor.android.banglapapers.controller.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvetor.android.banglapapers.BaseFragment;
import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.listener.OnChannelClickListener;
import com.zalvetor.android.banglapapers.model.api.BPapersAPI;
import com.zalvetor.android.banglapapers.model.bean.YouTubeVideo;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.util.Logger;

import java.util.ArrayList;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class VideoListFragment extends BaseFragment
{
	private TextView emptyText;
	private ProgressBar progressBar;
	private SwipeRefreshLayout refreshLayout;
	private int page;
	private String language = "";
	private ArrayList<YouTubeVideo> videos;
	private BPapersAPI api = null;

	private VideoListAdapter adapter;

	/**
	 * Index into videos, set by a tap and read by launchPlayer.
	 */
	private int selectedIndex;

	private OnChannelClickListener itemClickListener = new OnChannelClickListener()
	{
		@Override
		public void onChannelClick(int index)
		{
			selectedIndex = index;

			launchPlayer();
		}
	};

	private BPapersAPI.ResponseListener responseListener = new BPapersAPI.ResponseListener()
	{
		@Override
		public void getError(int type, int errorCode)
		{

			try{
			// Only the video-list request is handled. The view updates run through runOnUiThread
			// and only while the activity is alive and the fragment visible, and any exception is
			// printed and dropped.
			if (type == R.integer.ApiGetYoutubeVideo) {
				if (getActivity() != null
						&& !getActivity().isFinishing() && isVisible()) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							refreshLayout.setRefreshing(false);
							progressBar.setVisibility(View.GONE);
							emptyText.setVisibility(View.VISIBLE);
						}
					});
				}
			}} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The tagged callbacks are empty, so only the untagged ones drive this screen.
		@Override
		public void getError(String requestTag, int type, int errorCode) {
		}

		@Override
		public void getResponse(int type, String result)
		{
			if (type == R.integer.ApiGetYoutubeVideo) {
				try
				{
					ObjectMapper objectMapper = new ObjectMapper();

					// videos is replaced even when the fragment is hidden, so onResume can show
					// the list later. An empty result is shown like a failed request.
					videos = objectMapper.readValue(result, new TypeReference<ArrayList<YouTubeVideo>>()
					{
					});

					if(videos != null && videos.size() > 0) {
						if (getActivity() != null
								&& !getActivity().isFinishing() && isVisible()) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									emptyText.setVisibility(View.GONE);
									showVideos();
								}
							});

						}
					} else {
						getError(type, 0);
					}

				}
				catch (Exception ex)
				{
					Logger.log("VideoListFragment",
							"ApiDDNGetYouTubeUserVideos , Exception : " + ex.toString());
					// A parse failure is logged and reported as error code 0, so the empty-state
					// text appears just as it does for a failed request.
					getError(type, 0);
				}
			}
		}

		@Override
		public void getResponse(String requestTag, int type,
														  String response) {
		}

	};

	public static VideoListFragment newInstance()
	{
		VideoListFragment videoListFragment = new VideoListFragment();
		// saveState keeps the list in the arguments, so they must exist.
		videoListFragment.setArguments(new Bundle());

		return videoListFragment;
	}



	private void launchPlayer()
	{
		if (getActivity() != null
				&& !getActivity().isFinishing() && isVisible()) {
			Intent intent = new Intent(getActivity(), PlayYouTubeVideoActivity.class);
			// selectedIndex comes from the adapter's ad-adjusted index, so it points straight into
			// videos.
			intent.putExtra(AppConstants.keyVideoId, videos.get(selectedIndex).getmVideoId());
			startActivity(intent);

		}
	}

	private void loadVideos() {
		progressBar.setVisibility(View.VISIBLE);

		if (getActivity() != null
				&& !getActivity().isFinishing() && isVisible()) {

			// The API client is created once and reused for refreshes. A request goes out only
			// while the fragment is attached and visible, but the progress bar is shown either
			// way.
			if(api == null) {
				api = new BPapersAPI(getActivity(), responseListener);
			}

			api.getYouTubeVideoList();

			}

	}



	@Override
	public void onVisibilityChanged(boolean visible)
	{
		// When the fragment becomes visible with no list, or an empty one, a fetch starts.
		if (visible) {
			if (videos == null || videos.size()<=0) {
				loadVideos();

			}
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Runs before onResume, so a list saved by saveState is already in place and no new fetch
		// is made.
		restoreState();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		trackScreen("video");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_video_list, container, false);

		progressBar = (ProgressBar) rootView.findViewById(R.id.videoListprogress);
		emptyText = (TextView) rootView.findViewById(R.id.txtNoVideoNews);
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.video_news_swipe_layout);

		GridLayoutManager gLayoutManager = new GridLayoutManager(getContext(), 2);
		gLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				int spanSize = 0;
				// Mirrors the adapter's view types: ad positions 6, 13, 20 span both columns and
				// videos take one, so positions 0-5 fill three rows of two.
				int residualPosition = (position + 1) % 7; //1,2,3,4,5,6,0,1

				if (position == 0 || residualPosition != 0) {
					spanSize = 1;
				} else {
					spanSize = 2;
				}
				return spanSize;
			}
		});
		RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
		recyclerView.setLayoutManager(gLayoutManager);
		// language is still the empty string here, so the adapter uses the Lato font.
		adapter = new VideoListAdapter(getActivity(), displayOptions, imageLoader, language, itemClickListener);
		recyclerView.setAdapter(adapter);

		refreshLayout.setColorSchemeResources(R.color.ThemeColor, R.color.ThemeColor, R.color.ThemeColor);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				page = 0;
				// The adapter holds this same list, so clearing it in place empties the adapter's
				// data too, and the grid is told. With no list yet, the refresh indicator is just
				// stopped.
				if(videos!=null)
				{
					videos.clear();
					adapter.notifyDataSetChanged();
					loadVideos();
				}
				else {
					refreshLayout.setEnabled(true);
					refreshLayout.setRefreshing(false);
				}
			}
		});
		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Saving here keeps the list in the arguments for when the view is created again.
		saveState();
	}

	private void restoreState() {
		if (getArguments() != null)
		{
			Bundle savedState = getArguments().getBundle("sKey_Video_Fragment_State");

			if (savedState != null)
			{
				// Unchecked cast: the bundle holds whatever saveState stored, possibly null, and a
				// null list makes onResume fetch again.
				videos = (ArrayList<YouTubeVideo>)savedState.getSerializable("sKey_Video_List");
			}
		}
	}

	private void saveState() {
		Bundle state = new Bundle();
		state.putSerializable("sKey_Video_List", videos);

		if (getArguments() != null)
		{
			getArguments().putBundle("sKey_Video_Fragment_State", state);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// A non-null list, even one emptied by a refresh, is shown without fetching.
		if(videos == null) {
			loadVideos();
		}
		else {
			showVideos();
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// State goes into the arguments bundle rather than outState, and the framework keeps
		// arguments across recreation.
		saveState();
	}

	private void showVideos() {
		refreshLayout.setEnabled(true);
		refreshLayout.setRefreshing(false);
		progressBar.setVisibility(View.GONE);
		// The adapter receives this same list reference and notifies the grid.
		adapter.setVideos(videos);


	}
}
