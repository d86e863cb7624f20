/*
 * Full-screen activity that plays one YouTube video whose id arrives in the launching intent's
 * extras. onCreate reads the id, inflates the layout, starts asynchronous player initialization
 * with itself as the callback, hides the system bars and stretches the player view. When
 * initialization succeeds, the player gets the two no-op listeners, switches to full screen and
 * loads the video unless it restored its own state. Each configuration change re-applies the
 * full-size layout params.
 */
package com.zalvetor.android.banglapapers.controller.video;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvetor.android.banglapapers.BaseActivity3;
import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class PlayYouTubeVideoActivity extends BaseActivity3 {

	private String videoId;
	private YouTubePlayerView playerView;

	private EmptyPlaybackEventListener playbackListener;
	private EmptyPlayerStateListener stateListener;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras returns null when the intent carries no extras, and the next line would then
		// throw, so callers must put the id under AppConstants.keyVideoId.
		Bundle bundle = getIntent().getExtras();
		videoId = bundle.getString(AppConstants.keyVideoId);
		setContentView(R.layout.activity_play_youtube_video);
		playerView = (YouTubePlayerView) findViewById(R.id.player);
		playerView.initialize("YOUR_YOUTUBE_API_KEY", this);

		try {
			// A failure while hiding the system bars is printed and ignored, so the player still
			// opens.
			hideSystemUi();
		}catch (Exception ex){
			ex.printStackTrace();
		}

		fitPlayerToScreen();

		playbackListener = new EmptyPlaybackEventListener();
		stateListener = new EmptyPlayerStateListener();

	}

	private void fitPlayerToScreen() {
		// The cast requires the player's parent to be a LinearLayout, and the params object is
		// changed in place.
		LinearLayout.LayoutParams playerParams = (LinearLayout.LayoutParams) playerView.getLayoutParams();
		playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		playerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
							   YouTubePlayer player, boolean wasRestored) {
		player.addFullscreenControlFlag(8);
		player.setFullscreen(true);
		player.setPlaybackEventListener(playbackListener);
		player.setPlayerStateChangeListener(stateListener);
		// A restored player resumes its previous video and position, so loading again would
		// restart it.
		if (!wasRestored) {
			player.loadVideo(videoId);
		}

		int flags = player.getFullscreenControlFlags();
		flags |= 4;
		player.setFullscreenControlFlags(flags);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		fitPlayerToScreen();
	}

	@Override
	protected YouTubePlayer.Provider getPlayerProvider() {
		return playerView;
	}

	public void hideSystemUi() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(8);

		} else {
			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}

}
