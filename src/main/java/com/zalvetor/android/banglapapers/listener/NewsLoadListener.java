package com.zalvetor.android.banglapapers.listener;

/**
 * Asked by a newspaper row to load its news, or to reload them from the network.
 */
public interface NewsLoadListener {
    void loadNews(int position);

    void refreshNews(int position);
}
