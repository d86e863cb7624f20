/*
 * A ViewPager whose paging can be switched off. While locked, it neither intercepts touches from
 * its children nor handles them itself, and it returns false so the events are not consumed.
 */
package com.zalvetor.android.banglapapers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class PhotoViewPager extends ViewPager {

    private boolean locked = false;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        if (!locked) {
            try {
                // An IllegalArgumentException from the base interception is printed and treated as
                // no interception, so the touch stays with the child.
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        if (!locked) {
            return super.onTouchEvent(ev);
        }
        return false;
    }
    
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

}
