package com.zalvetor.android.banglapapers.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalvetor.android.banglapapers.model.bean.RadioChannel;

/**
 * Every method uses the default SharedPreferences. With a null context, getters return their
 * default and setters do nothing.
 */
public class PreferenceHelper {

    //The handle for getting a specific value from the SharedPreferences
    public static int getInt(Context context, String key, int defValue) {
        if (context == null)
            return defValue;
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mPreferences.getInt(key, defValue);
    }

    //The handle for getting a specific value from the SharedPreferences
    public static RadioChannel loadRadioChannel(Context context) {
        RadioChannel radioChannel = new RadioChannel();
        radioChannel.setRadioChannelLogo(getString(context, "radio_image", ""));
        radioChannel.setLanguage(getString(context, "radio_language", ""));
        radioChannel.setRadioChannelName(getString(context, "radio_name", ""));
        radioChannel.setRadioChannelLink(getString(context, "radio_url", ""));
        return radioChannel;
    }

    //The handle for getting a specific value from the SharedPreferences
    public static String getString(Context context, String key, String defValue) {
        if (context == null)
            return defValue;
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mPreferences.getString(key, defValue);
    }

    //The handle for saving the specific part to the SharedPreferences
    public static void saveRadioChannel(Context context, RadioChannel data) {
        if (context == null)
            return;
        putString(context, "radio_image", data.getmRadioChannelLogo());
        putString(context, "radio_language", data.getLanguage());
        putString(context, "radio_name", data.getRadioChannelName());
        putString(context, "radio_url", data.getRadioChannelLink());
    }

    //The handle for getting a specific value from the SharedPreferences
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (context == null)
            return defValue;
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return mPreferences.getBoolean(key, defValue);
    }

    //The handle for saving the specific part to the SharedPreferences
    public static void putInt(Context context, String key, int value) {
        if (context == null)
            return;
        SharedPreferences.Editor mEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        mEditor.putInt(key, value);
        // commit() writes synchronously and blocks the calling thread until the write finishes.
        mEditor.commit();
    }

    //The handle for saving the specific part to the SharedPreferences
    public static void putString(Context context, String key, String value) {
        if (context == null)
            return;
        SharedPreferences.Editor mEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        mEditor.putString(key, value);
        mEditor.commit();
    }

    //The handle for saving the specific part to the SharedPreferences
    public static void putBoolean(Context context, String key, boolean value) {
        if (context == null)
            return;
        SharedPreferences.Editor mEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }
}
