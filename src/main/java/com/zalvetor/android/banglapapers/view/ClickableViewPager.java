package com.zalvetor.android.banglapapers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A view pager which notifies its listener when an item
 * is clicked.
 */
public class ClickableViewPager extends ViewPager {

    private OnItemClickListener listener;

    public ClickableViewPager(Context context) {
        super(context);
        setupTapDetector();
    }

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTapDetector();
    }

    /**
     * Sets up the tap detector to notify any listeners when an item
     * was clicked (tapped).
     */
    private void setupTapDetector() {
        // The detector only observes touches. Paging itself still comes from ViewPager's own touch
        // handling.
        final GestureDetector tapDetector = new GestureDetector(getContext(), new TapListener());
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tapDetector.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so swipes keep working alongside
                // tap detection.
                return false;
            }
        });
    }

    /**
     * Sets the item click listener that will be notified when the user clicks
     * (taps) on an item in this view pager.
     *
     * @param listener The click listener.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            if (listener != null) {
                // Reports the page currently shown, not a position computed from the tap.
                listener.onItemClick(getCurrentItem());
            }
            return true;
        }
    }

    /**
     * The item click listener.
     */
    public interface OnItemClickListener {

        /**
         * Called when an item was clicked (tapped).
         *
         * @param position The position of the item that was clicked (tapped).
         */
        void onItemClick(int position);
    }
}
