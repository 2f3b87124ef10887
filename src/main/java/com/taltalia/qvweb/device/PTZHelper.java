/*
 * Sends pan-tilt commands to one device and reports each outcome to a listener on the Android main
 * thread. setDevice has to run first, because it stores the listener and builds the API that
 * setPtz and movieOnce read. setPtz sends a single command through the Observable form of the API.
 * movieOnce sends a move command and then a stop command, back to back on an IO thread. Each of
 * the two clears its own disposable container on entry, so a new call cancels the previous call of
 * the same kind but not the other kind.
 */
package com.taltalia.qvweb.device;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.api.OnPTZRunningListener;
import com.taltalia.qvweb.device.bean.requset.Envelope;
import com.taltalia.qvweb.device.bean.respond.ComRes;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.InterruptedIOException;

public class PTZHelper {

    private PTZHelper() {
    }

    public static PTZHelper getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * The JVM initializes this nested class, and so creates the single instance, on the first
     * getInstance call, and class-initialization locking makes that creation happen once across
     * threads.
     */
    private static class SingletonHolder{
        private static final PTZHelper instance = new PTZHelper();
    }

    /**
     * Stays null until setDevice runs; until then setPtz returns without a request or a callback.
     */
    private DeviceApi deviceApi;
    private volatile long time = 0;
    private volatile boolean isRun = false;
    private OnPTZRunningListener listener;
    private volatile boolean isFirstRun = true;

    //rxjava 订阅管理者
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Kept apart from compositeDisposable so that starting a move-once sequence does not cancel a
     * pending setPtz request, and the reverse.
     */
    private CompositeDisposable compositeOnceDisposable = new CompositeDisposable();

    public void setDevice(QvDevice device, OnPTZRunningListener listener) {
        this.listener = listener;
        deviceApi = RetrofitUtil.getDirectDeviceApi(device);
    }

    public void setPtz(Envelope envelope) {
        // Cleared before the null check, so even a call that sends nothing disposes the earlier
        // request and keeps its late result from reaching the listener.
        compositeDisposable.clear();
        if (deviceApi == null) {
            return;
        }
        deviceApi.setPTZ2(envelope)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComRes>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(ComRes comRes) {
                        LogUtil.i("set success");
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("set fail " + e.getMessage());
                        // A message containing "connect time out" gives onFail(-2); any other
                        // message, or a null one, gives onFail(-1).
                        if (e.getMessage() != null && e.getMessage().contains("connect time out")) {
                            listener.onFail(-2);
                        } else {
                            listener.onFail(-1);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void movieOnce(final Envelope set, final Envelope stop) {
        compositeOnceDisposable.clear();
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {

                LogUtil.i("move");
                try {
                    // execute() blocks this IO thread until the reply, so the stop command goes
                    // out only after the move command's reply arrives. Exceptions other than
                    // InterruptedIOException leave subscribe and reach onError through
                    // Observable.create.
                    deviceApi.setPTZ(set).execute();
                } catch (InterruptedIOException e) {
                    LogUtil.i("move stop");
                    // An interrupted call ends the stream without an item, so the listener gets
                    // neither onSuccess nor onFail.
                    emitter.onComplete();
                    return;
                }
                LogUtil.i("move complete");
                LogUtil.i("stop");
                try {
                    deviceApi.setPTZ(stop).execute();
                } catch (InterruptedIOException e) {
                    LogUtil.i("stop stop");
                    emitter.onComplete();
                    return;
                }
                LogUtil.i("stop complete");
                // The one item is emitted only after both calls have returned, and it alone
                // triggers onSuccess.
                emitter.onNext("ok");
                emitter.onComplete();

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeOnceDisposable.add(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        listener.onSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("move once fail" + e.getMessage());
                        // Same mapping as in setPtz: -2 when the message contains "connect time
                        // out", otherwise -1.
                        if (e.getMessage() != null && e.getMessage().contains("connect time out")) {
                            listener.onFail(-2);
                        } else {
                            listener.onFail(-1);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
