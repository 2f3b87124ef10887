/*
 * Supplies a square grid of video preview cells, page by page, to a GridPageSource consumer.
 * columnCount is the square root of itemsPerPage, truncated, and it is used for both rows and
 * columns. Cell size is the container width or height divided by columnCount. createItemView
 * builds each cell, moves the item's surface view into it, and wires its buttons and touches to
 * the listener. selectedIndex tracks the chosen cell, and selectItem reports changes.
 * lastClickTime and clickCount, shared by all cells, detect double taps.
 */
package com.taltalia.ubell.video.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.ubell.publico.util.ScreenUtil;
import com.taltalia.ubell.publico.widget.playwindow.GridPageSource;
import com.taltalia.ubell.video.item.PlayItem;
import com.thomson.smartconnect.R;

import java.util.ArrayList;

public class PreviewGridAdapter implements GridPageSource {
    private Context context;
    private ArrayList<PlayItem> items;
    /**
     * These defaults of 1 are replaced in the constructor.
     */
    private int itemsPerPage = 1;
    private int columnCount = 1;
    private int pageCount = 1;
    private int itemWidth = 0;
    private int itemHeight = 0;
    private int selectedIndex = 0;
    private int containerHeight;
    private int containerWidth;
    private PreviewListener listener;
    private long lastClickTime = 0;
    private int clickCount = 0;

    public interface PreviewListener {
        void onRefreshClick(int position);

        void onAddClick(int position);

        void onPlayClick(int position);

        void onSelectionChanged(int oldPosition, int newPosition);

        void onItemDoubleClick(int position);

        void onItemPlayed(int position);
    }

    public void setListener(PreviewListener listener) {
        this.listener = listener;
    }

    public PreviewGridAdapter(Context context, int itemsPerPage, ArrayList<PlayItem> items, int containerHeight) {
        this.context = context;
        this.itemsPerPage = itemsPerPage;
        // For example, 4 per page gives 2 columns and 9 gives 3, while 6 gives 2, because sqrt(6)
        // is about 2.449 and is truncated.
        this.columnCount = (int) Math.sqrt(itemsPerPage);

        // The page count rounds up: 10 items at 4 per page gives 3 pages, 8 items gives 2, and an
        // empty list gives 0.
        if (items.size() % itemsPerPage == 0) {
            this.pageCount = items.size() / itemsPerPage;
        } else {
            this.pageCount = items.size() / itemsPerPage + 1;
        }

        this.items = items;
        // The width comes from the screen width, while the height comes from the container height
        // passed in.
        this.itemWidth = ScreenUtil.getScreenWidth(context) / columnCount;
        this.itemHeight = containerHeight / columnCount;
        this.containerHeight = containerHeight;
        this.containerWidth = ScreenUtil.getScreenWidth(context);
        initLayout();
    }

    private void initLayout() {

    }

    @Override
    public int getPageCount() {
        return pageCount;
    }

    @Override
    public int getItemsPerPage(int pageIndex) {
        return itemsPerPage;
    }

