/*
 * Shows a swipeable pager of image files handed over through AppState.pendingEntries, with share
 * and delete actions for the page on screen. initData copies the list, passes it to the presenter
 * and opens the page at the requested index. The pager's adapter arrives through setAdapter, and
 * refreshList closes the screen with a result code. onPageSelected keeps position in step with the
 * visible page, and both share and delete read photos.get(position). A confirmed single tap swaps
 * between a white screen with the title and edit bars and a black screen without them.
 */
package com.taltalia.ubell.fileManage.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.core.Presenter;
import com.taltalia.ubell.fileManage.adapter.FilePreviewAdapter;
import com.taltalia.ubell.fileManage.contract.FileListContract;
import com.taltalia.ubell.fileManage.model.FileOperatorModel;
import com.taltalia.ubell.fileManage.presenter.FileListPresenterImpl;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity;
import com.taltalia.ubell.publico.common.AppState;
import com.taltalia.ubell.publico.entity.FileInfo;
import com.taltalia.ubell.publico.util.AsyncTaskRunner;
import com.taltalia.ubell.publico.view.MultiTouchViewPager;
import com.thomson.smartconnect.R;

import java.util.ArrayList;
import java.util.List;

public class FMImagePagerActivity extends TitlebarBaseActivity implements FileListContract.FileListView{
    @BindView(R.id.vp_main)
    MultiTouchViewPager vpMain;
    @BindView(R.id.ll_edit_info)
    LinearLayout llEditInfo;
    @BindView(R.id.rl_background)
    RelativeLayout rlBackground;

    /**
     * Private copy of the handed-over entries; it is cleared before refilling so a repeated
     * initData does not append duplicates.
     */
    private List<FileInfo> photos = new ArrayList<>();
    /**
     * Zero-based index of the page on screen; share and delete use it to pick the file from
     * photos.
     */
    private int position;
    /**
     * Current look of the screen; toggleControls flips it between the two enum values.
     */
    private BackgroundMode backgroundMode;

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    public FileListContract.FileListPresenter buildPresenter() {
        return new FileListPresenterImpl(new FileOperatorModel(), this);
    }

    @Override
    public void initData(Bundle bundle) {
        Intent intent = getIntent();
        // Without handed-over entries there is nothing to show, so the screen closes at once.
        if(AppState.pendingEntries == null){
            finish();
            return;
        }

        photos.clear();
        photos.addAll(AppState.pendingEntries);
        // The static is cleared after copying so the same list is not picked up again by a later
        // launch.
        AppState.pendingEntries =null;
        position = intent.getIntExtra("position",0);

        ((FileListContract.FileListPresenter) getPresenter()).loadFiles(photos);

        // A saved index wins over the intent extra, e.g. launched with position 2, swiped to page
        // 5, then restored: the pager reopens at 5.
        if (bundle != null) {
            position = bundle.getInt(STATE_POSITION);
        }

        // The title below reads getAdapter().getCount(), so the pager must already hold its
        // adapter at this point.
        vpMain.setCurrentItem(position);
        // The title shows a one-based page number and the total, so index 0 of 4 images passes 1
        // and 4 to the format string.
        showTitleWithBack(String.valueOf(getString(R.string.viewpager_indicator, position+1 ,
                vpMain.getAdapter().getCount())));

        // The screen starts in white mode with both bars shown.
        backgroundMode = BackgroundMode.white;

        // Raised above the pager so both bars draw on top where they overlap it.
        mTitlebar.bringToFront();
        llEditInfo.bringToFront();
    }

    @Override
    public void initViews() {
        super.initViews();
        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int i) {
                // Same one-based numbering as in initData, e.g. page index 2 passes 3.
                String text = getString(R.string.viewpager_indicator, i+1,
                        vpMain.getAdapter().getCount());
                showTitleWithBack(String.valueOf(text));
                // Keeps the shared index in step with swiping, since the share and delete actions
                // read it.
                position = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });

        // onSingleTapConfirmed fires only when no double tap follows, so a double tap does not
        // toggle the controls.
        GestureDetector gestureDetector = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        toggleControls();
                        return true;
                    }
                }
        );
        vpMain.setGestureScanner(gestureDetector);
    }

    @Override
    public void setAdapter(FilePreviewAdapter adapter) {
        vpMain.setAdapter(adapter);
    }

    @Override
    public void refreshList() {
        // Rather than reloading in place, the pager returns RESULT_FIRST_USER to the screen that
        // launched it and closes.
        setResult(Activity.RESULT_FIRST_USER);
        finish();
    }

    @OnClick({R.id.iv_file_share, R.id.iv_file_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_file_share: //分享
                ((FileListContract.FileListPresenter) getPresenter()).shareFile(photos.get(position));
                break;
            case R.id.iv_file_delete: //删除文件
                // Deletion runs only after the positive button is chosen; the negative button does
                // nothing beyond the dialog closing.
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.key_confirm_to_delete))
                        .setPositiveButton(getString(R.string.key_delete), (dialogInterface, i) -> deleteImage(dialogInterface,i))
                        .setNegativeButton(getString(R.string.key_cancel), (dialogInterface,i) -> dismissDialog(dialogInterface,i)).show();
                break;
        }
    }

    private void deleteImage(DialogInterface dialogInterface,int i) {
        // The delete request reaches the presenter through onConfirm, with the file picked by
        // position at the moment of confirmation.
        AsyncTaskRunner.run(activity, new AsyncTaskRunner.ConfirmCallback(activity) {
            @Override
            public void onConfirm() {
                ((FileListContract.FileListPresenter) getPresenter()).deleteFile(photos.get(position));
            }
        });
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        //默认什么都不做
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Full screen is reapplied for the orientation in effect on each resume, not only on
        // configuration changes.
        applyOrientation(getResources().getConfiguration().orientation);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        applyOrientation(configuration.orientation);
    }

    /**
     * Landscape sets the full-screen window flag and portrait clears it; any other value leaves
     * the flags as they are.
     */
    public void applyOrientation(int o){
        switch ( o) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fm_image_pager;
    }

    private static final String STATE_POSITION = "STATE_POSITION";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the pager's own current item, which initData reads back in preference to the
        // intent extra.
        outState.putInt(STATE_POSITION, vpMain.getCurrentItem());
        super.onSaveInstanceState(outState);
    }
    
    /**
     * Called on each confirmed single tap; the branches are exclusive, so one tap flips the mode
     * exactly once.
     */
    public void toggleControls() {
        if (backgroundMode == BackgroundMode.white) {
            backgroundMode = BackgroundMode.black;
            rlBackground.setBackgroundColor(Color.BLACK);
            llEditInfo.setVisibility(View.GONE);
            mTitlebar.setVisibility(View.GONE);
        } else if (backgroundMode == BackgroundMode.black) {
            backgroundMode = BackgroundMode.white;
            rlBackground.setBackgroundColor(Color.WHITE);
            llEditInfo.setVisibility(View.VISIBLE);
            mTitlebar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Two screen looks: white with the title and edit bars shown, black with both hidden.
     */
    public enum BackgroundMode {
        white, black
    }
}
