/*
 * A ScrollView that takes over a touch gesture only when its own intercept logic wants it and a
 * gesture detector judges the movement mostly vertical, so horizontal drags stay with child views.
 */
package com.zennomex.yunshanhealth.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private GestureDetector mGestureDetector;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
    }

    /**
     * Because && short-circuits, the detector only receives events for which super already chose
     * to intercept.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 只在上下滑动的时候拦截touch事件，左右滑动交给子View处理
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    // Return false if we're scrolling in the x direction
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Compares the travel since the last scroll event: distanceX 3 and distanceY 10 gives
            // true, while equal distances, as on a 45-degree drag, give false.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
