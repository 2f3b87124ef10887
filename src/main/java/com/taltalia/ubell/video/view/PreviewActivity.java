/*
 * Builds at most one play window, from the device found in DeviceCache. PreviewPresenter shares
 * the windows list and drives the screen back through the PreviewView callbacks. This class turns
 * taps and touches on the portrait controls and their landscape twins into presenter calls aimed
 * at the window at focusIndex. Each pair of buttons is kept in the same state, so the full-screen
 * switch shows no change in them. The cells list mirrors the grid's child views, so state updates
 * can find a window's cell by its index.
 */
package com.taltalia.ubell.video.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.taltalia.publico.entity.QvDeviceChannelsInfo;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.ubell.device.manage.view.DMPasswordModifyActivity;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity;
import com.taltalia.ubell.publico.common.DeviceCache;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.util.ScreenUtil;
import com.taltalia.ubell.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.ubell.push.entity.AlarmMessageInfo;
import com.taltalia.ubell.video.adapter.PreviewGridAdapter;
import com.taltalia.ubell.video.constant.VideoConstants;
import com.taltalia.ubell.video.contract.VideoContract;
import com.taltalia.ubell.video.item.PlayItem;
import com.taltalia.ubell.video.presenter2.PreviewPresenter;
import com.taltalia.ubell.video.widget.CustomLayout;
import com.taltalia.ubell.video.widget.ModePopup;
import com.taltalia.ubell.video.widget.PreviewHorizontalUnlockLayout;
import com.taltalia.ubell.video.widget.PreviewVerticalUnlockLayout;
import com.taltalia.util.Logger;
import com.thomson.smartconnect.R;

import java.util.ArrayList;

/**
 * Live view of one device, opened with its cid under "intent_device_uid", or from a doorbell push
 * with the AlarmMessageInfo under "alarm_message_info". Every control acts on the focused window
 * through PreviewPresenter.
 */
