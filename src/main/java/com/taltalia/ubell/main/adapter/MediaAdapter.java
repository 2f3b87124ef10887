/*
 * Shows a grid of media files under sticky section headers, with an edit mode where tapping a
 * thumbnail selects or deselects its file path. Binding a cell only sets a placeholder and tags
 * the thumbnail with its path. Real thumbnails come from loadVisibleThumbnails, which runs when
 * scrolling stops or, while needsReload is set, on the next onScroll with visible items. Layout
 * changes, mode changes and the selection calls raise needsReload, and one such load clears it.
 * Each loaded bitmap goes to the view whose tag still matches its path, and selection changes
 * report the count and the path list to the listener.
 */
package com.taltalia.ubell.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.ubell.publico.entity.EditMode;
import com.taltalia.ubell.publico.entity.FileInfo;
import com.taltalia.ubell.publico.util.BitmapLoader;
import com.taltalia.ubell.publico.util.ImageUtils;
import com.taltalia.ubell.publico.util.InputGuard;
import com.taltalia.ubell.publico.view.MyImageView;
import com.taltalia.ubell.publico.widget.stickygridheaders.StickyGridHeadersAdapter;
import com.taltalia.ubell.publico.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;
import com.taltalia.ubell.publico.widget.stickygridheaders.StickyGridHeadersGridView;
import com.thomson.smartconnect.R;

