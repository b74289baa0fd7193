/*
 * Turns horizontal flings over a ViewPager into left and right callbacks, and stops the pager from
 * paging or taking touches itself. Each event passed to onInterceptTouchEvent goes to a
 * GestureDetector. Its GestureListener measures each fling and calls the OnSwipeListener set
 * through setOnSwipeListener.
 */
package com.cynenix.nooraniqaida.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    private OnSwipeListener mOnSwipeListener;
    private final GestureDetector gestureDetector;

    public interface OnSwipeListener {

        void onSwipeLeft();
        void onSwipeRight();
    }

    public CustomViewPager(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public CustomViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    /**
     * Returning false never takes the gesture from child views, so the detector only watches
     * events here.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.mOnSwipeListener = onSwipeListener;
    }

    /**
     * This always returns false, so the pager never pages by dragging.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * The first limit is in pixels, and the second is in pixels per second, the unit onFling
         * uses for velocity.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // Horizontal distance must be larger than vertical distance. A vertical fling past
                // both limits returns true but calls no listener.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {

                        // A positive diffX, where the finger moves right, calls onSwipeLeft. For
                        // example, going from x 50 to x 250 gives diffX 200, which is above 100,
                        // so at a speed over 100 onSwipeLeft runs.
                        if (diffX > 0) {
                            // Swipe Right
                            if(mOnSwipeListener != null) {
                                mOnSwipeListener.onSwipeLeft();
                            }

                        } else {
                            // Swipe Left
                            if(mOnSwipeListener != null){
                                mOnSwipeListener.onSwipeRight();
                            }
                        }
                        result = true;
                    }
                } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    result = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }

}
