/*
 * Builds and posts an ongoing radio notification whose custom layout holds play/pause, stop,
 * previous, next and open-app controls. Constructing the object does all the work: it builds the
 * notification, binds the views and posts it under id 101, so building it again replaces the shown
 * notification. Each control sends a broadcast with the same action,
 * AppConstants.notificationAction, and an "ACTION" extra naming the command. The play/pause icon
 * and the title are read from PreferenceHelper at build time, so the notification must be rebuilt
 * to show a change in state.
 */
package com.zalvetor.android.banglapapers.controller.radio;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.model.bean.RadioChannel;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.util.PreferenceHelper;

/**
 * This shows radio notification with media buttons.
 */
public class RadioNotification {
    /**
     * A null context returns before anything is posted, leaving an object with no effect.
     */
    public RadioNotification(Context context) {
        if (context == null) {
            return;
        }
        // setOngoing keeps the user from swiping the notification away while the radio is active.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setContentTitle(context.getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_launcher)
                .setOngoing(true);
        RemoteViews notificationViews = new RemoteViews(context.getPackageName(), R.layout.layout_notification);
        bindNotificationViews(context, notificationViews);
        notificationBuilder.setContent(notificationViews);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Using a fixed id means repeated posts update the notification in place instead of adding
        // new ones.
        mNotificationManager.notify(101, notificationBuilder.build());
    }

    public void bindNotificationViews(Context context, RemoteViews notificationViews) {
        // set play/pause action
        Intent pauseIntent = new Intent(AppConstants.notificationAction);
        pauseIntent.putExtra("ACTION", "PLAY_PAUSE");
        // Every control uses the same action and differs only in its extras, which PendingIntent
        // matching ignores. The distinct request codes 21 to 25 keep the controls from collapsing
        // into one intent that sends a single command.
        PendingIntent pendingPauseIntent = PendingIntent.getBroadcast(context, 21 /* Request code */, pauseIntent,
                0);
        // Check if radio is playing to put pause or play button on Radio GUI.
        boolean isPlaying = PreferenceHelper.getBoolean(context, AppConstants.keyRadioChannelPlaying, false);
        notificationViews.setImageViewResource(R.id.notificationPlayPauseBtn,
                isPlaying ? R.drawable.radio_pause : R.drawable.radio_play);
        notificationViews.setOnClickPendingIntent(R.id.notificationPlayPauseBtn, pendingPauseIntent);

        // set stop action
        Intent stopIntent = new Intent(AppConstants.notificationAction);
        stopIntent.putExtra("ACTION", "STOP");
        PendingIntent pendingStopIntent = PendingIntent
                .getBroadcast(context, 22, stopIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationViews.setOnClickPendingIntent(R.id.notificationBtnStop, pendingStopIntent);

        // Set previous action.
        Intent previousIntent = new Intent(AppConstants.notificationAction);
        previousIntent.putExtra("ACTION", "PREVIOUS");
        PendingIntent pendingPreviousIntent = PendingIntent.getBroadcast(context, 23, previousIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        notificationViews.setOnClickPendingIntent(R.id.radioPrevious, pendingPreviousIntent);
        // Set next action
        Intent nextIntent = new Intent(AppConstants.notificationAction);
        nextIntent.putExtra("ACTION", "NEXT");
        PendingIntent pendingNextIntent = PendingIntent.getBroadcast(context, 24, nextIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        notificationViews.setOnClickPendingIntent(R.id.radioNext, pendingNextIntent);

        // set the channel title
        RadioChannel channel = PreferenceHelper.loadRadioChannel(context);
        notificationViews.setTextViewText(R.id.notificationRadioTitle, channel.getRadioChannelName());
        // open the app when the logo or the title is clicked
        Intent openAppIntent = new Intent(AppConstants.notificationAction);
        openAppIntent.putExtra("ACTION", "OPEN_APP");
        PendingIntent pendingOpenAppIntent = PendingIntent.getBroadcast(context, 25, openAppIntent, 0);
        // The logo and the title share one pending intent, so both send OPEN_APP.
        notificationViews.setOnClickPendingIntent(R.id.notificationAppLogo, pendingOpenAppIntent);
        notificationViews.setOnClickPendingIntent(R.id.notificationRadioTitle, pendingOpenAppIntent);
    }
}
