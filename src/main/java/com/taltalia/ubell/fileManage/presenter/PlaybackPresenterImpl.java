/*
 * Plays a local recording through the shared PlaybackVideoPlayer and AudioPlayerManager and
 * reports progress to a PlaybackView. startPlayback must run first, because it sets the player
 * index, URL, duration and start time that the other methods use. The PlayItem flags hold the
 * state: selected means playing, recording means paused, both false means stopped, and talking
 * means sound on. After resume, a 500 ms RxJava timer polls the player on io threads and posts
 * time and state to a Handler, which updates progress, flags and view callbacks.
 */
package com.taltalia.ubell.fileManage.presenter;

import android.os.Handler;
import android.os.Message;

import com.velvelix.mvpart.core.BasePresenter;
import com.taltalia.qvplayer.audio.AudioPlayerManager;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.video.PlaybackVideoPlayer;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.ubell.fileManage.contract.PlaybackContract;
import com.taltalia.ubell.publico.base.SimpleObserver;
import com.taltalia.ubell.publico.util.TimeFormatter;
import com.taltalia.ubell.video.item.PlayItem;
import com.taltalia.util.Logger;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PlaybackPresenterImpl extends BasePresenter<PlaybackContract.PlaybackModel, PlaybackContract.PlaybackView> implements PlaybackContract.PlaybackPresenter {


    private PlayItem playState;
    private PlaybackVideoPlayer player;
    private AudioPlayerManager audioPlayer;
    private String url;
    private CompositeDisposable disposables3 = new CompositeDisposable();
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the presenter; timer ticks from io threads reach the view through it.
     */
    private PlaybackHandler handler = new PlaybackHandler(this);
    /**
     * Total length from startPlayLocalRecord, read as seconds. The handler compares it with 3600
     * and with an hour-minute-second sum, and seek adds a share of it to startTime before
     * multiplying by 1000.
     */
    private int duration;
    private long startTime;

    public PlaybackPresenterImpl(PlaybackContract.PlaybackModel model, PlaybackContract.PlaybackView view) {
        super(model, view);
        player = PlaybackVideoPlayer.getInstance();
        audioPlayer = AudioPlayerManager.getInstance();
        playState = new PlayItem();
    }

    @Override
    public void startPlayback(String path, MyGLSurfaceView surfaceView) {
        // Only .avi selects the avi format; .mp4 and every other ending fall back to mp4. For
        // example, a path ending in .avi yields format=avi&filename= followed by the full path.
        if (path.endsWith(".mp4")) {
            url = "filer://local/type=rec&format=mp4&filename=" + path;
        } else if (path.endsWith(".avi")) {
            url = "filer://local/type=rec&format=avi&filename=" + path;
        } else {
            url = "filer://local/type=rec&format=mp4&filename=" + path;
        }

        // update play state
        playState.index = 6;
        PlaybackVideoPlayer.getInstance().createVideoView(surfaceView, playState.index);
        duration = player.startPlayLocalRecord(playState.index, url);
        startTime = player.getLocalFileStartTime(playState.index, url);
        playState.recording = false;
        playState.selected = true;
        playState.talking = true;
        updateTotalTime();
    }

    @Override
    public void play() {
        // Flags are not changed here; PlaybackHandler updates them from the polled player state on
        // the next tick.
        if (!playState.recording && !playState.selected) {
            // stopped: start over
            duration = player.startPlayLocalRecord(playState.index, url);
        } else if (playState.selected) {
            // playing: pause
            player.pausePlayRecord(playState.index);
        } else if (playState.recording) {
            // paused: resume
            player.resumePlayRecord(playState.index);
        }

        if (playState.talking) audioPlayer.startListeningForPlayBack(playState.index);
    }

    @Override
    public void toggleSound() {
        updateSound(!playState.talking);
    }

    private void updateSound(boolean onOff) {
        playState.talking = onOff;
        if (onOff) {
            audioPlayer.startListeningForPlayBack(playState.index);
        } else {
            audioPlayer.stopListeningForPlayBack(playState.index);
        }

        if (isViewAttached()) getView().setSoundEnabled(onOff);
    }

    public void updateTotalTime() {
        // A zero duration leaves both labels unchanged.
        if (duration > 0) {
            String totalTime = TimeFormatter.formatDuration(duration);
            getView().setTotalTime(totalTime);
            int len = totalTime.length();
            //根据设置文件最大时长修改当前时间文字显示的格式
            if (len >= 8) {
                getView().setCurrentTime("00:00:00");
            } else if (len >= 5 && len < 8) {
                getView().setCurrentTime("00:00");
            }
        }
    }

    @Override
    public void seek(int percent) {

        // Computed in int before widening: duration 120 and percent 50 give 60 seconds past the
        // start.
        long totalTime = duration * percent / 100;

        long startTime1 = startTime + totalTime;
        long timeMillis = startTime1 * 1000L;

        // Formatting uses the device's default time zone, turning the absolute seconds into a
        // wall-clock string that is handed to QvDateTime.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String timeStr = format.format(new Date(timeMillis));
        QvDateTime qvDateTime = new QvDateTime(timeStr);

        playState.selected = true;
        playState.recording = false;
        player.seekTimePlay(playState.index, qvDateTime);
    }

    @Override
    public void stop() {
        clearDisposables();
        player.stopPlayRecord(playState.index);
        // Only here is the sound flag cleared and the view told; pause keeps the flag so resume
        // can restart audio.
        if (playState.talking) {
            playState.talking = false;
            audioPlayer.stopListeningForPlayBack(playState.index);
            getView().setSoundEnabled(false);
        }
    }

    @Override
    public void pause() {
        clearDisposables();
        if (playState.talking) audioPlayer.stopListeningForPlayBack(playState.index);

        // Video pause only happens from the playing state; a paused or stopped playback is left as
        // is, though the timer and audio still stop.
        if (playState.selected) {
            playState.selected = false;
            playState.recording = true;
            player.pausePlayRecord(playState.index);
        }
    }

    @Override
    public void resume() {
        // Resume restarts progress polling and audio only; it does not call the player, so
        // resuming the video is left to play().
        startProgressTimer();
        if (playState.talking) audioPlayer.startListeningForPlayBack(playState.index);
    }

    private void startProgressTimer() {
        // Clearing first keeps a single timer running no matter how often resume is called.
        clearDisposables();

        Observable.interval(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SimpleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registering the disposable lets clearDisposables cancel this timer, and
                        // clear leaves the container usable for the next one.
                        disposables3.add(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        pollPlaybackState((Long) o);
                    }

                    public void pollPlaybackState(Long time) {
                        QvDateTime qvDateTime = PlaybackVideoPlayer.getInstance().getPlaybackTime(playState.index);
                        int playerState = PlaybackVideoPlayer.getInstance().getPlayerState(playState.index);
                        Message msg = new Message();
                        msg.what = playerState;
                        msg.obj = qvDateTime;
                        handler.sendMessage(msg);
                        Logger.info(qvDateTime.toString());
                    }

                });
    }

    private void clearDisposables() {
        disposables3.clear();
    }

    private static class PlaybackHandler extends Handler {

        private final WeakReference<PlaybackPresenterImpl> presenterRef;

        private PlaybackHandler(PlaybackPresenterImpl presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlaybackPresenterImpl presenter = presenterRef.get();
            // Messages arriving after the presenter is collected or the view is detached are
            // dropped.
            if (presenter == null || !presenter.isViewAttached()) return;

            QvDateTime qvDateTime = (QvDateTime) msg.obj;
            String timeStr = qvDateTime.toStandardFormat();
            //切割播放视频的时间字符串
            String[] splitTime = timeStr.split(" ");
            //当前播放的时间显示文字所显示的字符串
            String currPlayTime = presenter.duration >= 3600 ? splitTime[1] : splitTime[1].substring(3);

            presenter.getView().setCurrentTime(currPlayTime);
            int hour = qvDateTime.getHour();
            int minute = qvDateTime.getMinute();
            int second = qvDateTime.getSecond();
            // Example: 00:01:05 gives 65 seconds; with duration 130 the progress is 50.
            int currTotalTime = hour * 3600 + minute * 60 + second;
            int percent;
            if (presenter.duration == 0) {
                // A zero duration gives 0 and avoids dividing by zero.
                percent = presenter.duration;
            } else {
                percent = currTotalTime * 100 / presenter.duration;
            }
            //更新进度条的进度
            presenter.getView().setPlayProgress(percent);
            //根据当前播放状态更新界面显示
            switch (msg.what) {
                // State codes not listed below update only time and progress, leaving the flags
                // unchanged.
                case 3:   //播放结束
                    presenter.playState.recording = false;
                    presenter.playState.selected = false;
                    presenter.getView().onPlaybackEnd();
                    break;
                case 4: //开始播放
                    presenter.playState.recording = false;
                    presenter.playState.selected = true;
                    presenter.getView().onPlaybackStarted();
                    break;
                case 6: //暂停播放
                    presenter.playState.recording = true;
                    presenter.playState.selected = false;
                    presenter.getView().onPlaybackPaused();
                    break;
                case 5: //停止播放
                    presenter.getView().onPlaybackStopped();
                    presenter.playState.recording = false;
                    presenter.playState.selected = false;
                    break;
            }
        }
    }
}
