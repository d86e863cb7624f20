package com.zalvetor.android.banglapapers.listener;

/**
 * The actions a newspaper row asks of its host: loading and refreshing its news.
 */
public interface NewspaperActionListener extends NewsLoadListener {
}
