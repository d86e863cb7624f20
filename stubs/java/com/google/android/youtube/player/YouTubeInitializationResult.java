// Plain stand-in for the unavailable YouTube Android Player API: initialisation never fails here, so there are no values.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
