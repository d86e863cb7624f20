package com.zalvetor.android.banglapapers.controller.video;

import com.google.android.youtube.player.YouTubePlayer;

/**
 * Every callback body is empty, giving the player a listener that ignores all playback events.
 */
public class EmptyPlaybackEventListener implements YouTubePlayer.PlaybackEventListener {


	@Override
	public void a() {

	}

	@Override
	public void b() {

	}

	@Override
	public void onBuffering(boolean b) {

	}

	@Override
	public void c() {

	}

	@Override
	public void onSeekTo(int i) {

	}
}
