/*
 * Hosts the radio screen. When its view is created, it embeds a channel list fragment and a player
 * fragment in two containers. While resumed, it listens for the player state broadcasts sent by
 * RadioPlayerService. Each state code toggles the loading spinner and asks the player fragment to
 * refresh the part of its display that the state affects. The receiver is registered in onResume
 * and dropped in onPause, so updates sent while the screen is paused are not seen.
 */
package com.zalvetor.android.banglapapers.controller.radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.zalvetor.android.banglapapers.BaseFragment;
import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.util.Logger;

public class RadioChannelFragment extends BaseFragment {

    private ProgressBar progressBar;
    private RadioPlayerFragment playerFragment;

    public static RadioChannelFragment newInstance() {
        RadioChannelFragment fragment = new RadioChannelFragment();
        return fragment;
    }

    /**
     * Both spinner helpers do nothing until onCreateView has found the progress view.
     */
    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackScreen("Radio");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_radio_channel_list, container, false);
        progressBar = rootView.findViewById(R.id.progress_view);
        // The spinner starts hidden, and only a loading broadcast (state 2) shows it.
        hideProgress();

        RadioListFragment listFragment = RadioListFragment.newInstance();

        // The child fragment manager ties both embedded fragments to this fragment's lifecycle,
        // and replace leaves a single fragment in each container when the view is recreated.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.radioList, listFragment, "")
                .commit();

        // Kept in a field so the state receiver can ask the player to refresh.
        playerFragment = RadioPlayerFragment.newInstance();
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.radioPlayer, playerFragment, "")
                .commit();
        return rootView;
    }

    @Override
    public void onPause() {
        try {
            if(getActivity() != null) {
                // Unregistering a receiver that was never registered throws, which happens when
                // onResume skipped registration; the catch absorbs it.
                getActivity().unregisterReceiver(stateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // These codes match RadioPlayerService.updateState: 1 playing, 2 loading, 3
                // paused, 4 finished, 5 error, 6 stopped. A missing key reads as 0 and matches no
                // case.
                switch (bundle.getInt(AppConstants.keyPlayerState)) {
                    case 1: {
                        Logger.log("Radio", "playing :)");
                        hideProgress();
                        if (playerFragment != null) {
                            playerFragment.refreshDisplay();
                        }
                        break;
                    }
                    case 2: {
                        Logger.log("Radio", "loading..................................");
                        showProgress();
                        if (playerFragment != null) {
                            playerFragment.refreshChannelInfo();
                        }
                        break;
                    }
                    case 3: {
                        Logger.log("Radio", "paused :|");
                        hideProgress();
                        if (playerFragment != null) {
                            playerFragment.refreshButtons();
                        }
                        break;
                    }
                    case 4: {
                        Logger.log("Radio", "finished");
                        hideProgress();
                        if (playerFragment != null) {
                            playerFragment.refreshPlaybackState();
                        }
                        break;
                    }
                    case 5: {
                        Logger.log("Radio", "error :(");
                        // An error ends the service, so the player fragment is asked for a full
                        // refresh rather than just its buttons.
                        if (playerFragment != null) {
                            playerFragment.refreshPlayer();
                        }
                        hideProgress();
                        break;
                    }
                    case 6: {
                        Logger.log("Radio", "stop");
                        hideProgress();
                        if (playerFragment != null) {
                            playerFragment.refreshButtons();
                        }
                        break;
                    }
                }
            }
        }
    };

    @Override
    public void onResume() {
        try {
            // Registration happens only when the fragment is visible and its activity is not
            // finishing. Otherwise no state updates reach this screen until the next resume.
            if (getActivity() != null && !getActivity().isFinishing() && isVisible()) {
                IntentFilter radioIntentFilter = new IntentFilter();
                radioIntentFilter.addAction(AppConstants.keyBroadcastRadioPlayerState);
                if (getActivity() != null) {
                    getActivity().registerReceiver(stateReceiver, radioIntentFilter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
    }

}
