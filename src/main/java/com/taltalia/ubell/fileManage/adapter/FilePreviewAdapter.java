/*
 * Backs a ViewPager that shows one page per FileInfo entry. For each page it inflates a layout and
 * loads the file's bitmap through BitmapLoader. Type 1 entries get an overlay that opens the local
 * video player, and every other entry gets fit-to-center scaling instead. The page view itself is
 * the key object the pager tracks, so instantiateItem and destroyItem add and remove that same
 * view.
 */
package com.taltalia.ubell.fileManage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.taltalia.ubell.fileManage.view.FMLocalVideoPlayActivity;
import com.taltalia.ubell.publico.entity.FileInfo;
import com.taltalia.ubell.publico.util.BitmapLoader;
import com.taltalia.ubell.publico.widget.photoview.ImageScaler;
import com.thomson.smartconnect.R;

import java.util.ArrayList;
import java.util.List;

public class FilePreviewAdapter extends PagerAdapter {
    /**
     * The list is stored by reference, so changes made to it elsewhere change getCount and the
     * page contents.
     */
    private List<FileInfo> files;
    private List<View> views = new ArrayList<>();
    private Context context;

    public FilePreviewAdapter(Context context, List<FileInfo> files) {
        this.files = files;
        this.context = context;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_viewpager, null);
        ImageView iv = view.findViewById(R.id.iv);
        ImageView ivVideoBg = view.findViewById(R.id.iv_video_bg);
        final FileInfo info = files.get(position);
        // The bitmap returned here is shown at once. The callback replaces it when a loaded bitmap
        // arrives, and a null result leaves the current image in place.
        iv.setImageBitmap(
                BitmapLoader.getInstance(context)
                        .loadBitmap(info.getType(), info.getPath(), null, false,
                                (bitmap, path) -> showBitmap(iv, bitmap, path))
        );
        //判断视频还是图片
        if (info.getType() == 1) {
            ivVideoBg.setVisibility(View.VISIBLE);
            ivVideoBg.setOnClickListener(view1 -> openVideo(info, position, view1));
        } else {
            // The scaler is attached 200 ms after this call, through the image view's message
            // queue, not synchronously.
            iv.postDelayed(() -> scaleToFit(iv), 200);
            ivVideoBg.setVisibility(View.GONE);
        }
        container.addView(view);
        return view;
    }

    private static void showBitmap(ImageView iv, Bitmap bitmap, String path) {
        if (bitmap != null) iv.setImageBitmap(bitmap);
    }

    private void openVideo(FileInfo info, int position, View view1) {
        Intent intent = new Intent(context, FMLocalVideoPlayActivity.class);
        intent.putExtra("path", info.getPath());
        // Integer addition happens before concatenation, so position 0 among 5 files gives the
        // title 1/5.
        intent.putExtra("title_info", position + 1 + "/" + files.size());
        context.startActivity(intent);
    }

    private static void scaleToFit(ImageView iv) {
        ImageScaler scaler = new ImageScaler(iv);
        scaler.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
}
