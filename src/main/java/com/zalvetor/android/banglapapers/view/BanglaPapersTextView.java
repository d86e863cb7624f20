/*
 * A TextView that draws its text in either a Bangla or a Lato asset font, and passes text through
 * BanglaTextUtil.convertText while the Bangla mode is on. Text set through setText(String) gets
 * the Bangla font on first use if no font has been chosen yet.
 */
package com.zalvetor.android.banglapapers.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.zalvetor.android.banglapapers.util.BanglaTextUtil;

import java.io.Serializable;

public class BanglaPapersTextView extends TextView implements Serializable {

    /**
     * Shared by every instance and holding only the Bangla typeface, so that font is loaded from
     * assets once; applyLatoFont instead loads a new Typeface on each call.
     */
    private static LruCache<String, Typeface> fontCache = new LruCache<>(12);


    private boolean banglaEnabled = true;
    private boolean fontApplied = false;

    public BanglaPapersTextView(Context context) {
        super(context);
    }

    public BanglaPapersTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyBanglaFont() {
        String key = "TextBanglaPapers";
        Typeface typeface = fontCache.get(key);

        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(),
                    "font/kalpurush_ANSI.ttf");
            fontCache.put(key, typeface);
        }
        setTypeface(typeface);
        banglaEnabled = true;
        fontApplied = true;
    }

    public void applyLatoFont() {
        Typeface font = Typeface.createFromAsset(getContext().getAssets(),
                "font/Lato-Regular.ttf");
        setTypeface(font);
        banglaEnabled = false;
        fontApplied = true;
    }

    /**
     * The text is converted before the HTML is parsed, and this method does not apply any font
     * itself.
     */
    public void setSpannedText(String text) {
        if (banglaEnabled) {
            text = BanglaTextUtil.convertText(text);
        }

        super.setText(Html.fromHtml(text));
    }

    /**
     * This overloads rather than overrides setText(CharSequence), so only calls with a
     * String-typed argument take the font and conversion path.
     */
    public void setText(String text) {
        if (!fontApplied) {
            applyBanglaFont();
        }
        if (banglaEnabled) {
            text = BanglaTextUtil.convertText(text);
        }

        super.setText(text);
    }

}
