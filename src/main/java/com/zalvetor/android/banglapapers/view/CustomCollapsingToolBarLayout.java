/*
 * Sets the collapsing toolbar's title to a Bangla or Lato asset font. The same typeface goes to
 * both the collapsed and the expanded title, so the font does not change as the bar scrolls.
 */
package com.zalvetor.android.banglapapers.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.collection.LruCache;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public class CustomCollapsingToolBarLayout extends CollapsingToolbarLayout {

    /**
     * This is a separate static cache from the one in BanglaPapersTextView, so the Bangla typeface
     * is loaded once for this class even though both use the same key. The Lato font is not cached
     * and is reloaded on every call.
     */
    private static LruCache<String, Typeface> fontCache = new LruCache<>(12);

    public CustomCollapsingToolBarLayout(Context context) {
        super(context);
    }

    public CustomCollapsingToolBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCollapsingToolBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void applyBanglaFont() {
        String key = "TextBanglaPapers";
        Typeface typeface = fontCache.get(key);

        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(),
                    "font/kalpurush_ANSI.ttf");
            fontCache.put(key, typeface);
        }
        setCollapsedTitleTypeface(typeface);
        setExpandedTitleTypeface(typeface);

    }

    public void applyLatoFont() {
        Typeface font = Typeface.createFromAsset(getContext().getAssets(),
                "font/Lato-Regular.ttf");
        setCollapsedTitleTypeface(font);
        setExpandedTitleTypeface(font);

    }

}
