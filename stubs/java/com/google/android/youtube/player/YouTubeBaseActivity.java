// Plain stand-in for the unavailable YouTube Android Player API: the base activity is a plain Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
