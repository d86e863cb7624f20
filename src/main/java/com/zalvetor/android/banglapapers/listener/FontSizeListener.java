package com.zalvetor.android.banglapapers.listener;

/**
 * Notified with the new font size while the font size slider moves.
 */
public interface FontSizeListener {
    void onFontSizeChanged(int fontSize);
}
