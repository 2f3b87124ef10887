/*
 * Drives a grid of live-preview windows, with a PlayerPresenterImpl as model and a preview screen
 * as view. Each PlayItem in the shared windows list carries flags (selected, ready, talking,
 * listening, loading, needsReset, hasError, streamType, position) that the methods toggle and
 * mirror to the view. onItemPlaying wires player and device callbacks into handlePlayResult and
 * the device hooks, and updateItemListening is the start/stop switch that pause, resume,
 * full-screen, timeout and error paths all go through. currentFocus selects the window that the
 * audio, talk, record, snapshot, fps, unlock and window-mode controls act on, and most of those
 * controls first require its player state to be 4. RxJava timers for the unlock timeout, the
 * delayed talk start and the per-window preview timeout are held in disposables so they can be
 * cancelled when replaced and in destroy.
 */
package com.taltalia.ubell.video.presenter2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velvelix.mvpart.core.BasePresenter;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.publico.entity.QvDeviceChannelsInfo;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.ubell.device.manage.view.DMConfigActivity;
import com.taltalia.ubell.publico.base.BaseActivity;
import com.taltalia.ubell.publico.base.SimpleObserver;
import com.taltalia.ubell.publico.db.CacheDao;
import com.taltalia.ubell.publico.common.AppState;
import com.taltalia.ubell.publico.device.DeviceBindManager;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceConfig;
import com.taltalia.ubell.publico.util.ChannelUtil;
import com.taltalia.ubell.video.contract.VideoContract;
import com.taltalia.ubell.video.item.PlayItem;
import com.taltalia.ubell.video.presenter.PlayerPresenterImpl;
import com.taltalia.util.Logger;
import com.thomson.smartconnect.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PreviewPresenter extends BasePresenter<VideoContract.PlayerPresenter, VideoContract.PreviewView> implements VideoContract.ItemView {
    /**
     * Windows shown in the grid, in position order; setStreamType and setVolume index it directly,
     * and the loops skip null entries.
     */
    private List<PlayItem> windows;
    /**
     * Window that the single-target controls act on; only onItemStopped sets it, and it may be
     * null, in which case refreshControls switches every control off.
     */
    private PlayItem currentFocus;
    /**
     * Holds the pending unlock timeout; it is cleared when a new unlock is sent, when the device
     * answers through onUnlockRet, and in destroy.
     */
    private CompositeDisposable unlockDisposables;
    /**
     * Pending preview timeout per window index; scheduling again for the same index disposes the
     * previous timer first.
     */
    private Map<Integer, Disposable> timeoutDisposables = new HashMap<>();
    /**
     * Holds the delayed talk start; every setRecording call clears it, so a quick press and
     * release cancels a start that has not fired yet.
     */
    private CompositeDisposable talkDisposables;
    /**
     * True only after startSendTalk reported code 0 and reset when talk stops; isMuted returns it,
     * and showLoading reads it to block track toggling while talking.
     */
    private boolean talking;
    /**
     * Time of the last talk release in milliseconds; a talk start within 1000 ms of it is delayed
     * by 600 ms.
     */
    private long lastTalkTime;

    /**
     * The list is stored by reference, so changes the caller makes to it are seen here; context is
     * a field of the superclass.
     */
    public PreviewPresenter(VideoContract.PreviewView view, Context context, List<PlayItem> list) {
        super(new PlayerPresenterImpl(), view);
        this.talking = false;
        this.unlockDisposables = new CompositeDisposable();
        this.talkDisposables = new CompositeDisposable();
        this.context = context;
        this.windows = list;
    }

    /**
     * Called when a window starts showing a stream. It resets the preview stream to 0 and clears
     * the layout, then registers the play-result, change and connect-type callbacks with the
     * model, plus a device callback whose handlers update the device and the view. Most handlers
     * return early once the view is detached, but only after updating device state that does not
     * need the view.
     */
    @Override
    public void onItemPlaying(final PlayItem playItem) {
        Logger.info("createView:" + playItem.getDevice().getCid());
        final Device device = playItem.getDevice();
        playItem.getDevice().setPreviewStream(0);
        getView().clearLayout();

        // Play results go to handlePlayResult, change events to onItemChanged, and connection type
        // queries get the fixed answer of toConnectType.
        getModel().initPlayer(
                playItem,
                code -> handlePlayResult(playItem, code),
                () -> onItemChanged(playItem),
                type -> toConnectType(type)
        );

        getModel().setDeviceCallBack2(
                playItem,
                new QvPlayerCore.DeviceCallBackImp() {
                    @Override
                    public void onDeviceHangUp(int state) {
                        // A hang-up always stops the window first, even with no view attached;
                        // states 0, 1 and 6 then map to view errors 100, 103 and 104, and other
                        // states show no error.
                        updateItemListening(playItem, false);
                        if (!isViewAttached()) {
                            return;
                        }
                        switch (state) {
                            case 0:
                                getView().showItemError(playItem, 100);
                                break;
                            case 1:
                                getView().showItemError(playItem, 103);
                                break;
                            case 6:
                                getView().showItemError(playItem, 104);
                                break;
                        }
                    }

                    @Override
                    public void onGetFps(int fps) {
                        // A changed fps stops any running recording before the new value is
                        // stored. hasError is then set to true, which lets switchRecord past its
                        // wait-fps check; the column count shows the fps only for the focused
                        // window.
                        if (device.getFps() != fps) {
                            switchRecord(playItem, false);
                        }
                        playItem.getDevice().setFps(fps);
                        playItem.hasError = true;
                        if (!isViewAttached()) {
                            return;
                        }
                        if (playItem.equals(currentFocus)) {
                            getView().setColumnCount(fps);
                        }
                    }

                    @Override
                    public void onUnlockRet(int status) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Cancels the 15-second unlock timeout; status 0 sets security mode 2 on
                        // the view, any other status mode 3.
                        unlockDisposables.clear();
                        boolean z = status == 0;
                        notifyDeviceMode(device, z ? 2 : 3);
                    }

                    @Override
                    public void onGetVersion(int i) {
                        // The status is stored before the attach check, so refreshControls sees it
                        // later; the grid is shown only for status 4.
                        device.setUpgradeStatus(i);
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().setShowGrid(device.getUpgradeStatus() == 4);
                    }

                    @Override
                    public void onGetChannelsInfo(QvDeviceChannelsInfo qvDeviceChannelsInfo) {
                        super.onGetChannelsInfo(qvDeviceChannelsInfo);
                        // Only a changed channel set is persisted: it is serialized into the
                        // device and saved, the cached channel info is cleared, and the view is
                        // told.
                        if (!device.getDeviceChannelsInfo().equals(qvDeviceChannelsInfo)) {
                            Logger.info("update device channels info: " + qvDeviceChannelsInfo.toString());
                            device.setChannelsInfo(ChannelUtil.toChannelsString(qvDeviceChannelsInfo.getData()));
                            device.update();
                            device.clearDeviceChannelsInfo();
                            updateDeviceInfo(device);
                        }
                    }

                    @Override
                    public void onGetAttachmentInfo(QvDeviceAttachmentInfo qvDeviceAttachmentInfo) {
                        if (!isViewAttached()) {
                            return;
                        }
                        Logger.info("update device channels info: " + qvDeviceAttachmentInfo.toString());
                        QvDeviceAttachmentInfo.Profile profile = qvDeviceAttachmentInfo.getProfile();
                        // A profile whose total channel count differs updates the sum in the
                        // in-memory channel info and refreshes the view; unlike onGetChannelsInfo
                        // it does not call device.update.
                        if (profile != null && profile.getTotalChannelNum() != device.getDeviceChannelsInfo().getSumNum()) {
                            device.getDeviceChannelsInfo().setSumNum(profile.getTotalChannelNum());
                            updateDeviceInfo(device);
                        }
                    }

                    @Override
                    public void onGetOsdInfo(QvDeviceOsdInfo qvDeviceOsdInfo) {
                        if (!isViewAttached()) {
                            return;
                        }
                    }

                    @Override
                    public void onGetOsdTimestamp(long osdTimestamp) {
                        if (!isViewAttached()) {
                            return;
                        }
                    }

                    @Override
                    public void onGetNotNeedOSd(int i) {
                        super.onGetNotNeedOSd(i);
                    }

                    @Override
                    public void onGetChannelAbility(QvChannelAbility qvChannelAbility) {
                    }

                    @Override
                    public void onCustomFunction(int i, byte[] bArr) {
                    }
                }
        );
    }

    /**
     * Maps a player result code to a window mode and error. Any nonzero code is first shown as an
     * item error, then the nested checks pick the reaction: -42 only stops the window; -37 stops
     * it and shows -37; -27 stops it and shows 103; 0 shows mode 3 if the window is selected, else
     * mode 2; 19 and 2 show mode 3; 3 pauses and shows mode 1; 4 and 5 are handled below; any
     * other code stops the window and shows the code again. With no view it does nothing.
     */
    private void handlePlayResult(PlayItem playItem, int code) {
        if (getView() == null) {
            return;
        }
        if (code != 0) {
            getView().showItemError(playItem, code);
        }
        if (code != -42) {
            if (code != -37) {
                if (code != -27) {
                    if (code != 0) {
                        if (code != 19) {
                            switch (code) {
                                case 2:
                                    break;
                                case 3:
                                    pausePreview(playItem);
                                    getView().updateItemMode(playItem, 1);
                                    return;
                                case 4:
                                    getView().updateItemMode(playItem, 0);
                                    // streamType counts down from the 6 set by
                                    // updateItemListening, and the thumbnail is taken on the
                                    // result that brings it to 0, so the sixth code-4 result after
                                    // a start takes one snapshot.
                                    if (playItem.streamType > 0) {
                                        playItem.streamType--;
                                        if (playItem.streamType == 0) {
                                            getModel().snapThumbnail2(playItem);
                                        }
                                    }
                                    // A device without a password is stopped. onPlayComplete runs
                                    // once per start, because only the start path of
                                    // updateItemListening sets loading back to false.
                                    if (!playItem.getDevice().isPasswordSet()) {
                                        updateItemListening(playItem, false);
                                    }
                                    if (!playItem.loading) {
                                        playItem.loading = true;
                                        onPlayComplete(playItem);
                                    }
                                    return;
                                case 5:
                                    // position counts down code-5 results: position 1, set by
                                    // onItemChanged, becomes 0 on the next code 5, and
                                    // updateItemListening is then asked to start the window again.
                                    // With position already 0 the window shows mode 2.
                                    int position = playItem.getPosition();
                                    if (position > 0) {
                                        getView().updateItemMode(playItem, 3);
                                        position--;
                                        playItem.setPosition(position);
                                        if (playItem.getPosition() == 0) {
                                            updateItemListening(playItem, true);
                                        }
                                        return;
                                    }
                                    getView().updateItemMode(playItem, 2);
                                    return;
                                default:
                                    updateItemListening(playItem, false);
                                    getView().showItemError(playItem, code);
                                    return;
                            }
                        }
                        getView().updateItemMode(playItem, 3);
                        return;
                    }
                    if (playItem.selected) {
                        getView().updateItemMode(playItem, 3);
                        return;
                    } else {
                        getView().updateItemMode(playItem, 2);
                        return;
                    }
                }
                updateItemListening(playItem, false);
                getView().showItemError(playItem, 103);
                return;
            }
            updateItemListening(playItem, false);
            getView().showItemError(playItem, -37);
            return;
        }
        updateItemListening(playItem, false);
    }

    /**
     * Only a window that was ready is paused and given position 1, so the next code-5 result in
     * handlePlayResult starts it again.
     */
    private void onItemChanged(PlayItem playItem) {
        Logger.info("on change: " + playItem.getIndex());
        if (playItem.ready) {
            pausePreview(playItem);
            playItem.setPosition(1);
        }
    }

    /**
     * Logs the reported type and returns 2 whatever it is.
     */
    private static Integer toConnectType(int i) {
        Logger.info("connect type: " + i);
        return 2;
    }

    /**
     * Moves the focus. The previously focused window has its track and talk switched off and its
     * talk connection broken before the new window is stored, and a null argument clears the
     * focus. If the new window is at player state 4 and has needsReset set, its track is reopened
     * after 200 ms.
     */
    @Override
    public void onItemStopped(PlayItem playItem) {
        Logger.info("setCurrentFocus: " + (playItem != null ? Integer.valueOf(playItem.getIndex()) : "null"));
        if (currentFocus != null) {
            switchTrack(currentFocus, false);
            sendTalkData(currentFocus, false);
            currentFocus.getPlayer().setPreConnectTalkConnect(false);
            currentFocus.getPlayer().breakTalkConnection();
        }
        currentFocus = playItem;
        if (currentFocus != null && getPreviewState(playItem) == 4 && playItem.needsReset) {
            RxJavaUtils.Wait(200,
                    () -> autoOpenTrackOnFocus(playItem)
            );
        }
        refreshControls();
    }

    private void autoOpenTrackOnFocus(PlayItem playItem) {
        // Focus or selection may change during the 200 ms wait, so both are checked again before
        // the track is opened.
        if (currentFocus != playItem) {
            return;
        }
        if (playItem.selected) {
            Logger.info("set current focus: auto open track");
            switchTrack(playItem, true);
        }
    }

    /**
     * Toggles the window between started and stopped, based on its selected flag.
     */
    @Override
    public void onItemReleased(PlayItem playItem) {
        if (!checkDevice(playItem)) {
            return;
        }
        updateItemListening(playItem, !playItem.selected);
    }

    /**
     * With true, every non-null window that was ready before its pause is resumed, and the
     * controls are refreshed for the focus. With false, each window is paused, its player released
     * and mode 2 shown, and then the audio control is switched off.
     */
    @Override
    public void setFullScreen(boolean z) {
        Logger.info("previewAllSwitch: " + z);
        for (int i = 0; i < windows.size(); i++) {
            PlayItem playItem = windows.get(i);
            if (playItem != null) {
                if (z) {
                    resumePreview(playItem);
                } else {
                    pausePreview(playItem);
                    getModel().release2(playItem);
                    getView().updateItemMode(playItem, 2);
                }
            }
        }
        if (z) {
            refreshControls();
        } else {
            getView().setAudioOn(false);
        }
    }

    /**
     * Stops the window but restores the ready flag that updateItemListening clears, so
     * resumePreview can tell that the window had been playing.
     */
    public void pausePreview(PlayItem playItem) {
        boolean z = playItem.ready;
        updateItemListening(playItem, false);
        playItem.ready = z;
    }

    /**
     * Restarts only windows whose ready flag was kept by pausePreview.
     */
    public void resumePreview(PlayItem playItem) {
        if (!playItem.ready) {
            return;
        }
        updateItemListening(playItem, true);
    }

    /**
     * A call that matches the current selected state does nothing, which also ends the recursive
     * calls below. On a change the error flag is reset, and the view shows -101 and mode 3 when
     * starting, -100 and mode 2 when stopping.
     */
    @Override
    public void updateItemListening(PlayItem playItem, boolean z) {
        if (!checkDevice(playItem)) {
            return;
        }
        final Device device = playItem.getDevice();
        if (playItem.selected == z) {
            return;
        }
        Logger.info("previewSwitch: position = " + playItem.getIndex() + "  " + z);
        playItem.selected = z;
        playItem.hasError = false;
        playItem.ready = z;
        if (isViewAttached()) {
            getView().showItemError(playItem, z ? -101 : -100);
            getView().updateItemMode(playItem, z ? 3 : 2);
        }
        if (z) {
            Logger.info("isBindDevice=" + device.isPasswordSet());
            // An unbound device is switched straight back off and the bind dialog is shown; the
            // dialog's callback calls previewAfterBind to start the window again.
            if (!device.isPasswordSet()) {
                updateItemListening(playItem, false);
                DeviceBindManager.getInstance().showBindDialog(
                        (BaseActivity) getView().getHostActivity(),
                        device,
                        () -> previewAfterBind(playItem)
                );
                return;
            }
            // Play starts unless the window is already playing with a positive position, in which
            // case it waits for the device to resume. A negative start result stops the window
            // again, with error -29 shown for -1; loading false and streamType 6 set up the code-4
            // handling in handlePlayResult.
            if (!playItem.playing || playItem.getPosition() <= 0) {
                Logger.info("start play");
                int nRet = getModel().startPlay(playItem);
                Logger.info("start play ret: " + nRet);
                if (nRet < 0) {
                    if (nRet == -1) {
                        getView().showItemError(playItem, -29);
                    }
                    updateItemListening(playItem, false);
                }
                playItem.loading = false;
                playItem.streamType = 6;
                return;
            }
            Logger.info("wait device resume");
            return;
        }
        // Stopping cancels the preview timeout and switches off recording, the track and talk
        // before the player stops.
        schedulePreviewTimeout(playItem, false);
        switchRecord(playItem, false);
        switchTrack(playItem, false);
        sendTalkData(playItem, false);
        getModel().stopPlay(playItem);
    }

    private void previewAfterBind(PlayItem playItem) {
        updateItemListening(playItem, true);
    }

    /**
     * Starts or stops talk on the focused window, which must be at player state 4; a pending
     * delayed start is cancelled first. A start within 1000 ms of the last release is held back
     * 600 ms: a release at t and a press at t+400 sends talk at about t+1000. The delayed start
     * uses currentFocus as it is when the timer fires.
     */
    @Override
    public void setRecording(boolean z) {
        if (!checkDeviceOnly(currentFocus)) {
            return;
        }
        if (isViewAttached()) {
            getView().setLoading(z);
        }
        talkDisposables.clear();
        if (z) {
            if (System.currentTimeMillis() - lastTalkTime < 1000) {
                Logger.info("talk delay");
                Observable.timer(600, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new SimpleObserver() {
                            @Override
                            public void onNext(Object o) {
                                onDelayElapsed((Long) o);
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                super.onSubscribe(disposable);
                                talkDisposables.add(disposable);
                            }

                            public void onDelayElapsed(Long l) {
                                sendTalkData(currentFocus, true);
                            }
                        }
                );
                return;
            }
            sendTalkData(currentFocus, true);
        } else {
            lastTalkTime = System.currentTimeMillis();
            sendTalkData(currentFocus, false);
        }
    }

    /**
     * In talk mode 0 the track is closed while talking, and on stop it is reopened only when
     * needsReset is set and the window is still selected. Only a start passes a listener, which
     * hands the result to updateTalkState; the UI is updated in both directions.
     */
    public void sendTalkData(PlayItem playItem, boolean z) {
        Logger.info("talkDataSend: " + (playItem != null ? playItem.getIndex() : "null") + "  " + z);
        if (!checkDevice(playItem)) {
            return;
        }
        SimpleLoadListener simpleLoadListener = null;
        if (z) {
            simpleLoadListener = code -> updateTalkState(playItem, code);
        }
        boolean z2 = playItem.getDevice().getTalkMode() == 0;
        if (z) {
            if (z2) {
                switchTrack(playItem, false);
            }
            getModel().startSendTalk(playItem, simpleLoadListener);
        } else {
            if (z2 && playItem.needsReset && playItem.selected) {
                switchTrack(playItem, true);
            }
            getModel().stopSendTalk(playItem);
        }
        updateTalkUi(playItem, z);
    }

    /**
     * Code 0 marks talking; any other code stops talk again and shows the code as a status. The
     * stop runs before the attach check, so it happens even with no view.
     */
    private void updateTalkState(PlayItem playItem, int code) {
        boolean z = code == 0;
        talking = z;
        if (!z) {
            sendTalkData(playItem, false);
        }
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
        getView().setEditMode(z);
        if (!z) {
            getView().showStatus(code);
        }
    }

    /**
     * Only the focused window updates the UI. A start shows loading while the talk connection is
     * not yet up, and a stop clears edit mode, the talking flag and loading.
     */
    private void updateTalkUi(PlayItem playItem, boolean z) {
        if (playItem != currentFocus) {
            return;
        }
        if (z) {
            if (playItem.getPlayer() != null && !playItem.getPlayer().isTalkConnected()) {
                getView().showLoading();
            }
        } else {
            getView().setEditMode(false);
            talking = false;
            getView().hideLoading();
        }
    }

    /**
     * Toggles the focused window's track, but not while talking unless the talk mode is 1.
     * needsReset stores whether the track is now wanted, and the reopen paths after focus,
     * completion and talk end check it.
     */
    @Override
    public void showLoading() {
        if (!checkDeviceOnly(currentFocus)) {
            return;
        }
        PlayItem playItem = currentFocus;
        boolean z = playItem.getDevice().getTalkMode() != 1;
        if (z && talking) {
            return;
        }
        playItem.needsReset = !playItem.talking;
        switchTrack(playItem, !playItem.talking);
    }

    /**
     * PlayItem.talking holds the value last passed to the model's setListening and is separate
     * from the presenter's own talking field. An unchanged value returns early, and the landscape
     * control mirrors it only for the focused window.
     */
    public void switchTrack(PlayItem playItem, boolean z) {
        if (!checkDevice(playItem)) {
            return;
        }
        if (playItem.talking == z) {
            return;
        }
        playItem.talking = z;
        Logger.info("trackSwitch: " + playItem.getIndex() + "  " + z);
        getModel().setListening(playItem, z);
        if (isViewAttached() && playItem.equals(currentFocus)) {
            getView().setLandscape(playItem.talking);
        }
    }

    /**
     * Toggles recording on the focused window.
     */
    @Override
    public void hideLoading() {
        if (!checkDeviceOnly(currentFocus)) {
            return;
        }
        PlayItem playItem = currentFocus;
        switchRecord(playItem, !playItem.listening);
    }

    /**
     * PlayItem.listening holds whether recording is on. A start returns without changing the flag
     * when device model 0 supports flag 17 and no fps has arrived yet (hasError false), or when
     * fps is 2 and a view is attached, which shows a hint. A stop reports the save result through
     * onRecordSaved.
     */
    public void switchRecord(PlayItem playItem, boolean z) {
        Logger.info("recordSwitch: " + playItem.getIndex() + "  " + z);
        if (!checkDevice(playItem)) {
            return;
        }
        if (playItem.listening == z) {
            return;
        }
        if (z) {
            if (playItem.getDevice().getDeviceModel() == 0 && playItem.getDevice().getDeviceAbility().supportsFlag17() && !playItem.hasError) {
                Logger.info("wait fps...");
                return;
            } else if (playItem.getDevice().getFps() == 2 && isViewAttached()) {
                getView().showToastRes(R.string.key_record_fail_fps_hint);
                return;
            } else {
                if (playItem.selected) {
                    getModel().startOrStopRecord(
                            playItem,
                            true,
                            code -> ignoreFps(code)
                    );
                }
            }
        } else {
            getModel().startOrStopRecord(
                    playItem,
                    false,
                    code -> onRecordSaved(code)
            );
        }
        playItem.listening = z;
        if (isViewAttached()) {
            getView().updateItemState(playItem, z);
        }
    }

    /**
     * Code 0 shows the saved hint and any other code the failure hint; nothing is shown without a
     * view.
     */
    private void onRecordSaved(int i) {
        String string;
        if (i == 0) {
            if (!isViewAttached()) {
                return;
            }
            string = getString3(R.string.key_record_save_hint);
        } else if (!isViewAttached()) {
            return;
        } else {
            string = getString3(R.string.key_record_save_failed_hint);
        }
        getView().showToast2(string);
    }

    /**
     * Takes a snapshot of the focused window, then refreshes the layout.
     */
    @Override
    public void showPlaceholder() {
        Logger.info("snapshot");
        if (!checkDeviceOnly(currentFocus)) {
            return;
        }
        getModel().snapShot2(currentFocus);
        if (isViewAttached()) {
            getView().refreshLayout();
        }
    }

    /**
     * Sends the fps value only if the focused device supports flag 17; otherwise a not-supported
     * toast is shown.
     */
    @Override
    public void setBitrate(int i) {
        Logger.info("setFps: " + i);
        if (!checkDeviceOnly(currentFocus)) {
            return;
        }
        if (!currentFocus.getDevice().getDeviceAbility().supportsFlag17()) {
            if (isViewAttached()) {
                getView().showToastRes(R.string.key_device_feature_not_support);
            }
            return;
        }
        getModel().setFps2(currentFocus, i);
    }

    /**
     * Sends an unlock with the given number and a non-empty string for the focused device. The
     * view enters security mode 1 first, then mode 2 or 3 on the device's answer, or mode 4 after
     * the timeout.
     */
    @Override
    public void showStatus(int i, String str, boolean z) {
        if (!checkDeviceOnly(currentFocus)) {
            return;
        }
        Device device = currentFocus.getDevice();
        if (TextUtils.isEmpty(str) || str.length() < 1) {
            return;
        }
        notifyDeviceMode(device, 1);
        sendUnlock(device, i, str);
    }

    /**
     * Uses the focused window and the device's current channel; the old timeout is cleared before
     * the new one is added, so only one is pending.
     */
    private void sendUnlock(final Device device, int i, String str) {
        Logger.info("un: " + i);
        getModel().unlock2(currentFocus, i, device.getCurrentChannel(), str);
        unlockDisposables.clear();
        // Report an unlock timeout if the device does not answer within 15 seconds
        Observable.timer(15, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new SimpleObserver() {
                    @Override
                    public void onNext(Object o) {
                        onUnlockTimeout((Long) o);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        unlockDisposables.add(disposable);
                    }

                    public void onUnlockTimeout(Long l) {
                        notifyDeviceMode(device, 4);
                    }
                }
        );
    }

    /**
     * Returns the presenter's talking flag, set by updateTalkState and cleared when talk stops.
     */
    @Override
    public boolean isMuted() {
        return talking;
    }

    /**
     * True when at least one window in the list is selected.
     */
    @Override
    public boolean isAudioEnabled() {
        boolean z = false;
        for (PlayItem playItem : windows) {
            if (playItem.selected) {
                z = true;
            }
        }
        return z;
    }

    /**
     * Stops every window and sets its position to 3, so handlePlayResult needs three code-5
     * results before starting it again.
     */
    @Override
    public void resetView() {
        Logger.info("rePreview");
        for (int i = 0; i < windows.size(); i++) {
            PlayItem playItem = windows.get(i);
            if (playItem != null) {
                updateItemListening(playItem, false);
                playItem.setPosition(3);
            }
        }
    }

    // Preview timeout in seconds
    @Override
    public int getProgress() {
        // schedulePreviewTimeout uses this value, so a window that completed play is stopped with
        // error 104 after 90 seconds.
        return 90;
    }

    /**
     * Returns 1 when the focused device has isDeviceSwitch set, else 0; it checks only for nulls,
     * not for player state 4.
     */
    @Override
    public int getStreamType() {
        if (!checkDevice(currentFocus)) {
            return 0;
        }
        return currentFocus.getDevice().isDeviceSwitch() ? 1 : 0;
    }

    /**
     * Passes the value to the model as the window mode, then reads isDeviceSwitch for the page
     * index, so the page shows whatever the device holds after the model call.
     */
    @Override
    public void setProgress(int progress) {
        if (!checkDeviceOnly(currentFocus)) {
            return;
        }
        getModel().setWindowMode(currentFocus, progress);
        getView().setPageIndex(currentFocus.getDevice().isDeviceSwitch() ? 1 : 0);
    }

    /**
     * Stores the string as the device's screen info and saves the device; the view is not updated.
     */
    @Override
    public void showItemError(PlayItem playItem, String str) {
        Logger.info("setWindowScale: " + str);
        if (!checkDevice(playItem)) {
            return;
        }
        Device device = playItem.getDevice();
        device.setScreenInfo(str);
        device.update();
    }

    /**
     * Opens the device configuration screen for the window at the index, passing its cid as
     * intent_device_uid.
     */
    @Override
    public void setStreamType(int i) {
        PlayItem playItem = windows.get(i);
        if (playItem != null) {
            Device device = playItem.getDevice();
            if (device != null) {
                Intent intent = new Intent(context, DMConfigActivity.class);
                intent.putExtra("intent_device_uid", device.getCid());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Shows the device name of the window at the index, or a blank message for an empty slot.
     */
    @Override
    public void setVolume(int i) {
        PlayItem playItem = windows.get(i);
        if (playItem != null) {
            getView().showMessage(playItem.getDevice().getDeviceName());
        } else {
            getView().showMessage("  ");
        }
    }

    /**
     * Mirrors the focused window to the view: audio from selected, landscape from
     * PlayItem.talking, record state from listening, columns from fps, auto play for talk mode 0,
     * grid for upgrade status 4, then the device info. With no focus every control is switched
     * off.
     */
    private void refreshControls() {
        boolean z = true;
        if (currentFocus == null) {
            getView().setAudioOn(false);
            getView().setLandscape(false);
            getView().updateItemState(null, false);
            getView().setShowGrid(false);
            return;
        }
        Device device = currentFocus.getDevice();
        getView().setAudioOn(currentFocus.selected);
        getView().setLandscape(currentFocus.talking);
        getView().updateItemState(currentFocus, currentFocus.listening);
        getView().setColumnCount(device.getFps());
        getView().setAutoPlay(device.getTalkMode() == 0);
        if (device.getUpgradeStatus() != 4) {
            z = false;
        }
        getView().setShowGrid(z);
        updateDeviceInfo(currentFocus.getDevice());
    }

    /**
     * Checks currentFocus rather than the argument before asking the model for the window's player
     * state; returns -1 when the focus has no device. Callers compare the result with 4.
     */
    private int getPreviewState(PlayItem playItem) {
        if (checkDevice(currentFocus)) {
            return getModel().getPlayerState2(playItem);
        }
        return -1;
    }

    /**
     * Reached once per start from a code-4 result. At player state 4, a device in default auth
     * mode that is not shared and whose password matches goes to the view for binding and is
     * paused. Otherwise the track may reopen after 200 ms, the preview timeout is armed and a time
     * sync may run.
     */
    private void onPlayComplete(PlayItem playItem) {
        Logger.info("onPlayComplete: " + playItem.getDevice().getCid());
        if (getPreviewState(playItem) != 4) {
            return;
        }
        Device device = playItem.getDevice();
        if (AppState.isDefaultAuthMode() && !device.isFromShare() && device.isPasswordMatched()) {
            Logger.info("modify default password");
            getView().bindDevice(playItem.getDevice());
            pausePreview(playItem);
            return;
        }
        if (playItem.needsReset && currentFocus == playItem) {
            RxJavaUtils.Wait(200, () -> autoOpenTrackOnComplete(playItem));
        }
        schedulePreviewTimeout(playItem, true);
        checkDeviceTime(playItem);
    }

    /**
     * Focus or selection may change during the 200 ms wait, so both are checked again before the
     * track is opened.
     */
    private void autoOpenTrackOnComplete(PlayItem playItem) {
        if (currentFocus != playItem) {
            return;
        }
        if (playItem.selected) {
            Logger.info("onComplete: auto open track");
            switchTrack(playItem, true);
        }
    }

    /**
     * Disposes any live timer for the window's index, then, when needTimeout is set, arms a new
     * one lasting getProgress seconds. onSubscribe stores the disposable under the index as it is
     * at that moment. On expiry the window is stopped and shows error 104, unless the view has
     * been detached.
     */
    private void schedulePreviewTimeout(final PlayItem playItem, boolean needTimeout) {
        int index = playItem.getIndex();
        if (timeoutDisposables.get(index) != null && !timeoutDisposables.get(index).isDisposed()) {
            timeoutDisposables.get(index).dispose();
        }
        if (needTimeout) {
            Observable.timer(getProgress(), TimeUnit.SECONDS).subscribeOn(
                    Schedulers.io()
            ).observeOn(
                    AndroidSchedulers.mainThread()
            ).subscribe(
                    new SimpleObserver() {
                        @Override
                        public void onNext(Object o) {
                            onPreviewTimeout((Long) o);
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            super.onSubscribe(disposable);
                            timeoutDisposables.put(playItem.getIndex(), disposable);
                        }

                        public void onPreviewTimeout(Long l) {
                            Logger.info("previewTimeout");
                            if (!isViewAttached()) {
                                return;
                            }
                            updateItemListening(playItem, false);
                            getView().showItemError(playItem, 104);
                        }
                    }
            );
        }
    }

    /**
     * True when the window and its device are both non-null; a failure is logged.
     */
    private boolean checkDevice(PlayItem playItem) {
        boolean z = (playItem == null || playItem.getDevice() == null) ? false : true;
        if (!z) {
            Logger.error("checkDevice fail!");
        }
        return z;
    }

    /**
     * Also requires getPreviewState to return 4; the conditions are evaluated left to right, so
     * the state is queried only for a non-null window that has a device.
     */
    private boolean checkDeviceOnly(PlayItem playItem) {
        boolean z;
        if (playItem == null || playItem.getDevice() == null || getPreviewState(playItem) != 4) {
            z = false;
        } else {
            z = true;
        }
        if (!z) {
            Logger.error("checkDevicePreview fail!");
        }
        return z;
    }

    /**
     * Sends the device and its current channel to the view when one is attached.
     */
    private void updateDeviceInfo(Device device) {
        if (!isViewAttached()) {
            return;
        }
        getView().onDeviceChanged(device.getCurrentChannel(), device);
    }

    /**
     * Looks through cached configs under int key 1 for a name equal to the device cid; the first
     * match triggers one time sync.
     */
    private void checkDeviceTime(PlayItem playItem) {
        Logger.info("checkDeviceInfo");
        Device device = playItem.getDevice();
        for (DeviceConfig deviceConfig : CacheDao.queryByIntKey(1)) {
            if (deviceConfig.getName().equals(device.getCid())) {
                Logger.info("time sync");
                DeviceBindManager.getInstance().syncTime(device);
                break;
            }
        }
    }

    /**
     * Forwards the mode to the view only when one is attached.
     */
    private void notifyDeviceMode(Device device, int i) {
        if (!isViewAttached()) {
            return;
        }
        getView().setSecurityMode(i);
    }

    /**
     * Clears the unlock and talk timers, then disposes each live preview timer and removes its
     * entry from the map.
     */
    @Override
    public void destroy() {
        super.destroy();
        unlockDisposables.clear();
        talkDisposables.clear();
        Iterator<Map.Entry<Integer, Disposable>> iterator = timeoutDisposables.entrySet().iterator();
        while (iterator.hasNext()) {
            Disposable disposable = iterator.next().getValue();
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
                iterator.remove();
            }
        }
    }

    /**
     * Discards the result code of a record start.
     */
    private static void ignoreFps(int i) {}
}
