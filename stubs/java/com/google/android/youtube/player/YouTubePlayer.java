// Plain stand-in for the unavailable YouTube Android Player API: the player interface as the app uses it (see YouTubePlayerView).
package com.google.android.youtube.player;

public interface YouTubePlayer {
    /** Plays the video with this id. */
    void loadVideo(String videoId);

    /** Turns fullscreen on or off. */
    void setFullscreen(boolean fullscreen);

    /** The current fullscreen control flag bits. */
    int getFullscreenControlFlags();

    /** Replaces the fullscreen control flag bits. */
    void setFullscreenControlFlags(int flags);

    /** Adds a fullscreen control flag to the current ones. */
    void addFullscreenControlFlag(int flag);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onAdStarted();

        void onError(ErrorReason errorReason);

        void onLoading();

        void onVideoEnded();

        /** Called with the video id once a video is loaded. */
        void onLoaded(String videoId);

        void onVideoStarted();
    }

    interface PlaybackEventListener {
        void onPaused();

        void onPlaying();

        void onBuffering(boolean buffering);

        void onStopped();

        void onSeekTo(int millis);
    }

    enum ErrorReason {
    }
}
