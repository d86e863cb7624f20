package com.zalvetor.android.banglapapers.listener;

/**
 * Notified with the position of the tapped item. It serves wherever a newspaper or channel click
 * listener is taken.
 */
public interface ItemClickListener extends NewspaperClickListener, OnChannelClickListener {
    void onItemClick(int position);

    @Override
    default void onNewspaperClick(int position) {
        onItemClick(position);
    }

    @Override
    default void onChannelClick(int index) {
        onItemClick(index);
    }
}
