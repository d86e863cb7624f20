/*
 * Streams the selected radio channel in the background with MediaPlayer, driven by command intents
 * whose actions select start, stop, pause, resume or restart. Each transition goes through
 * updateState, which holds or frees the CPU and wifi locks, stores the playing flag, shows or
 * cancels the notification and broadcasts the state code to any listening screen. Error and stop
 * end the service with stopSelf, and onDestroy then releases the player, audio focus and locks. A
 * loss of audio focus pauses playback through the same pause command, and a later gain schedules a
 * resume one second after it.
 */
package com.zalvetor.android.banglapapers.controller.radio;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.util.AppUtils;
import com.zalvetor.android.banglapapers.util.PreferenceHelper;

public class RadioPlayerService extends Service {

    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    private WifiManager.WifiLock wifiLock = null;
    /**
     * Non-null only while audio focus is held, and requestAudioFocus asks again only when it is
     * null.
     */
    private AudioManager audioManager = null;
    private MediaPlayer mediaPlayer;
    /**
     * Static so the notification receiver can read it. It is true from startPlayback until the
     * stream is prepared, fails or ends, and pause and resume commands are ignored while it is
     * set.
     */
    public static boolean isLoading = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The CPU and wifi locks are made once per service lifetime and held with no timeout.
        // updateState lets them go while paused or finished and takes them again for loading
        // and playing; onDestroy releases them, so every stop path must end in stopSelf.
        if (powerManager == null || wakeLock == null) {
            powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "banglapapers:wakelock");
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
        }

        if (wifiLock == null) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            if (wifiManager != null) {
                wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "banglapapers:wakelock");
                wifiLock.setReferenceCounted(false);
                wifiLock.acquire();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops a resume still pending from a focus gain, so it cannot start the service again
        // after it is destroyed.
        handler.removeCallbacks(resumeRunnable);

        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioManager = null;
        }

        releasePlayer();

        // Clearing the flag makes the next notification tap choose resume, and with no player left
        // that resume starts a fresh playback.
        PreferenceHelper.putBoolean(getApplicationContext(), AppConstants.keyRadioChannelPlaying, false);
        AppUtils.cancelNotification(getApplicationContext());

        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }

        if (powerManager != null) {
            powerManager = null;
        }

        if (wifiLock != null) {
            wifiLock.release();
            wifiLock = null;
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent maps to the empty string, which matches no action, so the call only
        // returns.
        String action = (intent != null) ? intent.getAction() : "";

        if (action.equals(AppConstants.actionStart)) {
            // Start and restart both drop any current player and build a new one for the channel
            // stored in preferences.
            releasePlayer();
            startPlayback();
        } else if (action.equals(AppConstants.actionStop)) {
            releasePlayer();
            // A stream still loading is dropped with the player, so a later resume is not ignored.
            isLoading = false;
            updateState(6);
        } else if (action.equals(AppConstants.actionPause)) {
            // Pause is skipped while the stream is preparing. Once paused, state 3 frees the locks
            // and redraws the notification.
            if (!isLoading) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                updateState(3);
            }
        } else if (action.equals(AppConstants.actionResume)) {
            if (!isLoading) {
                // A resume settles any pause left by a focus loss.
                PreferenceHelper.putInt(getApplicationContext(), "STOPPED_SERVICE_STATE", -1);
                // No player remains after a stop or an error, so resume falls back to a full
                // start. Otherwise focus is requested again, because a permanent loss gives it up.
                if (mediaPlayer == null) {
                    startPlayback();
                } else {
                    requestAudioFocus(getApplicationContext());
                    mediaPlayer.start();
                    updateState(1);
                }
            }
        } else if (action.equals(AppConstants.actionRestart)) {
            releasePlayer();
            startPlayback();
        }

        // Not sticky: a restart after the system kills the service would bring no command, and
        // nothing would stop it or release its locks.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        AppUtils.cancelNotification(getApplicationContext());
        PreferenceHelper.putBoolean(getApplicationContext(),
                AppConstants.keyRadioChannelPlaying, false);
        stopSelf();
    }

    /**
     * Builds a new player for the channel stored in preferences and prepares it asynchronously, so
     * playback begins only in onPrepared. Every failure path clears isLoading and reports state 5,
     * which stops the service.
     */
    private void startPlayback() {
        requestAudioFocus(getApplicationContext());
        isLoading = true;

        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
            }

            // Broadcasts loading before preparing, so screens show the spinner while the stream
            // connects.
            updateState(2);

            // The channel to play is read from preferences, not from the command intent.
            Uri playURI = Uri.parse(PreferenceHelper.loadRadioChannel(getApplicationContext())
                    .getRadioChannelLink());

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(getApplicationContext(), playURI);

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    isLoading = false;
                    updateState(4);
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Focus is requested again in case it was refused or given up while the stream
                    // prepared. The call does nothing while focus is held.
                    requestAudioFocus(getApplicationContext());
                    isLoading = false;
                    mediaPlayer.start();
                    updateState(1);
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    isLoading = false;
                    updateState(5);
                    return false;
                }
            });
            // The player keeps the CPU awake itself during playback, alongside the service-wide
            // lock.
            mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.prepareAsync();
        } catch (Exception | Error e) {
            // Catches Error as well as Exception, so any failure while setting up the player ends
            // in state 5 instead of crashing the service.
            isLoading = false;
            updateState(5);
        }
    }

    /**
     * Codes 1 and 2 (playing, loading) keep the CPU and wifi awake, and codes 3 to 6 free both
     * locks. Because the locks are not reference counted, a single release frees them however many
     * times they were acquired.
     */
    private void updateState(int state) {
        if (wakeLock != null && wifiLock != null) {
            if (state <= 2) {
                wakeLock.acquire();
                wifiLock.acquire();
            } else {
                wakeLock.release();
                wifiLock.release();
            }
        }
        switch (state) {
            case 1:
                PreferenceHelper.putBoolean(getApplicationContext(),
                        AppConstants.keyRadioChannelPlaying, true);
                new RadioNotification(getApplicationContext());
                break;
            case 2:
            case 3:
            case 4:
                PreferenceHelper.putBoolean(getApplicationContext(),
                        AppConstants.keyRadioChannelPlaying, false);
                new RadioNotification(getApplicationContext());
                break;
            case 5:
            case 6:
                PreferenceHelper.putBoolean(getApplicationContext(),
                        AppConstants.keyRadioChannelPlaying, false);
                AppUtils.cancelNotification(getApplicationContext());

                // Error and stop end the service, and onDestroy then releases the player, focus
                // and locks.
                stopSelf();
                break;
        }

        // The state is broadcast in every case, including after stopSelf, so RadioChannelFragment
        // also sees errors and stops.
        Intent stateIntent = new Intent();
        stateIntent.setAction(AppConstants.keyBroadcastRadioPlayerState);
        stateIntent.putExtra(AppConstants.keyPlayerState, state);
        sendBroadcast(stateIntent);
    }

    private void requestAudioFocus(Context context) {
        try {
            // A non-null audioManager means focus is already held, so repeat calls do nothing. A
            // refused request resets it, so the next call asks again.
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                int status = audioManager.requestAudioFocus(
                        audioFocusListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN
                );
                if (status != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    audioManager = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AudioManager.OnAudioFocusChangeListener audioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {

                @Override
                public void onAudioFocusChange(int focusChange) {
                    // Any focus change cancels a resume still waiting from an earlier gain, so a
                    // loss soon after a gain keeps the player paused.
                    handler.removeCallbacks(resumeRunnable);
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN: {
                            // Restart playback if stopped caused by focus loss
                            int serviceState = PreferenceHelper.getInt(getApplicationContext(),
                                    "STOPPED_SERVICE_STATE", -1);
                            if (serviceState == 2) { // 2 = stopped by focus loss
                                handler.postDelayed(resumeRunnable, 1000);
                            }
                            break;
                        }
                        // Ducking needs no action here, so playback continues.
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
                            break;
                        }
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS: {
                            // A permanent loss brings no gain back: focus is given up, so the
                            // next play or resume asks for it again.
                            if (focusChange == AudioManager.AUDIOFOCUS_LOSS && audioManager != null) {
                                audioManager.abandonAudioFocus(audioFocusListener);
                                audioManager = null;
                            }
                            // If playback is running, remember the focus loss and pause
                            boolean playbackRunning = PreferenceHelper.getBoolean(
                                    getApplicationContext(),
                                    AppConstants.keyRadioChannelPlaying,
                                    false
                            );
                            // The value 2 marks a pause caused by focus loss, so only a gain after
                            // such a pause resumes playback. A pause from the notification does
                            // not set it.
                            if (playbackRunning) {
                                PreferenceHelper.putInt(getApplicationContext(),
                                        "STOPPED_SERVICE_STATE", 2);

                                Intent pauseIntent = new Intent(getApplicationContext(),
                                        RadioPlayerService.class);
                                pauseIntent.setAction(AppConstants.actionPause);
                                // The pause goes through onStartCommand, so it follows the same
                                // isLoading check and state update as a pause from the
                                // notification.
                                startService(pauseIntent);
                            }
                            break;
                        }
                    }
                }
            };

    /**
     * With no player this only clears the field. Leaving the field null is what makes a later
     * resume start a fresh stream.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

    /**
     * The service is constructed on the main thread, so this handler runs the delayed resume
     * there.
     */
    final Handler handler = new Handler();

    final Runnable resumeRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing the marker first means a second gain cannot schedule another resume for the
            // same loss.
            PreferenceHelper.putInt(getApplicationContext(), "STOPPED_SERVICE_STATE", -1);
            // Resumes the playback after the audio focus came back
            Intent resumeIntent = new Intent(getApplicationContext(), RadioPlayerService.class);
            resumeIntent.setAction(AppConstants.actionResume);
            startService(resumeIntent);
        }
    };

}
