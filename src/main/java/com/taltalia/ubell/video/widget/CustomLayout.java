/*
 * A view group that lays its children out in one horizontal row and animates its scroll position
 * by one full width of itself, forward or back. scrollToNext and scrollToPrevious start a Scroller
 * and invalidate; each redraw then calls computeScroll, which moves the content and invalidates
 * again until the Scroller reports it has finished.
 */
package com.taltalia.ubell.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class CustomLayout extends ViewGroup{
    private Scroller scroller;
    /**
     * Animation length in milliseconds, used for both directions.
     */
    private int scrollDuration = 600; // Animation duration

    public CustomLayout(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    public CustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measure all child views
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                // Child i spans from i to i+1 times its own measured width, e.g. 300 px children
                // put the second one at 300 to 600; this only runs when the bounds change.
                child.layout(i * child.getMeasuredWidth(), 0, (i + 1) * child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    public void scrollToNext() {
        // Always animates from x 0 to one full width, whatever the current scroll position is;
        // scrollToPrevious runs the same span in reverse.
        scroller.startScroll(0, 0, getMeasuredWidth(), 0, scrollDuration);
        invalidate();
    }

    public void scrollToPrevious() {
        scroller.startScroll(getMeasuredWidth(), 0, -getMeasuredWidth(), 0, scrollDuration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }
}
