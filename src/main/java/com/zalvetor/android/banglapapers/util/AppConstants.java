/*
 * Holds app-wide constants and shared state. It has string keys for extras, bundles and
 * preferences, action names for the radio player and network broadcasts, a news item cache of up
 * to 100 entries, the cached newspaper and radio channel lists, and the index of the playing radio
 * channel. No field is final, so any code can reassign them; AppUtils reads and writes the lists
 * and the channel index.
 */
package com.zalvetor.android.banglapapers.util;

import androidx.collection.LruCache;

import com.zalvetor.android.banglapapers.model.bean.NewsItem;
import com.zalvetor.android.banglapapers.model.bean.Newspaper;
import com.zalvetor.android.banglapapers.model.bean.RadioChannel;

import java.util.ArrayList;

public class AppConstants {

    // common constants
    public static String facebookUrl = "https://www.facebook.com/ExamplePage";
    /**
     * Lookups match the exact string, so changing a key breaks reading data stored or sent under
     * the old one.
     */
    public static String keyVideoId = "videoId";
    public static String keyImageCategoryId = "image_category_id";
    public static String keyImageCategoryName = "image_category_name";
    public static String keyBundleData = "bundle_data";
    public static String keyImageItem = "image_item";
    public static String keyNewsItem = "news_item";
    public static String keyLanguage = "language";

    // Radio player constants
    public static String keyRadioChannelPlaying = "radio_channel_playing";
    /**
     * Intent actions for RadioPlayerService; AppUtils.startRadioPlayer sends actionStart.
     */
    public static String actionStart = "action_start";
    public static String actionPause = "action_pause";
    public static String actionResume = "action_resume";
    public static String actionStop = "action_stop";
    public static String actionRestart = "action_restart";
    public static String keyBroadcastRadioPlayerState = "key_broadcast_radio_player_state";
    public static String notificationAction = "com.zalvetor.android.banglapapers.radio.notification";
    public static String keyPlayerState = "key_player_state";
    /**
     * -1 means no channel has been chosen yet; startRadioPlayer overwrites it with the index it is
     * given.
     */
    public static int radioChannelIndex = -1;

    public static String keyNewsNo = "news_no";
    public static String keyNewsList = "news_list";

    // News item caching
    public static LruCache<String, NewsItem> newsItemCache = new LruCache<>(100);

    // Newspaper list
    public static ArrayList<Newspaper> newspapers = null;

    // Radio channel list
    public static ArrayList<RadioChannel> radioChannels = null;

    public static float scaleFactor = 1.5f;

    public static String keyRequestScreen = "request_screen";

    public static String keyRedirectNewsLink = "redirect_news_link";

    // Action for network status change
    public static String actionNetworkStateChanged = "network_state_changed";
    public static String keyNetworkState = "key_network_state";

    public static String keyGalleryImagePosition = "gallery_image_position";

    public static String keyContentUrl = "content_url";
    public static String keyContentTitle = "content_title";
    public static String keyFontSize = "font_size";
    public static String keyShowTutorial = "show_tutorial";

    // Default font size
    public static int defaultFontSize = 18;
    public static String keyImageLoad = "image_load";

    public static String actionAppLightDialogShow = "APP_LIGHT_DIALOG_SHOW";

}
