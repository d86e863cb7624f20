package com.zalvetor.android.banglapapers;

import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Base of the YouTube player screen: the subclass hands over its player view and gets the player
 * once it is initialised.
 */
public abstract class BaseActivity3 extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    protected abstract YouTubePlayer.Provider getPlayerProvider();

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Toast.makeText(this, R.string.no_content_found, Toast.LENGTH_LONG).show();
    }
}
