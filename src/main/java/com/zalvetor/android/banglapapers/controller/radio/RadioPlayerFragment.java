/*
 * Bottom player bar that shows the current channel name and a play or pause icon taken from stored
 * preferences, and turns button taps into radio commands. Play/pause and close send start-service
 * intents to RadioPlayerService with pause, resume or stop actions. Previous and next step the
 * shared AppConstants.radioChannelIndex through the list held by AppUtils and start the chosen
 * channel. The public refresh methods and onResume all rerun updatePlayerUi, which rereads
 * preferences so the bar matches the stored state.
 */
package com.zalvetor.android.banglapapers.controller.radio;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.model.bean.RadioChannel;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.util.AppUtils;
import com.zalvetor.android.banglapapers.util.PreferenceHelper;

import java.util.ArrayList;

/**
 * This is the bottom radio player UI that shows over other fragments.
 */
public class RadioPlayerFragment extends Fragment implements View.OnClickListener {

    public static RadioPlayerFragment newInstance() {
        return new RadioPlayerFragment();
    }
     /**
      * There is no wraparound: with index 2 and three channels, nextIndex is 3, which fails the
      * size check, so nothing plays.
      */
     private void playNext() {
         int nextIndex = AppConstants.radioChannelIndex + 1;
         ArrayList<RadioChannel> playList = AppUtils.getRadioChannels();
         if (playList != null && playList.size() > nextIndex && nextIndex >= 0) {
             RadioChannel nextChannel = playList.get(nextIndex);
             AppUtils.startRadioPlayer(getContext(), nextChannel, nextIndex);
         }
     }

    /**
     * At index 0, previousIndex is -1 and fails the >= 0 check, so the first channel stays
     * playing.
     */
    private void playPrevious() {
        int previousIndex = AppConstants.radioChannelIndex - 1;
        ArrayList<RadioChannel> playList = AppUtils.getRadioChannels();
        if (playList != null && playList.size() > previousIndex && previousIndex >= 0) {
            RadioChannel previousChannel = playList.get(previousIndex);
            AppUtils.startRadioPlayer(getContext(), previousChannel, previousIndex);
        }
    }

    /**
     * The stored playing flag picks the icon; the channel name comes from the channel saved in
     * preferences.
     */
    private void updatePlayerUi() {
        if (PreferenceHelper.getBoolean(getActivity(), AppConstants.keyRadioChannelPlaying, false)) {
            if (getView() != null) {
                ((ImageView) getView().findViewById(R.id.radioPlayBtn)).setImageResource(R.drawable.radio_pause);
            }
        } else {
            if (getView() != null) {
                ((ImageView) getView().findViewById(R.id.radioPlayBtn)).setImageResource(R.drawable.radio_play);
            }
        }
        RadioChannel savedChannel = PreferenceHelper.loadRadioChannel(getContext());
        ((TextView) getView().findViewById(R.id.tv_radio_channel_name)).setText(savedChannel.getRadioChannelName());
    }

    public void togglePlayback(){
        // The choice follows the stored flag and not the service itself; with no flag stored it
        // sends resume.
        boolean isPlaying = PreferenceHelper.getBoolean(getActivity(), AppConstants.keyRadioChannelPlaying, false);
        Intent i;
        if (isPlaying) {
            i = new Intent(getContext(), RadioPlayerService.class);
            i.setAction(AppConstants.actionPause);
        } else {
            i = new Intent(getContext(), RadioPlayerService.class);
            i.setAction(AppConstants.actionResume);
        }
        // The icon is not changed here; it updates only when a refresh method or onResume calls
        // updatePlayerUi.
        getContext().startService(i);
    }

    /**
     * These refresh entry points all do the same full redraw.
     */
    public void refreshPlayer() {
        updatePlayerUi();
    }

    public void refreshPlaybackState() {
        updatePlayerUi();
    }

    public void refreshChannelInfo() {
        updatePlayerUi();
    }

    public void refreshButtons() {
        updatePlayerUi();
    }

    public void refreshDisplay() {
        updatePlayerUi();
    }

    @Override
    public void onClick(View v) {
        // Ids match the four buttons wired in onCreateView; any other view is ignored.
        switch (v.getId()) {
            case R.id.radioPlayBtn:
                togglePlayback();
                break;
            case R.id.radioBackBtn:
                playPrevious();
                break;
            case R.id.radioNextBtn:
                playNext();
                break;
            case R.id.radioCloseBtn:
                // Close only tells the service to stop; this method does not hide the fragment.
                Intent i = new Intent(getContext(), RadioPlayerService.class);
                i.setAction(AppConstants.actionStop);
                getContext().startService(i);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_radio_player, container, false);
        // The fragment itself is the single click listener for all four buttons.
        root.findViewById(R.id.radioBackBtn).setOnClickListener(this);
        root.findViewById(R.id.radioNextBtn).setOnClickListener(this);
        root.findViewById(R.id.radioPlayBtn).setOnClickListener(this);
        root.findViewById(R.id.radioCloseBtn).setOnClickListener(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePlayerUi();
    }
}
