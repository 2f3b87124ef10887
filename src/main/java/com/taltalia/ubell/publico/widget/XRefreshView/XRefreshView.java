/*
 * Tracks one vertical gesture at a time. onInterceptTouchEvent records where the finger went down
 * and, once it moves past the touch slop, decides whether the gesture is a pull; onTouchEvent then
 * acts on the release distance. The refreshing and loading flags are set by a pull or by
 * startRefresh and cleared only by stopRefresh and stopLoadMore; they block new pulls and drive
 * the spinner.
 */
package com.taltalia.ubell.publico.widget.XRefreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh container around one content view. Pulling down while the content is at its
 * top starts a refresh, pulling up while it is at its bottom (with load-more enabled) starts a
 * load; the listener gets onRefresh() and onLoadMore() for them. A spinner shows while either
 * runs.
 */
public class XRefreshView extends FrameLayout {

    public interface XRefreshViewListener {
        /** A refresh was asked for. */
        void onRefresh();

        /** The next page was asked for. */
        void onLoadMore();
    }

    /**
     * Without one the content counts as always at its top, so downward pulls can always start.
     */
    public interface OnTopRefreshTime {
        boolean isTop();
    }

    /**
     * Without one the content is never at its bottom, so upward pulls never start.
     */
    public interface OnBottomLoadMoreTime {
        boolean isBottom();
    }

    private XRefreshViewListener listener;
    private OnTopRefreshTime topCheck;
    private OnBottomLoadMoreTime bottomCheck;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    /**
     * Milliseconds since the epoch, set when a running refresh stops; 0 until then unless
     * restored.
     */
    private long lastRefreshTime;
    private float downY;
    private boolean pulling;
    private final int touchSlop;
    /**
     * 64 dp in pixels, e.g. 192 at density 3; a release must be at least this far from the down
     * point.
     */
    private final int pullDistance;
    private ProgressBar spinner;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (64 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Created only when the view is inflated from a layout; a view built in code keeps a null
        // spinner, which showSpinner allows for. Added last, so it draws over the content.
        spinner = new ProgressBar(getContext());
        spinner.setVisibility(GONE);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setOnTopRefreshTime(OnTopRefreshTime topCheck) {
        this.topCheck = topCheck;
    }

    public void setOnBottomLoadMoreTime(OnBottomLoadMoreTime bottomCheck) {
        this.bottomCheck = bottomCheck;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    /** Restores the last refresh time, e.g. one kept by another list. */
    public void restoreLastRefreshTime(long time) {
        lastRefreshTime = time;
    }

    /** Starts a refresh, as a pull would. */
    public void startRefresh() {
        // Keeps a second call from reaching the listener while one refresh runs.
        if (refreshing) {
            return;
        }
        refreshing = true;
        showSpinner();
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** Ends the refresh and records its time. */
    public void stopRefresh() {
        // Only a refresh that was running moves the time, so a repeated stop keeps the first
        // stop's time.
        if (refreshing) {
            lastRefreshTime = System.currentTimeMillis();
        }
        refreshing = false;
        showSpinner();
    }

    /** Ends the load of a page. */
    public void stopLoadMore() {
        loading = false;
        showSpinner();
    }

    /** Drops a pull in progress, so the next touch starts afresh. */
    public void cancelPull() {
        pulling = false;
    }

    private void showSpinner() {
        if (spinner != null) {
            // One spinner serves both, so it stays up while either flag is set.
            spinner.setVisibility(refreshing || loading ? VISIBLE : GONE);
        }
    }

    private boolean atTop() {
        return topCheck == null || topCheck.isTop();
    }

    private boolean atBottom() {
        return bottomCheck != null && bottomCheck.isBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (!refreshing && !loading && Math.abs(dy) > touchSlop) {
                    // Positive dy means the finger moved down: that is a refresh pull if the
                    // content is at its top, and a load pull if load-more is on and the content is
                    // at its bottom.
                    pulling = dy > 0 ? atTop() : pullLoadEnable && atBottom();
                }
                break;
            default:
                break;
        }
        // Returning true takes the gesture from the child, which gets ACTION_CANCEL; later events
        // come to onTouchEvent.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            // Touches that aren't a pull get the normal FrameLayout handling.
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            pulling = false;
            float dy = event.getY() - downY;
            // Measured from the down point at release: down at 100 and up at 300 with a
            // pullDistance of 192 gives a dy of 200 and a refresh; a shorter pull does nothing.
            if (dy >= pullDistance) {
                startRefresh();
            } else if (-dy >= pullDistance && !loading) {
                loading = true;
                showSpinner();
                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            pulling = false;
        }
        return true;
    }
}
