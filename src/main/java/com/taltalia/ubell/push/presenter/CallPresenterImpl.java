package com.taltalia.ubell.push.presenter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.velvelix.mvpart.core.BasePresenter;
import com.taltalia.util.Logger;
import com.taltalia.ubell.publico.App;
import com.taltalia.ubell.publico.base.SimpleObserver;
import com.taltalia.ubell.publico.util.AppConfig;
import com.taltalia.ubell.push.contract.PushContract;
import com.taltalia.ubell.push.entity.AlarmMessageInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallPresenterImpl extends BasePresenter<PushContract.RecordRepository, PushContract.CallView> implements PushContract.CallPresenter {
    private Vibrator vibrator;
    private MediaPlayer player;
    private AlarmMessageInfo alarmInfo;
    private CompositeDisposable disposables = new CompositeDisposable();

    public CallPresenterImpl(PushContract.RecordRepository recordRepository, PushContract.CallView callView) {
        super(recordRepository, callView);
        // Registered for events as soon as it is built, so an answered-elsewhere message arriving
        // before showAlarm still reaches onMessageReceive.
        EventBus.getDefault().register(this);
        // Refuse the call automatically after 30 seconds
        Observable.timer(30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that releaseAlarm can cancel the 30-second timer once the user
                        // accepts or refuses.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Object value) {
                        autoRefuse((Long) value);
                    }

                    public void autoRefuse(Long aLong) {
                        Logger.info("auto refuse");
                        refuse();
                    }
                });
    }

    @Override
    public void showAlarm(AlarmMessageInfo info) {
        // Must be set before any answered-elsewhere event arrives; onMessageReceive compares
        // against its cid.
        alarmInfo = info;
        if (AppConfig.getInstance().isNotificationSoundEnabled()) {
            playRingtone();
        }
        if (AppConfig.getInstance().isVibrationEnabled()) {
            startVibration();
        }
        getView().showIncomingCall(info.getCameraName(), info.getChannel());
    }

    @Override
    public void accept() {
        Logger.info("accept");
        releaseAlarm();
        // releaseAlarm runs first, so the ringtone and vibration stop and the auto-refuse timer is
        // cancelled before the record is saved.
        getModel().saveRecord(alarmInfo);
        getView().onAccepted();
    }

    @Override
    public void refuse() {
        Logger.info("refuse");
        releaseAlarm();
        // The auto-refuse timer can fire after the view is gone, so the view is checked first.
        if (isViewAttached()) {
            getView().onRefused();
        }
    }

    private void releaseAlarm() {
        // Unregistered here and again in destroy, so refusal also stops further answered-elsewhere
        // events.
        EventBus.getDefault().unregister(this);
        disposables.clear();
        stopRingtone();
        stopVibration();
    }

    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
    }

    private void playRingtone() {
        // Releases any player already running, so calling this twice does not leave a second ring
        // playing.
        stopRingtone();

        try {
            Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            player = new MediaPlayer();
            player.setDataSource(App.getInstance(), ringtoneUri);
            player.setAudioStreamType(AudioManager.STREAM_RING);
            player.setLooping(true);
            // A failure anywhere in setup is only logged; the call screen is still shown without
            // sound.
            player.prepare();
            player.start();
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    private void stopRingtone() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    private void startVibration() {
        stopVibration();
        vibrator = (Vibrator) App.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        // Waits 100 ms, vibrates 1 s, waits 100 ms, vibrates 1 s. Repeat index 2 loops from the
        // second pause until cancel.
        long[] pattern = {100, 1000, 100, 1000};
        if (vibrator != null)
            vibrator.vibrate(pattern, 2);
    }

    private void stopVibration() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(AlarmMessageInfo info) {
        Logger.info("onMessageReceive: " + info.toString());
        // Only a call-received event for the same device cid ends this call; the view is told
        // first, then the call is refused.
        if (info.getAlarmEvent() == AlarmMessageInfo.ALARM_TYPE_CALL_RECEIVED && info.getCid().equals(alarmInfo.getCid())) {
            getView().onAnsweredElsewhere();
            refuse();
        }
    }
}
