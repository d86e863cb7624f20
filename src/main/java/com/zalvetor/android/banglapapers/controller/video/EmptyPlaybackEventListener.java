/*
 * Playback listener whose five callbacks all do nothing. The player activity registers it so the
 * YouTube player has a listener that ignores every playback event.
 */
package com.zalvetor.android.banglapapers.controller.video;

import com.google.android.youtube.player.YouTubePlayer;

public class EmptyPlaybackEventListener implements YouTubePlayer.PlaybackEventListener {


	@Override
	public void onPaused() {

	}

	@Override
	public void onPlaying() {

	}

	@Override
	public void onBuffering(boolean buffering) {

	}

	@Override
	public void onStopped() {

	}

	@Override
	public void onSeekTo(int millis) {

	}
}
