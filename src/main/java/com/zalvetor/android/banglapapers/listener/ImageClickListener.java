package com.zalvetor.android.banglapapers.listener;

/**
 * Notified when a gallery image is tapped.
 */
public interface ImageClickListener {
    void onImageClick(int position);
}
