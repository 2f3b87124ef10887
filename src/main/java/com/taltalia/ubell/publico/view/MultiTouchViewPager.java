/*
 * A ViewPager that stays responsive to multi-finger gestures even after a child has asked it not
 * to intercept, and that absorbs exceptions thrown by the base touch handling.
 * requestDisallowInterceptTouchEvent records the latest request so dispatchTouchEvent can briefly
 * lift it for events with more than one pointer and restore it afterwards. An optional
 * GestureDetector sees every dispatched event before the pager does.
 */
package com.taltalia.ubell.publico.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.taltalia.util.Logger;

/**
 * 多点触碰
 */
public class MultiTouchViewPager extends ViewPager {

    /**
     * Last value passed to requestDisallowInterceptTouchEvent, read by dispatchTouchEvent.
     */
    private boolean disallowIntercept = false;
    private GestureDetector gestureDetector;

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        disallowIntercept = b;
        super.requestDisallowInterceptTouchEvent(b);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        // With two or more pointers and interception disallowed, the flag is cleared for this one
        // dispatch so the pager may intercept, then set again so the child's request still holds
        // for later events.
        if (ev.getPointerCount() > 1 && disallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * 捕获父类处理触摸事件时抛出的异常，出错时不拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only IllegalArgumentException is caught here; after it is logged, the event is reported
        // as unhandled.
        boolean result = false;
        try {
            result = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Logger.logThrowable(e);
        }
        return result;
    }

    public void setGestureScanner(GestureDetector gestureScanner) {
        this.gestureDetector = gestureScanner;
    }

}
