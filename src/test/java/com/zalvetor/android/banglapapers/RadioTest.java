/*
 * Tests the radio tab together with RadioPlayerService. openRadioTab opens the radio page and
 * registers fake media, or a failure, for the first channel's stream in ShadowMediaPlayer. It also
 * captures the MediaPlayer the service creates and records every player-state broadcast. Every UI
 * or notification action is followed by runServices, and advance also moves the main looper clock
 * so that the prepare delay and delayed focus work run. The service field is the shared handle
 * between these helpers: null means no service instance is alive, which tests check after close,
 * stop and stream errors.
 */
package com.zalvetor.android.banglapapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvetor.android.banglapapers.controller.home.HomeActivity;
import com.zalvetor.android.banglapapers.controller.radio.RadioChannelFragment;
import com.zalvetor.android.banglapapers.controller.radio.RadioPlayerService;
import com.zalvetor.android.banglapapers.model.api.BPapersAPI;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.util.AppUtils;
import com.zalvetor.android.banglapapers.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The radio tab from the home screen: channel list, RadioPlayerService on Robolectric's MediaPlayer,
 * the player bar, the notification buttons and audio focus. Robolectric records started services
 * without running them, so runServices plays the host's part and hands them to one service.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Non-null only while a service instance lives; runServices creates it on the first queued
     * start and clears it after destroy.
     */
    private ServiceController<RadioPlayerService> service;
    /**
     * States in broadcast order. The tests see 2 after a tap, 1 once playback starts, 3 after a
     * pause, 5 after a stream error and 6 after close or stop.
     */
    private final List<Integer> states = new ArrayList<>();
    private HomeActivity activity;
    private ListView channelList;
    /**
     * Set by the ShadowMediaPlayer create listener, so it holds the most recently created player.
     */
    private MediaPlayer player;

    /** Home screen, radio tab, channel list loaded; the channels' stream plays for an hour. */
    private void openRadioTab(boolean streamFails) {
        TestUtil.resetAppState();
        activity = TestUtil.startHome();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(7);
        // Waits for the radio fragment's view and a non-empty channel adapter before the list is
        // kept in a field.
        TestUtil.waitUntil(() -> radioView() != null && channelList() != null
                && channelList().getAdapter().getCount() > 0);
        channelList = channelList();
        // The fake media or failure is registered for the first channel's link only.
        DataSource stream = DataSource.toDataSource(AppUtils.getRadioChannels().get(0).getRadioChannelLink());
        if (streamFails) {
            ShadowMediaPlayer.addException(stream, new IOException("unreachable"));
        } else {
            // MediaInfo(3600000, 500) is a one-hour duration with a 500 ms prepare delay, which is
            // why the tests advance 500 ms after a tap.
            ShadowMediaPlayer.addMediaInfo(stream, new ShadowMediaPlayer.MediaInfo(3600000, 500));
        }
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
        // Collects the state extra of each broadcast, with 0 if the extra is absent.
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getIntExtra(AppConstants.keyPlayerState, 0));
            }
        }, new IntentFilter(AppConstants.keyBroadcastRadioPlayerState));
    }

    private View radioView() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RadioChannelFragment) return f.getView();
        }
        return null;
    }

    private ListView channelList() {
        return radioView().findViewById(R.id.channelList);
    }

    /** Scrolls the list to a row and taps it. */
    private View row(int position) {
        // setSelection scrolls the row into place and idling lets the layout run; getChildAt is
        // then indexed from the first visible position.
        channelList.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return channelList.getChildAt(position - channelList.getFirstVisiblePosition());
    }

    private void tapChannel(int position) {
        row(position).findViewById(R.id.radioItemView).performClick();
        runServices();
    }

    private void click(int id) {
        radioView().findViewById(id).performClick();
        runServices();
    }

    /** Starts, commands and stops the service the way the system would, until all is settled. */
    private void runServices() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        // getNextStartedService hands out each recorded start once and in order. The loop
        // therefore drains the queue, including starts made while an earlier command was being
        // handled.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // A single controller is reused for every command while the service lives, so state
            // kept in the service carries from one command to the next.
            if (service == null) service = Robolectric.buildService(RadioPlayerService.class).create();
            // Every command is delivered with flags 0 and start id 1.
            service.withIntent(intent).startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
            // A stopSelf call is seen through the shadow; the service is then destroyed and the
            // field cleared, so the next start creates a fresh instance.
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
        }
    }

    private void advance(long millis) {
        // idleFor moves the looper clock forward, running delayed tasks such as the prepare
        // completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        runServices();
    }

    private int lastState() {
        // Throws if no state has been broadcast yet.
        return states.get(states.size() - 1);
    }

    private boolean playing() {
        return PreferenceHelper.getBoolean(app, AppConstants.keyRadioChannelPlaying, false);
    }

    private int playIcon() {
        return iconOf(radioView(), R.id.radioPlayBtn);
    }

    private String playerName() {
        return ((TextView) radioView().findViewById(R.id.tv_radio_channel_name)).getText().toString();
    }

    private String channelName(int index) {
        return AppUtils.getRadioChannels().get(index).getRadioChannelName();
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 101 is the notification id the service posts under; the result is null once that
        // notification is cancelled.
        return shadowOf(manager).getNotification(101);
    }

    /** The posted notification's own view, as the status bar shows it. */
    private View notificationView() {
        // contentView is a RemoteViews; applying it inflates real views whose clicks send the
        // pending intents set on them, as the status bar would.
        return notification().contentView.apply(app, new FrameLayout(app));
    }

    private void clickNotification(int id) {
        notificationView().findViewById(id).performClick();
        runServices();
    }

    private int iconOf(View view, int id) {
        // getCreatedFromResId reports the drawable resource the ImageView was given, so icons can
        // be compared by R.drawable id.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tapChannelLoadsThenPlays() {
        openRadioTab(false);
        // 6 channels and an empty ad slot at position 4, each channel with its logo.
        assertEquals(7, channelList.getAdapter().getCount());
        TextView fifth = row(5).findViewById(R.id.radioChannelName);
        // Position 5 comes after the ad at 4, so it shows channel index 4.
        assertEquals(channelName(4), fifth.getText().toString());
        // The ad slot row has no channel name view.
        assertNull(row(4).findViewById(R.id.radioChannelName));
        TestUtil.waitUntil(() -> AppUtils.hasPrefixInList(BPapersAPI.BASE_URL + "logos/radio-1.png"));

        tapChannel(1);
        // A tap reports only loading at first; playing follows only once the 500 ms prepare delay
        // has passed.
        assertEquals(List.of(2), states);
        assertEquals(View.VISIBLE, radioView().findViewById(R.id.progress_view).getVisibility());
        assertEquals(channelName(1), playerName());

        advance(500);
        assertEquals(List.of(2, 1), states);
        assertEquals(1, AppConstants.radioChannelIndex);
        assertTrue(playing());
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, radioView().findViewById(R.id.progress_view).getVisibility());
        assertEquals(R.drawable.radio_pause, playIcon());
        assertNotNull(notification());

        // The player bar pauses, resumes and closes.
        click(R.id.radioPlayBtn);
        assertEquals(3, lastState());
        assertEquals(R.drawable.radio_play, playIcon());
        click(R.id.radioPlayBtn);
        assertEquals(1, lastState());
        assertEquals(R.drawable.radio_pause, playIcon());

        click(R.id.radioCloseBtn);
        assertEquals(6, lastState());
        // Close stops the service, so runServices destroyed it and cleared the field.
        assertNull(service);
        assertNull(notification());
        assertFalse(playing());
        assertEquals(R.drawable.radio_play, playIcon());
    }

    @Test
    public void closeWhileLoadingThenPlayLoadsAgain() {
        openRadioTab(false);
        tapChannel(1);
        click(R.id.radioCloseBtn);
        // Close during loading reports 6 at once, and the next play press starts loading again
        // with 2.
        assertEquals(List.of(2, 6), states);
        click(R.id.radioPlayBtn);
        assertEquals(List.of(2, 6, 2), states);
        advance(500);
        assertEquals(1, lastState());
    }

    @Test
    public void streamErrorEndsInState5() {
        openRadioTab(true);
        tapChannel(0);
        // The IOException registered for the stream gives 5 straight after 2, and the service
        // stops itself within the same command.
        assertEquals(List.of(2, 5), states);
        assertNull(service);
        assertNull(notification());
        assertFalse(playing());
    }

    @Test
    public void previousAndNextStopAtTheEnds() {
        openRadioTab(false);
        tapChannel(0);
        advance(500);
        int started = states.size();

        // On the first channel, both the bar's back button and the notification's previous button
        // do nothing: no new state and the index stays 0.
        click(R.id.radioBackBtn);
        clickNotification(R.id.radioPrevious);
        assertEquals(started, states.size());
        assertEquals(0, AppConstants.radioChannelIndex);

        click(R.id.radioNextBtn);
        advance(500);
        assertEquals(1, AppConstants.radioChannelIndex);
        assertEquals(channelName(1), playerName());
        clickNotification(R.id.radioNext);
        advance(500);
        assertEquals(2, AppConstants.radioChannelIndex);
        assertEquals(channelName(2), playerName());
        assertTrue(playing());

        // Row 6 is the last channel, index 5, because the ad sits at position 4.
        tapChannel(6);
        advance(500);
        assertEquals(5, AppConstants.radioChannelIndex);
        started = states.size();
        // On the last channel, both next buttons leave the state list and the channel unchanged.
        click(R.id.radioNextBtn);
        clickNotification(R.id.radioNext);
        assertEquals(started, states.size());
        assertEquals(channelName(5), playerName());
    }

    @Test
    public void notificationButtons() {
        openRadioTab(false);
        tapChannel(2);
        advance(500);

        // The notification's play/pause icon follows the player state, like the bar's icon.
        assertEquals(R.drawable.radio_pause, iconOf(notificationView(), R.id.notificationPlayPauseBtn));
        clickNotification(R.id.notificationPlayPauseBtn);
        assertEquals(3, lastState());
        assertFalse(playing());
        assertEquals(R.drawable.radio_play, iconOf(notificationView(), R.id.notificationPlayPauseBtn));
        clickNotification(R.id.notificationPlayPauseBtn);
        assertEquals(1, lastState());
        assertTrue(playing());
        assertEquals(channelName(2),
                ((TextView) notificationView().findViewById(R.id.notificationRadioTitle)).getText().toString());

        // Tapping the title starts HomeActivity, recorded on the application.
        clickNotification(R.id.notificationRadioTitle);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());

        // Stop from the notification ends the service and cancels its notification.
        clickNotification(R.id.notificationBtnStop);
        assertEquals(6, lastState());
        assertNull(service);
        assertNull(notification());
    }

    @Test
    public void pauseLetsTheLocksGoAndPlayAfterAPermanentFocusLossAsksAgain() {
        openRadioTab(false);
        tapChannel(0);
        advance(500);
        // The wake lock and the Wi-Fi lock must both be held while playing.
        assertTrue(locksHeld());
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        ShadowAudioManager.AudioFocusRequest first = audio.getLastAudioFocusRequest();
        // A permanent loss pauses playback and lets both locks go.
        first.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        runServices();
        assertEquals(3, lastState());
        assertFalse(locksHeld());

        // Playing again after that loss must request audio focus anew, so the last request is a
        // different object.
        click(R.id.radioPlayBtn);
        assertEquals(1, lastState());
        assertTrue(locksHeld());
        assertNotSame(first, audio.getLastAudioFocusRequest());
        // That loss is settled: a later pause stays paused through a passing loss.
        click(R.id.radioPlayBtn);
        audio.getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        audio.getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        // A user pause stays in force through a passing loss and a gain, even after 1000 ms.
        advance(1000);
        assertEquals(3, lastState());

        // Killed and restarted by the system, it would have no command to run.
        assertEquals(Service.START_NOT_STICKY, service.get().onStartCommand(null, 0, 9));
    }

    private boolean locksHeld() {
        // The locks are private fields, read by reflection.
        PowerManager.WakeLock wakeLock = ReflectionHelpers.getField(service.get(), "wakeLock");
        WifiManager.WifiLock wifiLock = ReflectionHelpers.getField(service.get(), "wifiLock");
        return wakeLock.isHeld() && wifiLock.isHeld();
    }

    @Test
    public void focusLossPausesAndGainResumes() {
        openRadioTab(false);
        tapChannel(0);
        advance(500);
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        // The focus callback runs outside any click, so queued service work is run by hand.
        runServices();
        assertEquals(3, lastState());
        assertNotNull(service);
        // A loss pauses playback but leaves the service alive.
        assertFalse(player.isPlaying());

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        // The resume after a gain is delayed: still paused at 900 ms, playing once 1000 ms have
        // passed.
        advance(900);
        assertEquals(3, lastState());
        advance(100);
        assertEquals(1, lastState());
        assertTrue(player.isPlaying());

        // A pause the user made stays paused when focus comes back.
        click(R.id.radioPlayBtn);
        // After a user pause, a loss and a gain must leave it paused.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        advance(1000);
        assertEquals(3, lastState());
        assertFalse(player.isPlaying());
    }
}
