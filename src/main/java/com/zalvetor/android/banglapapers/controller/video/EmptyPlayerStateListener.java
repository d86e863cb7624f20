/*
 * Player-state listener whose six callbacks are all empty. When the player activity registers it,
 * loading, ad, start, end and error events pass with no effect.
 */
package com.zalvetor.android.banglapapers.controller.video;

import com.google.android.youtube.player.YouTubePlayer;

public class EmptyPlayerStateListener implements YouTubePlayer.PlayerStateChangeListener {
	@Override
	public void onAdStarted() {

	}

	@Override
	public void onError(YouTubePlayer.ErrorReason errorReason) {

	}

	@Override
	public void onLoading() {

	}

	@Override
	public void onVideoEnded() {

	}

	@Override
	public void onLoaded(String videoId) {

	}

	@Override
	public void onVideoStarted() {

	}
}
