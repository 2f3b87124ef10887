/*
 * Plays one local video file, named by the path intent extra, on a GL surface, with a seek bar,
 * play/pause and sound buttons and a title bar. The presenter drives playback and reports back
 * through the time, progress and onPlayback callbacks, which only update widgets. Visibility of
 * the controls is kept in controlsVisible and set only through setControlsVisible, which in
 * landscape hides them again five seconds after user interaction; in portrait a hide request is
 * ignored. Lifecycle calls are paired with the presenter: resume in onResume, pause in onPause and
 * stop in onDestroy.
 */
package com.taltalia.ubell.fileManage.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.core.Presenter;
import com.taltalia.ubell.fileManage.contract.PlaybackContract;
import com.taltalia.ubell.fileManage.model.PlaybackModelImpl;
import com.taltalia.ubell.fileManage.presenter.PlaybackPresenterImpl;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.ubell.publico.base.SimpleObserver;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity;
import com.taltalia.util.Logger;
import com.thomson.smartconnect.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class FMLocalVideoPlayActivity extends TitlebarBaseActivity implements PlaybackContract.PlaybackView{
    @BindView(R.id.surface)
    MyGLSurfaceView surface;
    @BindView(R.id.iv_video_bg)
    ImageView ivVideoBg;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.sb_player)
    SeekBar sbPlayer;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.iv_menu_pause)
    ImageView ivMenuPause;
    @BindView(R.id.iv_menu_voice)
    ImageView ivMenuVoice;
    @BindView(R.id.ll_bottom_menu)
    LinearLayout llBottomMenu;
    @BindView(R.id.ll_seek_bar)
    LinearLayout llSeekBar;
    @BindView(R.id.rl_background)
    RelativeLayout rlBackground;
    @BindView(R.id.fl_window)
    FrameLayout flWindow;

    /**
     * Pending five-second auto-hide; it is disposed whenever the controls are set again, so at
     * most one hide is pending.
     */
    private Disposable hideTimer;
    /**
     * Latest seek bar position, updated on every progress change including those made through
     * setPlayProgress, and sent to the presenter when a drag ends.
     */
    private int progress = 0;
    /**
     * Last visibility applied; a hide request in portrait leaves it unchanged.
     */
    private boolean controlsVisible = false;

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    @OnClick({R.id.iv_video_bg, R.id.iv_menu_pause, R.id.iv_menu_voice})
    public void onViewClicked(View view) {
        // Any button press shows the controls and restarts the hide timer before the action runs.
        setControlsVisible(true, true);
        switch (view.getId()) {
            // The background image and the pause icon both route to play on the presenter.
            case R.id.iv_video_bg: //开始或暂停播放
            case R.id.iv_menu_pause:
                ((PlaybackContract.PlaybackPresenter) getPresenter()).play();
                break;
            case R.id.iv_menu_voice: //开关声音
                ((PlaybackContract.PlaybackPresenter) getPresenter()).toggleSound();
                break;
            default:
        }
    }

    public PlaybackContract.PlaybackPresenter buildPresenter() {
        return new PlaybackPresenterImpl(new PlaybackModelImpl(), this);
    }

    @Override
    public void initData(Bundle bundle) {
        Intent intent = getIntent();
        showTitleWithBack(intent.getStringExtra("title_info"));
        mTitlebar.bringToFront();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews() {
        super.initViews();
        sbPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Written to the field, not to the parameter of the same name that shadows it.
                FMLocalVideoPlayActivity.this.progress = progress;
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                ((PlaybackContract.PlaybackPresenter) getPresenter()).pause();
                // Controls are shown with no timer, so they stay up for the whole drag while
                // playback is paused.
                setControlsVisible(true, false);
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Returns when the presenter or the bound views are gone, e.g. after the bindings
                // were cleared.
                if (seekBar == null || getPresenter() == null || llBottomMenu == null) return;
                setControlsVisible(true, true);
                ((PlaybackContract.PlaybackPresenter) getPresenter()).resume();
                ((PlaybackContract.PlaybackPresenter) getPresenter()).seek(progress);
            }
        });

        // onBackgroundTouch returns false in every case, so the listener never consumes the touch.
        rlBackground.setOnTouchListener((view, motionEvent) -> onBackgroundTouch(view, motionEvent));
    }

    private boolean onBackgroundTouch(View view, MotionEvent event) {
        switch (event.getAction()){
            // Only the press toggles, so one tap flips the controls once; in portrait the
            // resulting hide request is ignored by setControlsVisible.
            case MotionEvent.ACTION_DOWN:
                setControlsVisible(!controlsVisible,true);
                break;
                default:
                    return false;
        }
        return false;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        ((PlaybackContract.PlaybackPresenter) getPresenter()).startPlayback(getIntent().getStringExtra("path"),surface);
    }

    @Override
    public void setTotalTime(String time) {
        tvTotal.setText(time);
    }

    @Override
    public void setCurrentTime(String time) {
        tvCurrent.setText(time);
    }

    @Override
    public void setPlayProgress(int progress) {
        sbPlayer.setProgress(progress);
    }

    @Override
    public void onPlaybackEnd() {
        // Ended, stopped and paused all show the overlay image and the play icon; only
        // onPlaybackStarted hides the overlay and shows the stop icon.
        ivMenuPause.setImageResource(R.drawable.vertical_preview_play_selector);
        ivVideoBg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlaybackStarted() {
        ivVideoBg.setVisibility(View.GONE);
        ivMenuPause.setImageResource(R.drawable.vertical_preview_stop_selector);
    }

    @Override
    public void onPlaybackStopped() {
        ivVideoBg.setVisibility(View.VISIBLE);
        ivMenuPause.setImageResource(R.drawable.vertical_preview_play_selector);
    }

    @Override
    public void onPlaybackPaused() {
        ivVideoBg.setVisibility(View.VISIBLE);
        ivMenuPause.setImageResource(R.drawable.vertical_preview_play_selector);
    }

    @Override
    public void setSoundEnabled(boolean isEnabled) {
        // True shows the sound icon, false the mute icon.
        if (isEnabled) {
            ivMenuVoice.setImageResource(R.drawable.vertical_preview_sound_selector);
        } else {
            ivMenuVoice.setImageResource(R.drawable.vertical_preview_mute_selector);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyOrientation(getResources().getConfiguration().orientation);
        ((PlaybackContract.PlaybackPresenter) getPresenter()).resume();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Logger.info("onConfigurationChanged");
        applyOrientation(configuration.orientation);
    }
    
    /**
     * Landscape stretches the video frame to fill its parent, goes full screen and shows the
     * controls with the auto-hide timer; portrait wraps and centres the frame, leaves full screen
     * and shows the controls without a timer. Any other value changes only the surface.
     */
    public void applyOrientation(int o){
        switch ( o ) {
            case Configuration.ORIENTATION_LANDSCAPE:
                flWindow.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setControlsVisible(true, true);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                flWindow.setLayoutParams(params);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setControlsVisible(true, false);
                break;
            default:break;
        }
        // Runs for every orientation value, after the frame's layout params have been replaced.
        surface.setParentParams();
    }
    
    private void setControlsVisible(boolean visible, boolean fromUser) {
        // Any earlier timer is cancelled first so an old hide cannot fire after a newer show.
        if (hideTimer != null && !hideTimer.isDisposed()) {
            hideTimer.dispose();
        }

        // In portrait a hide returns here, after the timer is cancelled, so the controls stay
        // shown and controlsVisible keeps its value.
        if (!visible && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }

        // Hide the controls again after five seconds
        if (visible && fromUser) {
            // Example: a landscape tap shows the controls and schedules this; five seconds later
            // onNext calls setControlsVisible(false,false) and they hide, unless a further tap
            // disposed it first. Delivery on the main thread keeps the view changes on the UI
            // thread.
            Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleObserver() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            super.onSubscribe(disposable);
                            // Captured so the next setControlsVisible call can dispose it.
                            hideTimer = disposable;
                        }

                        @Override
                        public void onNext(Object o) {
                            hideControls((Long) o);
                        }

                        public void hideControls(Long o) {
                            setControlsVisible(false,false);
                        }
                    });
        }

        controlsVisible = visible;
        
        // The view fields are null once the bindings are cleared, so a late timer call stops here.
        if ( llBottomMenu == null ) return;

        llBottomMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
        llSeekBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        mTitlebar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fm_local_video_play;
    }

    @Override
    protected void onDestroy() {
        ((PlaybackContract.PlaybackPresenter) getPresenter()).stop();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((PlaybackContract.PlaybackPresenter) getPresenter()).pause();
    }
}
