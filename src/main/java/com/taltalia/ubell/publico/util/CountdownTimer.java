/*
 * Counts down whole seconds from a set duration on a one-second RxJava interval. It shows the
 * remaining count in an optional TextView and reports ticks and the finish to a listener. The
 * running flag and the disposable are shared by start, stop and the tick callback, so setDuration
 * should precede start.
 */
package com.taltalia.ubell.publico.util;

import android.widget.TextView;

import com.taltalia.util.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CountdownTimer {
    private int duration;
    private int remaining;
    private boolean running;

    private TextView textView;
    private CountdownListener listener;
    private Disposable disposable;

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }


    /**
     * Stopping first keeps a restart from leaving an earlier interval emitting alongside the new
     * one.
     */
    public void start() {
        stop();
        running = true;
        remaining = duration;
        if (textView != null) {
            textView.setText(String.valueOf(remaining));
        }
        // Ticks are timed on a new thread but delivered on the main thread, where the view is
        // updated; the emitted index is ignored.
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long l) {
                        tick(l);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logThrowable(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void tick(Long aLong) {
                        Logger.debug("time = " + remaining);
                        // Drops ticks that arrive after stop has cleared the flag.
                        if (!running) {
                            return;
                        }

                        remaining--;
                        // With duration 3, ticks leave 2, 1 and then 0, where the timer stops and
                        // onFinish fires; the view and onTick still receive 0 afterwards. A
                        // duration of 0 stops on the first tick at -1.
                        if (remaining <= 0) {
                            stop();
                            if (listener != null) {
                                listener.onFinish();
                            }
                        }
                        if (textView != null) {
                            textView.setText(String.valueOf(remaining));
                        }
                        if (listener != null) {
                            listener.onTick(remaining);
                        }
                    }

                });
    }


    public void stop() {
        Logger.info("stop");
        running = false;
        // The isDisposed check lets stop run repeatedly, from start, tick or release.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void release() {
        Logger.info("release");
        stop();
        textView = null;
    }


    public interface CountdownListener {
        void onTick(int remaining);
        void onFinish();
    }
}