    @Override
    public View createItemView(int row, int column) {
        View view = LayoutInflater.from(context).inflate(R.layout.preview_item_play, null);
        ImageView play = view.findViewById(R.id.iv_item_play);
        ImageView add = view.findViewById(R.id.iv_item_add);
        ImageView refresh = view.findViewById(R.id.iv_item_refresh);
        ProgressBar progressBar = view.findViewById(R.id.progressbar);
        // The position depends only on row and column: with 2 columns, row 1, column 0 is position
        // 2.
        int position = row * columnCount + column;

        // Cells past the end of the list, as on a last page that is only partly filled, get no item.
        PlayItem info = position < items.size() ? items.get(position) : null;

        if (position == selectedIndex) {
            view.setBackgroundResource(R.drawable.preview_shape_item_bg);
        } else {
            view.setBackgroundResource(R.drawable.preview_shape_item_bg_normal);
        }

        view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));

        // A cell with an item shows the progress bar, hides the three buttons and takes the item's
        // surface view.
        if (position < items.size() && info != null) {
            progressBar.setVisibility(View.VISIBLE);
            play.setVisibility(View.GONE);
            add.setVisibility(View.GONE);
            refresh.setVisibility(View.GONE);
            MyGLSurfaceView mediaView = info.getSurfaceView();
            ViewParent parent2 = mediaView.getParent();

            // A view can have only one parent, so the surface view is removed from the cell that
            // held it before, which is cast to FrameLayout, before it is added here.
            if (parent2 != null) {
                ((FrameLayout) parent2).removeView(mediaView);
            }

            ((FrameLayout) view).addView(mediaView, 0);
            // -1 is MATCH_PARENT, so the video fills the whole cell.
            mediaView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        }

        // Each lambda captures this cell's position, so a click reports the cell it came from.
        play.setOnClickListener(clickView -> onPlayClicked(position, clickView));
        add.setOnClickListener(clickView -> onAddClicked(position, clickView));
        refresh.setOnClickListener(clickView -> onRefreshClicked(position, clickView));
        view.setOnTouchListener((v, event) -> onItemTouch(position, v, event));
        return view;
    }

    /**
     * The click is ignored when no listener is set. Otherwise the selection moves first, so
     * onSelectionChanged arrives before onPlayClick.
     */
    private void onPlayClicked(int position, View clickView) {
        if (listener != null) {
            if (position != selectedIndex) {
                selectItem(position);
            }

            listener.onPlayClick(position);
        }
    }

    private void onAddClicked(int position, View clickView) {
        if (listener != null) {
            if (position != selectedIndex) {
                selectItem(position);
            }

            listener.onAddClick(position);
        }
    }

    private void onRefreshClicked(int position, View clickView) {
        if (listener != null) {
            if (position != selectedIndex) {
                selectItem(position);
            }

            listener.onRefreshClick(position);
        }
    }

    /**
     * Always returns false, so the touch is not consumed and other handlers still receive it.
     */
    private boolean onItemTouch(int position, View v, MotionEvent event) {
        long currentTime = System.currentTimeMillis();
        // Only ACTION_DOWN increments the count and updates the time.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        // The count goes up on every down and is reset only by a double tap. On the selected cell,
        // a down at 0 ms makes the count 1, and a second down at 200 ms (under 300 ms, count 2)
        // fires onItemDoubleClick and resets the count to 0.
        clickCount++;

        if (listener != null) {
            if (position != selectedIndex) {
                selectItem(position);
            } else if (currentTime - lastClickTime < 300) {
                // A repeated touch within 300 ms on the selected item counts as a double tap
                if (clickCount >= 2) {
                    clickCount = 0;
                    listener.onItemDoubleClick(position);
                }
            }
        }

        // The time is updated on every down, including a down that only changed the selection.
        lastClickTime = currentTime;
        return false;
    }

    public void setItemsPerPage(int itemsPerPage) {
        this.itemsPerPage = itemsPerPage;
        this.columnCount = (int) Math.sqrt(itemsPerPage);

        if (items.size() % itemsPerPage == 0) {
            this.pageCount = items.size() / itemsPerPage;
        } else {
            this.pageCount = items.size() / itemsPerPage + 1;
        }

        // The stored containerWidth is used here instead of the screen width. Cells that were
        // already built keep their old size.
        this.itemWidth = containerWidth / columnCount;
        this.itemHeight = containerHeight / columnCount;
    }

    /**
     * The listener receives the old and the new index before selectedIndex changes, and selecting
     * the current position does nothing.
     */
    public void selectItem(int position) {
        int temp = selectedIndex;

        if (temp != position) {
            listener.onSelectionChanged(temp, position);
            selectedIndex = position;
        }
    }

    @Override
    public boolean isDragEnabled() {
        return true;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getRowCount() {
        // Rows equal columns, so each page is a square grid.
        return columnCount;
    }

    @Override
    public void onItemSelected(int row, int column) {
        // Uses the same row and column mapping as createItemView.
        int position = row * columnCount + column;
        listener.onItemPlayed(position);
        Log.e("$$$$$$$$$$", position + "");
    }

    @Override
    public void onItemMoved(int row, int column) {

    }

    @Override
    public void onItemSwapped(int row, int column) {

    }

    @Override
    public int getDisplayMode() {
        return 1;
    }

    @Override
    public int getViewWidth(int row) {
        // A width of 0, for example after setContainerSize(h, 0), falls back to the screen width.
        if (containerWidth == 0) {
            containerWidth = ScreenUtil.getScreenWidth(context);
        }

        return containerWidth;
    }

    @Override
    public int getViewHeight(int row) {
        return containerHeight;
    }

    @Override
    public Object getItem(int row, int column) {
        // Returns the boxed position number, not the PlayItem.
        return row * columnCount + column;
    }

    /**
     * Height comes first here. The cell size is only recomputed on the next setItemsPerPage call.
     */
    public void setContainerSize(int height, int width) {
        containerHeight = height;
        containerWidth = width;
    }
}
