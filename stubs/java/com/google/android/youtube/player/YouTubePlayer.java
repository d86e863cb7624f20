// Plain stand-in for the unavailable YouTube Android Player API: the player interface as the app uses it (see YouTubePlayerView).
package com.google.android.youtube.player;

public interface YouTubePlayer {
    /** Plays the video with this id. */
    void a(String videoId);

    /** Turns fullscreen on or off. */
    void a(boolean fullscreen);

    /** The current flag bits. */
    int a();

    /** Replaces the flag bits. */
    void a(int flags);

    /** Adds flag bits to the current ones. */
    void b(int flags);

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
        void a();

        void onError(ErrorReason errorReason);

        void b();

        void c();

        /** Called with the video id once a video is loaded. */
        void onLoaded(String videoId);

        void d();
    }

    interface PlaybackEventListener {
        void a();

        void b();

        void onBuffering(boolean buffering);

        void c();

        void onSeekTo(int millis);
    }

    enum ErrorReason {
    }
}
