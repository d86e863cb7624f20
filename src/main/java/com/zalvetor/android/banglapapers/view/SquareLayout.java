/*
 * Measures itself as a square by handing the width measure spec to both dimensions, so the height
 * spec offered by the parent is ignored.
 */
package com.zalvetor.android.banglapapers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Square Layout to ensure that child view drawn
 * with an aspect ratio 1:1
 */
public class SquareLayout extends RelativeLayout {

    public SquareLayout(@NonNull Context context) {
        super(context);
    }

    public SquareLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height gets the same size and mode as the width; for an exact width of 300px, the
        // layout is measured 300px tall as well.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
