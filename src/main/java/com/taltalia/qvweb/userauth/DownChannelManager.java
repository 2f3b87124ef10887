/*
 * Keeps one long-lived down channel to an authentication server. start, reached directly or
 * through changeService, issues the same blocking GET over and over on a new thread. Each 200
 * response body goes to the main thread and then to the OnDownChannelListener, and the first one
 * marks the manager initialised and notifies the registered init listeners. On failure the
 * connected flag is reset and a delayed start is scheduled. Before that delay a 404 first clears
 * the auth cookie, while other errors ask QvLocationManager to look up the service again.
 * checkConnect lets callers poll once a second until the URL, initialisation and, optionally,
 * login are ready; init must run first so the context and listener are set.
 */
package com.taltalia.qvweb.userauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.utils.OkHttpUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownChannelManager {
	private static final int DOWN_CHANNEL_HANDLE = 1;
	private static final int DOWN_CHANNEL_INIT_COMPLETE = 2;

	private Context mContext;

	private OnDownChannelListener downChannelListener;

	private String requestUrl;
	private HashSet<onDownChannelInitListener> downChannelInitListenerSet = new HashSet<>();

	public interface onDownChannelInitListener {
		void initComplete();
	}


	private CompositeDisposable compositeDisposable = new CompositeDisposable();
	/**
	 * Keeps the request loop in start() going; only stop() clears it, and an error ends the
	 * current loop without clearing it.
	 */
	private boolean isRunning = false;

	/**
	 * True until the first 200 response, and set back by init, stop, restart or a 404; isInit()
	 * reports its inverse.
	 */
	private boolean notInit = true;

	private int mGroupId = 0;

	private boolean isConnected = false;

	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread even though the
	 * requests run on a background thread.
	 */
	private MyHandler myHandler = new MyHandler(Looper.getMainLooper(),this);

	private DownChannelManager() {
	}

	private static class SingletonHolder{
		private static final DownChannelManager instance = new DownChannelManager();
	}

	public static DownChannelManager getInstance() {
		return SingletonHolder.instance;
	}

	public void init(Context context, OnDownChannelListener listener) {
		mContext = context;
		notInit = true;
		downChannelListener = listener;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setDownChannelInitListener(onDownChannelInitListener listener) {
		// Being a set, adding the same listener twice registers it once; no method here removes
		// listeners.
		downChannelInitListenerSet.add(listener);
		LogUtil.i("set size = " + downChannelInitListenerSet.size());
	}
	public boolean isInit() {
		return !notInit;
	}

	public boolean isConnected() {
		return isConnected;
	}

	public Observable<Long> checkConnect(final boolean needLogin,OnCheckLoginListener mCheckLoginListener) {
		return Observable.create(new ObservableOnSubscribe<Long>() {
			@Override
			public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
				// Each outer pass that finds something missing sleeps one second, so the total
				// wait is about WAIT_AUTH_CONNECT_TIME_OUT seconds plus the grace period below.
				boolean isWait = false;
				for (int i = 0; i < SDKConfig.WAIT_AUTH_CONNECT_TIME_OUT; i++) {
					// Wait for the first authentication connection to be ready
					if (!isWait && !isConnected()) {
						// Only on the first pass, and only while initialised but not connected,
						// this waits up to five one-second steps; after isWait is set it never
						// runs again.
						for (int k = 0; k < 5; k++) {
							if(isInit() && !isConnected()) {
								LogUtil.i("wait connect: " + k);
								SystemClock.sleep(1000);
							} else {
								break;
							}
						}
						isWait = true;
					}
					boolean isRequestUrlError = TextUtils.isEmpty(requestUrl);
					boolean isNotInit = !isInit();
					boolean isNotLogin = !mCheckLoginListener.isLogin();
					// On the fifth pass (i == 4), if there is still no URL, QvLocationManager is
					// asked once to look up the service again.
					if (i == 4 && isRequestUrlError) {
						QvLocationManager.getInstance().researchCurrentService();
					}
					// Wait for authentication connection
					if (needLogin) {
						if (isRequestUrlError || isNotInit || isNotLogin) {
							LogUtil.i("wait login " + (i + 1) + " : " + isRequestUrlError + " " + isNotInit + " " + isNotLogin);
							SystemClock.sleep(1000);
							continue;
						}
					}
					else {
						if (isRequestUrlError || isNotInit) {
							LogUtil.i("wait down channel " + (i + 1) + " : " + isRequestUrlError + " " + isNotInit);
							SystemClock.sleep(1000);
							continue;
						}
					}
					// Starts the channel if no loop is running, then emits a single 0 and
					// completes; if the subscriber is gone, nothing is emitted.
					if (!isRunning()) start();
					if (emitter.isDisposed()) return;
					emitter.onNext(0L);
					emitter.onComplete();
					return;
				}
				// Reached only when every pass found the URL, initialisation or login still
				// missing.
				EmitterUtils.onError(emitter, -999);
			}
		}).subscribeOn(Schedulers.io());
	}

	public void start() {
		// Disposing the previous subscription first keeps at most one loop subscribed; with no URL
		// the method returns after that and leaves isRunning unchanged.
		compositeDisposable.clear();
		if (TextUtils.isEmpty(requestUrl)) {
			LogUtil.e("auth url is null!");
			return;
		}
		isRunning = true;

		Observable.create(new ObservableOnSubscribe<ResponseBody>() {
			@SuppressWarnings("all")
			@Override
			public void subscribe(ObservableEmitter<ResponseBody> emitter) throws Exception {

				// 身份鉴权--获取对应的OKHttpClient
				OkHttpClient okHttpClient = OkHttpUtil.getAuthInstanceWithCookie(mContext);
				Request.Builder builder = new Request.Builder();
				// Mode 1 uses the nologin path, 3 the deli path, and 2 or any other value the user
				// path.
				switch (SDKConfig.getLoginMode()) {
					case 1:
						builder.url(requestUrl + "auth/nologin;jus_duplex=down");
						break;
					case 2:
						builder.url(requestUrl + "auth/user;jus_duplex=down");
						break;
					case 3:
						builder.url(requestUrl + "auth/user/deli;jus_duplex=down");
						break;
					default:
						builder.url(requestUrl + "auth/user;jus_duplex=down");
						break;
				}
				Request request = builder.build();
				// Each iteration is one blocking request; the loop ends when stop() clears
				// isRunning, the call throws, the emitter is disposed or a non-200 code arrives.
				while (isRunning) {
					LogUtil.i("Down Channel start");
					Call call = okHttpClient.newCall(request);
					Response response = null;
					try {
						response = call.execute();
					} catch (Exception e) {
						LogUtil.e(e.toString());
						EmitterUtils.onError(emitter, -1);
						return;
					}
					// stop() during a blocking execute disposes the emitter, so a late response is
					// dropped here instead of being delivered.
					if (emitter.isDisposed()) {
						LogUtil.e("Down Channel stop");
						return;
					}
					int ret = response.code();
					LogUtil.i("ret: code = " + ret);
					if (ret  != 200) {
						response.close();
						EmitterUtils.onError(emitter, ret);
						return;
					}
					Message message = Message.obtain();
					message.what = DOWN_CHANNEL_HANDLE;
					// The body is handed over unread; only the non-200 branch closes the response
					// in this method.
					message.obj = response.body();
					myHandler.sendMessage(message);
					isConnected = true;

					if (notInit) {
						LogUtil.i("down channel init complete");
						myHandler.sendEmptyMessage(DOWN_CHANNEL_INIT_COMPLETE);
						notInit = false;
					}
				}
			}
		}).subscribeOn(Schedulers.newThread())
				.subscribe(new Observer<ResponseBody>() {
					@Override
					public void onSubscribe(Disposable disposable) {
						compositeDisposable.add(disposable);
					}
					@Override
					public void onNext(ResponseBody responseBody) {
					}
					@Override
					public void onError( Throwable e) {
						LogUtil.i("connect error : " + e.getMessage());
						isConnected = false;
						// Emptying the set here lets the delayed retry's size check pass so
						// start() runs again.
						compositeDisposable.clear();
						// An all-digit message is treated as a status code. A 404 clears the auth
						// cookie, tells the listener and retries after one second, while any other
						// code or message looks up the service again and retries after three.
						if (TextUtils.isDigitsOnly(e.getMessage())) {
							if (Integer.parseInt(e.getMessage()) != 404) {
								researchLocal();
							} else {
								CookieHelper.getInstance().clearAuthCookie();
								downChannelListener.onCookieClear();
								notInit = true;
								waitAndStart();
							}
						} else {
							researchLocal();
						}
					}
					@Override
					public void onComplete() {
					}
		});
	}

	/**
	 * wait 1s then try to connect down channel
	 */
	private void waitAndStart() {
		LogUtil.i("retry");
		RxJavaUtils.Wait(1000, new RxJavaUtils.WaitCallBack() {
			@Override
			public void onWait() {
				// If start() ran again during the wait, its subscription is already in the set,
				// and this retry is skipped so that a second loop is not opened.
				if (compositeDisposable.size() < 1) {
					start();
				} else {
					LogUtil.i("compositeDisposable size: " + compositeDisposable.size());
				}
			}
		});
	}

	/**
	 * search current group server address then to reconnect
	 */
	private void researchLocal() {
		LogUtil.i("researchLocal");
		QvLocationManager.getInstance().researchCurrentService();
		RxJavaUtils.Wait(3000, new RxJavaUtils.WaitCallBack() {
			@Override
			public void onWait() {
				if (compositeDisposable.size() < 1) {
					start();
				} else {
					LogUtil.i("compositeDisposable size: " + compositeDisposable.size());
				}
			}
		});
	}

	public void stop() {
		notInit = true;
		isConnected = false;
		isRunning = false;
		compositeDisposable.clear();
		// Also drops the auth cookie, so the next start runs without it.
		CookieHelper.getInstance().clearAuthCookie();
	}

	public void restart() {
		stop();
		// The listener is told after stop() has cleared the cookie and before the new loop starts.
		downChannelListener.onCookieClear();
		notInit = true;
		isConnected = false;
		start();
	}

	public void changeService(String requestUrl, int groupId) {
		LogUtil.i("changeService: " + requestUrl + " , " + groupId);
		// The same URL and group together make the call a no-op.
		if (Objects.equals(this.requestUrl, requestUrl) && Objects.equals(mGroupId, groupId)) return;
		// Example: on URL A with group 2, changeService(B, 2) keeps the working connection on A
		// while connected, but switches to B when disconnected; a different group always switches.
		if (groupId == mGroupId && !TextUtils.isEmpty(this.requestUrl) && !Objects.equals(this.requestUrl, requestUrl) && isConnected()) {
			LogUtil.i("current connect normal");
			return;
		}
		stop();
		this.requestUrl = requestUrl;
		this.mGroupId = groupId;
		start();
	}

	/**
	 * clear current auth service address
	 */
	public void clearService() {
		// With an empty URL, start() returns early and checkConnect keeps waiting.
		requestUrl = "";
		mGroupId = 0;
	}

	public boolean isRunning() {
		return isRunning;
	}

	public interface OnDownChannelListener {
		void onReceiveMessage(ResponseBody response);
		void onCookieClear();
	}

	public interface OnCheckLoginListener {
		boolean isLogin();
	}

	private static class MyHandler extends Handler {

		private final WeakReference<DownChannelManager> weakReference;

		public MyHandler(Looper looper, DownChannelManager downChannelManager) {
			super(looper);
			weakReference = new WeakReference<>(downChannelManager);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DownChannelManager downChannelManager = weakReference.get();
			// Returns quietly if the manager has been garbage-collected.
			if (downChannelManager == null) return;
			switch (msg.what) {
				case DOWN_CHANNEL_HANDLE:
					downChannelManager.downChannelListener.onReceiveMessage((ResponseBody) msg.obj);
					break;
				case DOWN_CHANNEL_INIT_COMPLETE:
					// Every registered listener is notified each time the channel becomes
					// initialised again, including after a restart or a 404 recovery.
					for(onDownChannelInitListener listener : downChannelManager.downChannelInitListenerSet) {
						if (listener != null) {
							listener.initComplete();
						}
					}
					break;
				default:
					break;
			}
		}
	}
}
