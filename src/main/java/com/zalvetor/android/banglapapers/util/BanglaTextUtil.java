package com.zalvetor.android.banglapapers.util;

/**
 * Plain stand-in for the Unicode to ANSI conversion that the kalpurush_ANSI.ttf font expects. No
 * package does that conversion, so the text is returned unchanged; the font shipped under that name
 * here is a Unicode Bengali font, which shows it as it is.
 */
public class BanglaTextUtil {

    public static String convertText(String text) {
        return text;
    }
}