import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends BaseAdapter implements AbsListView.OnScrollListener, StickyGridHeadersAdapter {

    private Context context;
    private List<FileInfo> files;
    private OnItemSelectListener listener;
    private EditMode mode;
    private List<String> selectedPaths = new ArrayList<>();
    /**
     * Shared by all cells. It is updated from each thumbnail's measure callback and handed to the
     * bitmap loader, and it stays 0 by 0 until a cell has been measured.
     */
    private Point thumbSize = new Point(0, 0);
    private StickyGridHeadersGridView gridView;
    private boolean rtl;
    /**
     * firstVisible and visibleCount keep the range last reported by onScroll. They are reused when
     * scrolling goes idle, because onScrollStateChanged receives no range of its own.
     */
    private int firstVisible;
    private int visibleCount;
    public boolean needsReload = true;
    private LayoutInflater inflater;

    // Reload the visible thumbnails whenever the grid's bounds change
    private View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Any change of position or size marks a reload. A layout pass with identical bounds
            // does not.
            if (oldBottom != bottom || left != oldLeft || right != oldRight || top != oldTop) {
                needsReload = true;
            }
        }
    };

    public static class ItemHolder {
        public MyImageView thumbImage;
        public ImageView selectMark;
        public ImageView videoBackground;
    }

    public static class HeaderHolder {
        public TextView titleText;
    }

    public MediaAdapter(Context context, List<FileInfo> files, StickyGridHeadersGridView gridView, EditMode mode) {
        this.context = context;
        this.files = files;
        inflater = LayoutInflater.from(context);
        this.gridView = gridView;
        this.mode = mode;
        // The adapter registers itself on the grid it is given, so it has to be that grid's
        // adapter. loadVisibleThumbnails also casts the scrolled view to this grid type.
        gridView.setOnScrollListener(this);
        gridView.addOnLayoutChangeListener(layoutListener);
        rtl = InputGuard.isRtl();
    }

    @Override
    public Object getItem(int position) {
        return getFile(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Swaps the list without notifying or reloading, and keeps the selected paths. The caller
     * needs notifyDataSetChanged for the grid to redraw.
     */
    public void setFiles(List<FileInfo> files) {
        this.files = files;
    }

    public void setMode(EditMode mode) {
        this.mode = mode;
        needsReload = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return files.size();
    }

    public FileInfo getFile(int position) {
        return files.get(position);
    }

    @Override
    public View getView(final int position,  View convertView,  ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = inflater.inflate(R.layout.file_grid_item, parent, false);
            holder.thumbImage = (MyImageView) convertView.findViewById(R.id.grid_item);
            holder.selectMark = (ImageView) convertView.findViewById(R.id.iv_item_select);
            holder.videoBackground = (ImageView) convertView.findViewById(R.id.iv_video_bg);
            convertView.setTag(holder);
            holder.thumbImage.setOnMeasureListener(this::updateThumbSize);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        if (mode == EditMode.Edit) {
            String path = files.get(position).getPath();
            holder.selectMark.setVisibility(View.VISIBLE);
            // The handler is set again on each bind, so a recycled cell toggles the path it now
            // shows. Setting it also makes the view clickable again after normal mode turned that
            // off.
            holder.thumbImage.setOnClickListener(v -> toggleSelection(path, holder, v));

            if (selectedPaths.contains(path)) {
                holder.selectMark.setImageResource(R.drawable.pictures_selected);
                dimImage(holder.thumbImage);
            } else {
                holder.selectMark.setImageResource(R.drawable.picture_unselected);
                holder.thumbImage.clearColorFilter();
            }
        } else {
            holder.selectMark.setVisibility(View.GONE);
            holder.thumbImage.clearColorFilter();
            holder.thumbImage.setClickable(false);
        }

        String path = getFile(position).getPath();
        // setThumbnail searches for this tag. A bitmap that arrives for a path whose cell has
        // since been rebound to another file finds no view and is dropped.
        holder.thumbImage.setTag(path);
        // Every bind resets the cell to the placeholder and hides the video badge. Both come back
        // only when loadVisibleThumbnails reaches this cell.
        holder.thumbImage.setImageResource(R.drawable.friends_sends_pictures_no);
        holder.videoBackground.setVisibility(View.GONE);
        return convertView;
    }

    private void updateThumbSize(int w, int h) {
        thumbSize.set(w, h);
    }

    /**
     * Updates this cell's mark and filter directly, without notifyDataSetChanged. It then reports
     * the new count and the shared list to the listener.
     */
    private void toggleSelection(String path, ItemHolder holder, View v) {
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
            holder.selectMark.setImageResource(R.drawable.picture_unselected);
            holder.thumbImage.clearColorFilter();
        } else {
            selectedPaths.add(path);
            holder.selectMark.setImageResource(R.drawable.pictures_selected);
            dimImage(holder.thumbImage);
        }
        if (listener != null) {
            listener.onItemSelected(selectedPaths.size(), selectedPaths);
        }
    }

    /**
     * Adds the path and redraws through notifyDataSetChanged. needsReload is set so the next
     * onScroll with visible items reloads the thumbnails that the rebind reset to the placeholder.
     */
    public void selectItem(int position) {
        needsReload = true;
        String path = getFile(position).getPath();
        selectedPaths.add(path);
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemSelected(selectedPaths.size(), selectedPaths);
        }
    }

    public void dimImage(ImageView imageView){
        ColorMatrix matrix = ImageUtils.brightnessMatrix(-0.5f);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    @Override
    public View getHeaderView(int position,  View convertView,  ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = inflater.inflate(R.layout.file_grid_header, parent, false);
            holder.titleText = (TextView) convertView.findViewById(R.id.header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        holder.titleText.setText(files.get(position).getTime());
        // Titles align right when InputGuard reported right-to-left at construction. The flag is
        // not read again afterwards.
        holder.titleText.setGravity(rtl ? Gravity.RIGHT : Gravity.LEFT);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Items with equal section values share one header. The header title is the time of the
        // file at the position passed to getHeaderView.
        return files.get(position).getSection();
    }

    public void clearSelection() {
        // Only the list is cleared. There is no redraw and no listener call, so visible marks stay
        // until the grid rebinds.
        selectedPaths.clear();
    }

    public List<String> getSelectedPaths() {
        // Returns the adapter's own list, not a copy, so a caller's changes alter the selection
        // directly.
        return selectedPaths;
    }

    public void setOnItemSelectorListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * With deselect false, each file path missing from the selection is appended. With deselect
     * true, each one present is removed. For files A, B, C and selection [B], false gives [B, A,
     * C] and true gives []. Selected paths that are not in the current files are kept either way.
     */
    public void selectAll(boolean deselect) {
        needsReload = true;
        for (FileInfo file : files) {
            String path = file.getPath();
            if (!deselect) {
                if (!selectedPaths.contains(path)) {
                    selectedPaths.add(path);
                }
            } else {
                if (selectedPaths.contains(path)) {
                    selectedPaths.remove(path);
                }
            }
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemSelected(selectedPaths.size(), selectedPaths);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle loads the range recorded by the last onScroll. Any other state goes to
        // onScrollActive, so no thumbnails are requested while the grid moves.
        if(scrollState == SCROLL_STATE_IDLE) {
            loadVisibleThumbnails(view, firstVisible, visibleCount);
        } else {
            onScrollActive();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisible = firstVisibleItem;
        this.visibleCount = visibleItemCount;

        // Loads once per raised flag, and only when items are visible. This fills the first frame
        // after a data or layout change without waiting for a scroll to stop.
        if(needsReload && visibleItemCount > 0) {
            loadVisibleThumbnails(absListView, firstVisibleItem, visibleItemCount);
            needsReload = false;
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void loadVisibleThumbnails(AbsListView view, int firstVisibleItem, int visibleItemCount) {
        StickyGridHeadersGridView gridView = (StickyGridHeadersGridView)view;
        StickyGridHeadersBaseAdapterWrapper wrapper = gridView.getAdapterWrapper();
        for(int i = 0; i < visibleItemCount; i++) {
            // Grid positions are mapped to file indices through the wrapper. Negative indices are
            // skipped, and an index equal to the file count ends the whole pass.
            Integer index = wrapper.a.get(firstVisibleItem + i);
            if (index >= 0) {
                if (index == files.size()) {
                    return;
                }
                String path = getFile(index).getPath();
                int type = getFile(index).getType();

                // Child i is the cell at firstVisibleItem + i, because getChildAt counts from the
                // first visible child.
                View view1 = gridView.getChildAt(i);
                if(view1 != null) {
                    ImageView videoBackground = (ImageView) view1.findViewById(R.id.iv_video_bg);
                    if (videoBackground != null) {
                        Bitmap bitmap = BitmapLoader.getInstance(context.getApplicationContext())
                                .loadBitmap(type, path, thumbSize, false, (b, p) -> showThumbnail(videoBackground, b, p));
                        // A bitmap returned directly is applied at once. The callback also sends
                        // any bitmap it delivers through setThumbnail.
                        setThumbnail(bitmap, path, videoBackground);
                    }
                }
            }
        }
    }

    private void showThumbnail(ImageView videoBackground, Bitmap result, String url) {
        setThumbnail(result, url, videoBackground);
    }

    @SuppressWarnings("WeakerAccess")
    public void setThumbnail(Bitmap bitmap, String path, ImageView... imageView) {
        // 化解ListView加载缩略图导致的乱序问题
        ImageView view = (ImageView) gridView.findViewWithTag(path);
        // Nothing changes unless there is a bitmap and a view tagged with this path. The badge
        // passed as the first vararg is shown only when ImageUtils.isVideoFile accepts the path,
        // and hidden otherwise.
        if (bitmap != null && view != null) {
            ImageUtils.showBitmap(view, bitmap, false);

            if (imageView == null || imageView.length == 0) {
                return;
            }

            if (ImageUtils.isVideoFile(path)) {
                imageView[0].setVisibility(View.VISIBLE);
            } else {
                imageView[0].setVisibility(View.GONE);
            }
        }
    }

    @SuppressWarnings("EmptyMethod")
    private void onScrollActive() {

    }
}
