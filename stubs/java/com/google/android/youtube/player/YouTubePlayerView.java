// Plain stand-in for the unavailable YouTube Android Player API: a FrameLayout whose TextView shows "YouTube video: <id>".
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final TextView label;
    private String videoId;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        // Light text: the player layout's background is black.
        label.setTextColor(Color.WHITE);
        addView(label);
    }

    /** Succeeds at once: calls onInitializationSuccess with a new player, wasRestored false. */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new Player(), false);
    }

    /** Test reader: the id of the video last played, or null. */
    public String getVideoId() {
        return videoId;
    }

    private class Player implements YouTubePlayer {
        private int flags;
        private PlayerStateChangeListener stateListener;

        @Override public void loadVideo(String id) {
            videoId = id;
            label.setText("YouTube video: " + id);
            if (stateListener != null) stateListener.onLoaded(id);
        }
        @Override public void setFullscreen(boolean fullscreen) { }
        @Override public int getFullscreenControlFlags() { return flags; }
        @Override public void setFullscreenControlFlags(int newFlags) { flags = newFlags; }
        @Override public void addFullscreenControlFlag(int addedFlag) { flags |= addedFlag; }
        @Override public void setPlaybackEventListener(PlaybackEventListener listener) { }
        @Override public void setPlayerStateChangeListener(PlayerStateChangeListener listener) { stateListener = listener; }
    }
}
