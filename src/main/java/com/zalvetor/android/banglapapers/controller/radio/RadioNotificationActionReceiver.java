/*
 * Handles the buttons of the radio notification, which arrive as broadcasts carrying an ACTION
 * extra. Play/pause and stop become commands to RadioPlayerService, and open-app launches
 * HomeActivity. Next and previous step the current channel index and start the player on the
 * neighbouring channel from the cached list. Play/pause reads the stored playing flag and the
 * service's static loading flag to choose between pausing and resuming.
 */
package com.zalvetor.android.banglapapers.controller.radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalvetor.android.banglapapers.controller.home.HomeActivity;
import com.zalvetor.android.banglapapers.model.bean.RadioChannel;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.util.AppUtils;
import com.zalvetor.android.banglapapers.util.Logger;
import com.zalvetor.android.banglapapers.util.PreferenceHelper;

import java.util.ArrayList;

public class RadioNotificationActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        String actionName = (String) extras.get("ACTION");
        String message;

        if (actionName != null && actionName.length() != 0) {
            int channelIndex;
            ArrayList<RadioChannel> channels;
            Intent i;
            if (actionName.equals("PLAY_PAUSE")) {
                message = "Play pause button pressed";
                Logger.log("RadioNotificationActionReceiver", message);
                // Taps while a stream is preparing are ignored, matching the service, which drops
                // pause and resume commands while isLoading is true.
                if (!RadioPlayerService.isLoading) {
                    // The service writes this flag on each state change. True means a stream is
                    // playing, so the tap pauses it.
                    if (PreferenceHelper.getBoolean(context,
                            AppConstants.keyRadioChannelPlaying, false)) {

                        Logger.log(
                                "RadioNotificationActionReceiver",
                                "Currently playing, pausing service"
                        );

                        i = new Intent(context, RadioPlayerService.class);
                        i.setAction(AppConstants.actionPause);
                        context.startService(i);
                    } else {
                        Logger.log(
                                "RadioNotificationActionReceiver",
                                "Currently paused, playing service"
                        );

                        i = new Intent(context, RadioPlayerService.class);
                        i.setAction(AppConstants.actionResume);
                        context.startService(i);
                    }
                } else {
                    message = "Player currently loading returning";
                    Logger.log("RadioNotificationActionReceiver", message);
                }
            } else if (actionName.equals("STOP")) {
                // Stop releases the player, and the service then ends itself through state 6.
                i = new Intent(context, RadioPlayerService.class);
                i.setAction(AppConstants.actionStop);
                context.startService(i);
            } else if (actionName.equals("NEXT")) {
                // Steps forward from the index of the channel now playing. On the last channel the
                // size check fails and nothing happens: with 10 channels, index 9 becomes 10 and
                // is ignored.
                channelIndex = AppConstants.radioChannelIndex;
                channelIndex++;

                channels = AppUtils.getRadioChannels();
                if (channels != null) {
                    if (channels.size() > channelIndex) {
                        if (channelIndex < 0) {
                            return;
                        }
                        AppUtils.startRadioPlayer(
                                context, channels.get(channelIndex), channelIndex);
                    }
                }
            } else if (actionName.equals("PREVIOUS")) {
                // On the first channel the index becomes -1, and the method returns without
                // changing the channel.
                channelIndex = AppConstants.radioChannelIndex;
                channelIndex--;

                channels = AppUtils.getRadioChannels();
                if (channels != null) {
                    if (channels.size() > channelIndex) {
                        if (channelIndex < 0) {
                            return;
                        }

                        AppUtils.startRadioPlayer(context,
                                channels.get(channelIndex), channelIndex);
                    }
                }
            } else if (actionName.equals("OPEN_APP")) {
                Logger.log("RadioNotificationActionReceiver",
                        "open app button pressed");
                i = new Intent(context, HomeActivity.class);
                // NEW_TASK is needed because a receiver context has no task of its own. The main
                // action and launcher category make the start behave like a tap on the app icon.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setAction(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                context.startActivity(i);
            }
        } else {
            message = "Receive broadcast but action null";
            Logger.log("RadioNotificationActionReceiver", message);
        }
    }

}
