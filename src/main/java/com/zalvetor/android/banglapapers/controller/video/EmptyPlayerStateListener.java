package com.zalvetor.android.banglapapers.controller.video;

import com.google.android.youtube.player.YouTubePlayer;

/**
 * Every callback body is empty, so all player state changes, errors included, are ignored.
 */
public class EmptyPlayerStateListener implements YouTubePlayer.PlayerStateChangeListener {
	@Override
	public void a() {

	}

	@Override
	public void onError(YouTubePlayer.ErrorReason errorReason) {

	}

	@Override
	public void b() {

	}

	@Override
	public void c() {

	}

	@Override
	public void onLoaded(String s) {

	}

	@Override
	public void d() {

	}
}
