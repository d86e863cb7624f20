/*
 * Collects static helpers used across the app: the app version, sampled bitmap decoding from
 * assets, network and screen checks, starting the radio service, a text filter, a region guess
 * from the UTC offset and accessors for lists held in AppConstants. Most methods stand alone.
 * getRegionByTimezone parses the string built by getUtcOffsetString, and loadScaledBitmap chains
 * decodeSampledBitmap and calculateInSampleSize.
 */
package com.zalvetor.android.banglapapers.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvetor.android.banglapapers.controller.radio.RadioPlayerService;
import com.zalvetor.android.banglapapers.model.bean.Newspaper;
import com.zalvetor.android.banglapapers.model.bean.RadioChannel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class AppUtils {

    /**
     * getRegionByTimezone picks entries by index, so reordering changes which offset maps to which
     * name.
     */
    private static String[] regionNames = new String[] {
            "EUROPE",
            "MIDDLE_EAST",
            "SOUTH_ASIA",
            "SOUTH_EAST_ASIA",
            "AUSTRALIA",
            "USA",
            "REST_OF_THE_WORLD"
    };

    /**
     * Returns the largest power of two that keeps the decoded size at or above the request in both
     * dimensions. Example: a 4000x3000 image requested at 1000x750 has halves 2000x1500; both
     * exceed the request, so the size doubles to 2, then 2000/2 = 1000 is not above 1000 and the
     * loop stops at 2.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int requestedWidth, int requestedHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > requestedHeight || width > requestedWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > requestedHeight && (halfWidth / inSampleSize) > requestedWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Opens the asset twice because the bounds pass consumes its stream. Height keeps the aspect
     * ratio: a 2000x1000 asset at desiredWidth 1080 gives ratio 0.54 and height 540. Returns null
     * if opening or decoding throws, including OutOfMemoryError.
     */
    public static Bitmap loadScaledBitmap(Context context, String fileName, int desiredWidth) {
        Bitmap bitmap = null;

        try {
            AssetManager assetManager = context.getAssets();
            InputStream boundsStream = assetManager.open(fileName);
            InputStream dataStream = assetManager.open(fileName);

            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            bounds.inPurgeable = true;

            BitmapFactory.decodeStream(boundsStream, null, bounds);

            double ratio = (double)desiredWidth / (double)bounds.outWidth;
            double heightRatio = bounds.outHeight * ratio;
            int desiredHeight = (int) Math.floor(heightRatio);

            bitmap = decodeSampledBitmap(bounds, dataStream, desiredWidth, desiredHeight);

            boundsStream.close();
            dataStream.close();

            // Sampling only reduces by powers of two, so this step scales to the exact width and
            // height.
            bitmap = Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, true);
        } catch (Exception|OutOfMemoryError e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    private static Bitmap decodeSampledBitmap(BitmapFactory.Options options, InputStream dataStream, int requestedWidth, int requestedHeight) {
        // The options come from the bounds pass, so bounds-only mode must be switched off here or
        // the decode returns no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(options, requestedWidth, requestedHeight);
        return BitmapFactory.decodeStream(dataStream, null, options);
    }

    // get App's version name
    public static String getAppVersionName(Context context) {
        // Falls back to "1" for a null context or a failed package lookup; BPapersAPI sends the
        // result as appVersion.
        if (context == null) return "1";

        String appVersionName = "1";
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pInfo != null)
            appVersionName = pInfo.versionName;
        return appVersionName;
    }

    // get the newspaper list
    public static ArrayList<Newspaper> getNewspapers() {
        // Returns the shared list itself, so all callers see the same changes; null until
        // setNewspapers stores one.
        if (AppConstants.newspapers != null)
            return AppConstants.newspapers;
        else
            return null;
    }

    // Parse query parameters from URL
    public static Map<String, String> parseQueryParameters(Uri uri) {
        Map<String, String> queryParameters = new HashMap<>();
        if (uri == null) return queryParameters;

        // Uri.getQueryParameter yields the first value of a repeated name, so a=1&a=2 maps a to 1.
        Set<String> paramNames = uri.getQueryParameterNames();
        for (String paramName : paramNames) {
            queryParameters.put(paramName, uri.getQueryParameter(paramName));
        }
        return queryParameters;
    }

    // start radio channel playing
    public static void startRadioPlayer(Context context, RadioChannel radioChannel, int channelIndex){
        if (context == null) return;

        // The index and channel are stored before the service starts, so both are in place when it
        // handles actionStart; PreferenceHelper commits them synchronously.
        AppConstants.radioChannelIndex = channelIndex;
        PreferenceHelper.saveRadioChannel(context, radioChannel);
        Intent intent = new Intent(context, RadioPlayerService.class);
        intent.setAction(AppConstants.actionStart);
        context.startService(intent);
    }

    // set the newspaper list
    public static void setNewspapers(ArrayList<Newspaper> newspapers) {
        AppConstants.newspapers = newspapers;
    }

    // Check whether any cached key starts with the given url
    public static boolean hasPrefixInList(String imageUrl) {
        boolean hasPrefix = false;
        // Universal Image Loader memory-cache keys add a size suffix after the image URI, so a
        // prefix match finds the image cached at any size; the scan is linear in the cache's size.
        MemoryCache cache = ImageLoader.getInstance().getMemoryCache();
        if(cache == null) return hasPrefix;

        for(String key: cache.keys()) {
            if(key.startsWith(imageUrl)) {
                hasPrefix = true;
                break;
            }
        }

        return hasPrefix;
    }

    // get screen width of the device
    public static int getScreenWidth(Context context) {
        if (context == null)
            return 0;
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // get the Radio Channels list
    public static ArrayList<RadioChannel> getRadioChannels() {
        if (AppConstants.radioChannels != null)
            return AppConstants.radioChannels;
        else
            return null;
    }

    // set the Radio Channel list
    public static void setRadioChannels(ArrayList<RadioChannel> radioChannels) {
        AppConstants.radioChannels = radioChannels;
    }

    // Check whether the input text contains only allowed characters
    public static boolean isAllowedText(String text) {
        // Accepts only ASCII letters and digits plus space, -, ., :, ? and &; any other character,
        // including non-Latin letters, gives false, and an empty string gives true. Example: "News
        // 24: Top?" passes, "a_b" fails. text must not be null.
        char[] ch = text.toCharArray();
        for (int i = 0, j = ch.length; i < j; i++) {
            char c = ch[i];
            if (('0' <= c && c <= '9')
                    || ('a' <= c && c <= 'z')
                    || ('A' <= c && c <= 'Z')
                    || c==' ' || c=='-' || c=='.' || c==':' || c=='?' || c == '&') {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }

    // get UTC Offset String of current device
    private static String getUtcOffsetString() {
        TimeZone timezone = TimeZone.getDefault();
        GregorianCalendar cal = new GregorianCalendar(timezone);
        long millis = cal.getTimeInMillis();
        int offsetMillis = timezone.getOffset(millis);

        // Gives hours.minutes with two digits each, taken from the offset at the current instant
        // including daylight saving. Both parts are made positive, so the sign is added
        // afterwards: +5:30 becomes 05.30 and -3:30 becomes -03.30.
        String offsetString = String.format(Locale.US, "%02d.%02d",
                Math.abs(offsetMillis / 3600000),
                Math.abs((offsetMillis / 60000) % 60));

        offsetString = (offsetMillis >= 0) ? offsetString :  "-" + offsetString;

        return offsetString;

    }

    // Check if the network is available.
    public static boolean isNetworkAvailable(Context context) {
        if (context == null)
            return false;

        boolean networkAvailable = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting())
            networkAvailable = true;
        return networkAvailable;
    }

    // get the region name by time zone
    public static String getRegionByTimezone() {
        try {
            // Parsing treats minutes as hundredths, matching how the bounds are written: +5:30
            // gives 5.3 and SOUTH_ASIA, -5:00 gives -5.0 and USA. An offset outside every range,
            // such as +7:30 (7.3) or -10:00, falls to REST_OF_THE_WORLD.
            double utcOffset = Double.parseDouble(getUtcOffsetString());
            if ((utcOffset >= 0) && (utcOffset <= 3)) {
                return regionNames[0];
            } else if ((utcOffset >= 3.30) && (utcOffset <= 5)) {
                return regionNames[1];
            } else if ((utcOffset >= 5.30) && (utcOffset <= 7)) {
                return regionNames[2];
            } else if ((utcOffset >= 8) && (utcOffset <= 9)) {
                return regionNames[3];
            } else if ((utcOffset >= 9.30) && (utcOffset <= 12)) {
                return regionNames[4];
            } else if ((utcOffset >= -8) && (utcOffset <= -1)) {
                return regionNames[5];
            } else {
                return regionNames[6];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // Cancel Radio player Notification
    public static void cancelNotification(Context context){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes only a notification posted under id 101 with no tag; context must not be null.
        notificationManager.cancel(101);
    }

}
