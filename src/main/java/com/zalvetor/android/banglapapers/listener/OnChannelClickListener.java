package com.zalvetor.android.banglapapers.listener;

/**
 * Notified with the index of the channel (or grid item) that was tapped.
 */
public interface OnChannelClickListener {
    void onChannelClick(int index);
}
