package com.zalvetor.android.banglapapers.listener;

/**
 * Notified when a newspaper title or its arrow is tapped.
 */
public interface NewspaperClickListener {
    void onNewspaperClick(int position);
}