public class PreviewActivity extends TitlebarBaseActivity<PreviewPresenter>
        implements VideoContract.PreviewView, PreviewGridAdapter.PreviewListener {

    /**
     * Views bound from activity_preview; most controls have a portrait id and an iv_h_ landscape
     * twin that onViewClicked treats the same way.
     */
    @BindView(R.id.grid) PagedDragDropGrid grid;
    @BindView(R.id.iv_play) ImageView ivPlay;
    @BindView(R.id.iv_voice) ImageView ivVoice;
    @BindView(R.id.iv_record) ImageView ivRecord;
    @BindView(R.id.iv_snapshot) ImageView ivSnapshot;
    @BindView(R.id.iv_channel) ImageView ivChannel;
    @BindView(R.id.iv_channel_cut_line) ImageView ivChannelCutLine;
    @BindView(R.id.iv_video_fps) ImageView ivVideoFps;
    @BindView(R.id.iv_fullscreen) ImageView ivFullscreen;
    @BindView(R.id.ll_middle) LinearLayout llMiddle;
    @BindView(R.id.iv_unlock) ImageView ivUnlock;
    @BindView(R.id.rl_unlock) RelativeLayout rlUnlock;
    @BindView(R.id.iv_talk) ImageView ivTalk;
    @BindView(R.id.tv_press_talk) TextView tvPressTalk;
    @BindView(R.id.rl_talk) RelativeLayout rlTalk;
    @BindView(R.id.ll_operator_layout) LinearLayout llOperatorLayout;
    @BindView(R.id.custom_layout) CustomLayout customLayout;
    @BindView(R.id.pvUnlock) PreviewVerticalUnlockLayout previewVerticalUnlockLayout;
    @BindView(R.id.iv_h_back) ImageView ivHBack;
    @BindView(R.id.iv_h_play) ImageView ivHPlay;
    @BindView(R.id.iv_h_sound) ImageView ivHSound;
    @BindView(R.id.iv_h_record) ImageView ivHRecord;
    @BindView(R.id.iv_h_screenshot) ImageView ivHScreenshot;
    @BindView(R.id.iv_h_screen_size) ImageView ivHScreenSize;
    @BindView(R.id.iv_h_channel) ImageView ivHChannel;
    @BindView(R.id.iv_h_video_fps) ImageView ivHVideoFps;
    @BindView(R.id.iv_h_unlock) ImageView ivHUnlock;
    @BindView(R.id.iv_h_talk) ImageView ivHTalk;
    @BindView(R.id.ll_horizontal_toolbar) LinearLayout llHorizontalToolbar;
    @BindView(R.id.ll_h_btn) LinearLayout llHButton;
    @BindView(R.id.phUnlock) PreviewHorizontalUnlockLayout previewHorizontalUnlockLayout;
    @BindView(R.id.rl_horizontal_operate_layout) RelativeLayout rlHorizontalOperateLayout;
    @BindView(R.id.ch_record) Chronometer chRecord;
    @BindView(R.id.ll_recording_time) LinearLayout llRecordingTime;
    @BindView(R.id.ch_talk) Chronometer chTalk;
    @BindView(R.id.ll_talking_time) LinearLayout llTalkingTime;

    /**
     * Indexed by the quality number from setColumnCount; the popup receives the same array, so a
     * chosen position lines up with an icon.
     */
    private static final int[] FPS_ICONS = {R.drawable.preview_selector_fps_high,
            R.drawable.preview_selector_fps_low, R.drawable.preview_selector_fps_picture};

    /**
     * Shared with PreviewPresenter; it holds zero or one item and is filled only in onCreate, so
     * index 0 is the single device.
     */
    private final ArrayList<PlayItem> windows = new ArrayList<>();
    /**
     * Grid child views in window order, collected after the adapter is set; updateItemMode and
     * showItemError look up a window's cell here by its index.
     */
    private final ArrayList<View> cells = new ArrayList<>();
    private PreviewGridAdapter gridAdapter;
    /**
     * Index into windows of the window every control acts on; changed only by onSelectionChanged.
     */
    private int focusIndex = 0;
    /**
     * Last quality shown, kept within the range of FPS_ICONS so it is always a valid icon index
     * and the popup's preselected entry.
     */
    private int currentFps = 0;
    /**
     * Only setScreenFull changes it; the full-screen buttons toggle from its current value.
     */
    private boolean fullScreen = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The windows are filled before the presenter, which keeps this list, is created.
        Device device = DeviceCache.findDevice(readDeviceUid(getIntent()));
        // An unknown cid leaves the list empty, and shouldContinue then returns false.
        if (device != null) {
            windows.add(new PlayItem(0, device, new MyGLSurfaceView(this)));
        }
        super.onCreate(savedInstanceState);
    }

    private static String readDeviceUid(Intent intent) {
        AlarmMessageInfo info = intent.getParcelableExtra(AlarmMessageInfo.NAME);
        // A push alarm takes precedence over a plain cid extra, so a doorbell launch opens the
        // device named in the alarm.
        return info != null ? info.getCid() : intent.getStringExtra("intent_device_uid");
    }

    @Override
    protected boolean shouldContinue() {
        Logger.info("preview windows: " + windows.size());
        // initData and onResume call windows.get without a check, so they rely on this returning
        // true.
        return !windows.isEmpty();
    }

    @Override
    public PreviewPresenter createPresenter() {
        return new PreviewPresenter(this, this, windows);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads the first window, which exists because shouldContinue required a non-empty list.
        showTitleWithBack(windows.get(0).getDevice().getDeviceName());
        setRightButton(R.drawable.preview_selector_setting, this::openSettings);
    }

    @Override
    public void initViews() {
        int width = ScreenUtil.getScreenWidth(this);
        // Cell height follows the screen aspect; for example, width 1080 with aspectWidth 16 and
        // aspectHeight 9 gives 1080*9/16 = 607 px. Multiplying before dividing keeps the integer
        // division from losing more than the remainder.
        gridAdapter = new PreviewGridAdapter(this, VideoConstants.SINGLE_SCREEN, windows,
                width * ScreenUtil.aspectHeight / ScreenUtil.aspectWidth);
        gridAdapter.setListener(this);
        grid.setAdapter(gridAdapter);
        // Reads the children only after setAdapter, so that the cells already exist.
        for (int i = 0; i < grid.getChildCount(); i++) {
            cells.add(grid.getChildAt(i));
        }
    }

    @Override
    public void initListeners() {
        // Both talk buttons share one handler, so hold and tap behave the same in either
        // orientation.
        ivTalk.setOnTouchListener(this::onTalkTouch);
        ivHTalk.setOnTouchListener(this::onTalkTouch);
        // Both unlock panels send the presenter the same request: the lock bit, the entered
        // password and true.
        previewVerticalUnlockLayout.setItemClickListener(new PreviewVerticalUnlockLayout.VerticalUnlockListener() {
            @Override
            public void onUnlockRequest(String password, int lockBit) {
                getPresenter().showStatus(lockBit, password, true);
            }

            @Override
            public void onScrollRight() {
                // Scrolling right from the unlock panel returns the custom layout to its previous
                // page, the reverse of the scrollToNext done by iv_unlock.
                customLayout.scrollToPrevious();
            }
        });
        previewHorizontalUnlockLayout.setItemClickListener(new PreviewHorizontalUnlockLayout.HorizontalUnlockListener() {
            @Override
            public void onKeyClick(View view) {
            }

            @Override
            public void onUnlockRequest(String password, int lockBit) {
                getPresenter().showStatus(lockBit, password, true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume does nothing when there is no presenter.
        if (getPresenter() == null) return;
        // Each window is reported as playing, then the focused one gets onItemStopped, the same
        // call onSelectionChanged makes for a new focus.
        for (PlayItem playItem : windows) {
            getPresenter().onItemPlaying(playItem);
        }
        getPresenter().onItemStopped(windows.get(focusIndex));
        // Paired with setFullScreen(false) in onPause, so the flag is on only while this screen is
        // in the foreground.
        getPresenter().setFullScreen(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getPresenter() != null) {
            getPresenter().setFullScreen(false);
        }
    }

    /**
     * Returns the window every control acts on; with a single window this is always index 0.
     */
    private PlayItem focusItem() {
        return windows.get(focusIndex);
    }

    private void openSettings(View view) {
        // The settings button passes the focused window's index to the presenter.
        getPresenter().setStreamType(focusIndex);
    }

    /**
     * Portrait and landscape ids of one control fall into the same case, so both buttons act
     * alike.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
            case R.id.iv_h_play:
                // Asks for the opposite of the focused window's current selected flag, toggling
                // it.
                getPresenter().updateItemListening(focusItem(), !focusItem().selected);
                break;
            case R.id.iv_voice:
            case R.id.iv_h_sound:
                getPresenter().showLoading();
                break;
            case R.id.iv_record:
            case R.id.iv_h_record:
                getPresenter().hideLoading();
                break;
            case R.id.iv_snapshot:
            case R.id.iv_h_screenshot:
                getPresenter().showPlaceholder();
                break;
            case R.id.iv_channel:
            case R.id.iv_h_channel:
                switchChannel();
                break;
            case R.id.iv_video_fps:
            case R.id.iv_h_video_fps:
                // A new popup is built on each tap and preselects currentFps; the icons change
                // only when setColumnCount is called.
                ModePopup popup = new ModePopup(this, getString(R.string.key_video_fps), FPS_ICONS, currentFps);
                popup.setOptionSelectListener(position -> getPresenter().setBitrate(position));
                popup.toggleAtView(view);
                break;
            case R.id.iv_fullscreen:
            case R.id.iv_h_screen_size:
                setScreenFull(!fullScreen);
                break;
            // The landscape back button only leaves full screen; it never closes the activity.
            case R.id.iv_h_back:
                setScreenFull(false);
                break;
            case R.id.iv_unlock:
                customLayout.scrollToNext();
                break;
            case R.id.iv_h_unlock:
                // Toggles the landscape unlock panel, while the portrait unlock button pages the
                // custom layout instead.
                previewHorizontalUnlockLayout.setVisibility(
                        previewHorizontalUnlockLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Hold-to-talk devices (talk mode 0) talk while the button is held; full duplex ones toggle on
     * each tap.
     */
    private boolean onTalkTouch(View view, MotionEvent event) {
        // Read on every event, so a device change in the middle of a gesture uses the new talk
        // mode.
        boolean holdToTalk = focusItem().getDevice().getTalkMode() == 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (holdToTalk) getPresenter().setRecording(true);
                break;
            case MotionEvent.ACTION_UP:
                // Trace: for hold-to-talk, release gives setRecording(false); for full duplex it
                // gives true, unless the presenter reports muted, in which case it gives false.
                getPresenter().setRecording(!holdToTalk && !getPresenter().isMuted());
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled press, for example when a parent view takes over the gesture, ends
                // hold-to-talk the same way a release does.
                if (holdToTalk) getPresenter().setRecording(false);
                break;
            default:
                break;
        }
        // Returning true keeps the later UP and CANCEL events coming to this listener.
        return true;
    }

    /**
     * Moves to the next channel (channels count from 1) on the device itself, without a new
     * connection.
     */
    private void switchChannel() {
        PlayItem playItem = focusItem();
        Device device = playItem.getDevice();
        int count = device.getDeviceChannelsInfo().getSumNum();
        // Nothing is switched on a single-channel device, or while the window has no player.
        if (count <= 1 || playItem.getPlayer() == null) {
            return;
        }
        // Wraps around: with 4 channels, 1 goes to 2, 3 to 4 and 4 to 1; a current channel of 0
        // gives 1.
        int next = device.getCurrentChannel() % count + 1;
        device.setCurrentChannel(next);
        // The device is updated before the player switches; onDeviceChanged then refreshes the
        // title, the channel buttons and the lock panels for the new channel.
        device.update();
        playItem.getPlayer().directSwitchChannel(next);
        onDeviceChanged(next, device);
    }

    private void setScreenFull(boolean full) {
        fullScreen = full;
        // Full screen forces landscape and swaps the title bar and portrait controls for the
        // landscape overlay; leaving full screen forces portrait.
        setRequestedOrientation(full ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mTitlebar.setVisibility(full ? View.GONE : View.VISIBLE);
        llOperatorLayout.setVisibility(full ? View.GONE : View.VISIBLE);
        rlHorizontalOperateLayout.setVisibility(full ? View.VISIBLE : View.GONE);
        // Resizes the grid's parent: in full screen it fills the window, otherwise it goes back to
        // the preview_video_height dimension.
        View video = (View) grid.getParent();
        video.getLayoutParams().height = full ? LinearLayout.LayoutParams.MATCH_PARENT : getResources().getDimensionPixelSize(R.dimen.preview_video_height);
        video.requestLayout();
    }

    private static void setTimer(View layout, Chronometer chronometer, boolean running) {
        layout.setVisibility(running ? View.VISIBLE : View.GONE);
        if (running) {
            // Each start counts from zero by basing the chronometer on the current elapsed time;
            // stopping leaves the last reading in place.
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.start();
        } else {
            chronometer.stop();
        }
    }

    @Override
    public void bindDevice(Device device) {
        // The device still has its default password: it is changed before the preview goes on.
        Intent intent = new Intent(this, DMPasswordModifyActivity.class);
        // The cid is passed under the same extra name this screen reads.
        intent.putExtra("intent_device_uid", device.getCid());
        startActivity(intent);
    }

    @Override
    public void updateItemState(PlayItem playItem, boolean recording) {
        // A null item counts as the focused one; updates for any other window are ignored.
        if (playItem != null && playItem != focusItem()) return;
        ivRecord.setSelected(recording);
        ivHRecord.setSelected(recording);
        setTimer(llRecordingTime, chRecord, recording);
    }

    /**
     * Modes: 0 playing, 1 paused, 2 stopped, 3 loading.
     */
    @Override
    public void updateItemMode(PlayItem playItem, int windowShownMode) {
        // An index outside the cells list is ignored, since cells holds only the grid's children.
        if (playItem.getIndex() < 0 || playItem.getIndex() >= cells.size()) return;
        View cell = cells.get(playItem.getIndex());
        // Mode 3 shows only the progress bar, modes 1 and 2 show only the play icon, and mode 0
        // shows neither.
        cell.findViewById(R.id.progressbar).setVisibility(windowShownMode == 3 ? View.VISIBLE : View.GONE);
        cell.findViewById(R.id.iv_item_play).setVisibility(windowShownMode == 1 || windowShownMode == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showItemError(PlayItem playItem, int code) {
        if (playItem.getIndex() < 0 || playItem.getIndex() >= cells.size()) return;
        // Codes from 1 to 99 are player states, handled through updateItemMode.
        boolean error = code != -100 && code != -101 && (code < 0 || code >= 100);
        cells.get(playItem.getIndex()).findViewById(R.id.iv_item_refresh).setVisibility(error ? View.VISIBLE : View.GONE);
        if (error) {
            showStatus(code);
        }
    }

    @Override
    public void showMessage(String message) {
        // Messages replace the title text instead of appearing as a separate popup.
        setTitleText(message);
    }

    @Override
    public void showToast2(String message) {
        showToast(message);
    }

    @Override
    public void setItemIndex(PlayItem playItem, int index) {
        // Stores the index directly on the item; updateItemMode and showItemError use it to find
        // the item's cell.
        playItem.index = index;
    }

    /**
     * The sound buttons show whether the focused window's audio is on.
     */
    @Override
    public void setLandscape(boolean landscape) {
        ivVoice.setSelected(landscape);
        ivHSound.setSelected(landscape);
    }

    /**
     * The talk buttons show a press while talk is asked for.
     */
    @Override
    public void setLoading(boolean loading) {
        ivTalk.setPressed(loading);
        ivHTalk.setPressed(loading);
    }

    @Override
    public void setLayoutMode(int layoutMode) {
        // Setting the adapter again makes the grid rebuild its pages for the new count.
        gridAdapter.setItemsPerPage(layoutMode);
        grid.setAdapter(gridAdapter);
    }

    /**
     * Talk is connected (true) or over (false).
     */
    @Override
    public void setEditMode(boolean editMode) {
        ivTalk.setSelected(editMode);
        ivHTalk.setSelected(editMode);
        setTimer(llTalkingTime, chTalk, editMode);
    }

    /**
     * Marks the settings button while a firmware upgrade is available.
     */
    @Override
    public void setShowGrid(boolean showGrid) {
        // The right title button set in initData carries the mark.
        mTitlebar.getRightImageButton().setSelected(showGrid);
    }

    /**
     * True for hold-to-talk devices, false for full duplex ones.
     */
    @Override
    public void setAutoPlay(boolean autoPlay) {
        tvPressTalk.setText(autoPlay ? R.string.preview_hold_to_talk : R.string.preview_tap_to_talk);
    }

    /**
     * The stretch mode is applied by the player to the video surface; the screen has nothing else
     * to change.
     */
    @Override
    public void setPageIndex(int pageIndex) {
        Logger.info("window mode: " + pageIndex);
    }

    /**
     * Shows the focused device's stream quality: 0 high, 1 low, 2 picture.
     */
    @Override
    public void setColumnCount(int count) {
        // Out-of-range values fall back to 0; for example, -1 or 3 shows the high-quality icon and
        // becomes the popup's preselected entry.
        currentFps = count < 0 || count >= FPS_ICONS.length ? 0 : count;
        ivVideoFps.setImageResource(FPS_ICONS[currentFps]);
        ivHVideoFps.setImageResource(FPS_ICONS[currentFps]);
    }

    /**
     * The play buttons show whether the focused window is playing.
     */
    @Override
    public void setAudioOn(boolean audioOn) {
        ivPlay.setSelected(audioOn);
        ivHPlay.setSelected(audioOn);
    }

    @Override
    public void refreshLayout() {
        // Confirms with a toast that a snapshot was saved.
        showToastRes(R.string.preview_snapshot_saved);
    }

    @Override
    public void clearLayout() {
        // Resets both unlock panels to state 0.
        setSecurityMode(0);
    }

    @Override
    public void onDeviceChanged(int position, Device device) {
        setTitleText(device.getDeviceName());
        QvDeviceChannelsInfo channelsInfo = device.getDeviceChannelsInfo();
        // For example, a device whose sumNum is 1 hides both channel buttons, while one with 4
        // shows them.
        int channelVisibility = channelsInfo.getSumNum() > 1 ? View.VISIBLE : View.GONE;
        // The button's cell holds its label too, so the whole cell is hidden with it.
        ((View) ivChannel.getParent()).setVisibility(channelVisibility);
        ((View) ivHChannel.getParent()).setVisibility(channelVisibility);
        // Both lock panels receive the channel position and the channel info, so their state
        // matches the channel on screen.
        previewVerticalUnlockLayout.updateLockState(position, channelsInfo);
        previewHorizontalUnlockLayout.updateLockState(position, channelsInfo);
    }

    @Override
    public void setSecurityMode(int mode) {
        previewVerticalUnlockLayout.showUnlockState(mode);
        previewHorizontalUnlockLayout.showUnlockState(mode);
    }

    @Override
    public void onRefreshClick(int position) {
        // Tapping refresh on a cell asks the presenter to play that window.
        getPresenter().updateItemListening(windows.get(position), true);
    }

    @Override
    public void onAddClick(int position) {
    }

    @Override
    public void onPlayClick(int position) {
        // The play icon over a cell hands that window to onItemReleased.
        getPresenter().onItemReleased(windows.get(position));
    }

    @Override
    public void onSelectionChanged(int oldPosition, int newPosition) {
        // The new index becomes the target of every control from now on.
        focusIndex = newPosition;
        getPresenter().onItemStopped(windows.get(newPosition));
    }

    /**
     * A double tap switches the focused window between stretched and kept ratio.
     */
    @Override
    public void onItemDoubleClick(int position) {
        // Trace: stream type 1 sends 0 and any other type sends 1, so repeated double taps
        // alternate.
        getPresenter().setProgress(getPresenter().getStreamType() == 1 ? 0 : 1);
    }

    @Override
    public void onItemPlayed(int position) {
        // Playing a window also moves the focus to it.
        onSelectionChanged(focusIndex, position);
    }
}
