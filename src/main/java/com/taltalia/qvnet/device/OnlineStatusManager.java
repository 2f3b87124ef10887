/*
 * Tracks the online status of a set of device uids by polling once per second and notifying
 * registered listeners when a device's status changes. Callers register uids with addQuery or
 * addQueryDevices, then call start. Each tick runs a LAN search while the countdown set by
 * setLanSearchTime is positive, polls the native state query for ordinary uids and the compat
 * manager for hs uids, and merges these sources into one integer status per uid. Status objects
 * live in a shared map and are mutated in place. Listeners get tick results on the Android main
 * thread, and stop disposes the timer.
 */
package com.taltalia.qvnet.device;

import android.text.TextUtils;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.service.P2pClientBase;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class OnlineStatusManager {

	/**
	 * The holder class is loaded only on the first getInstance call, so the singleton is created
	 * lazily and the JVM's class initialisation makes that creation happen once.
	 */
	private static class InstanceHolder{
		private static final OnlineStatusManager instance = new OnlineStatusManager();
	}

	/**
	 * Serialises every native LAN search call (start, stop, get) between the polling thread and
	 * callers of startLanSearch, stopLanSearch and resetLanSearch.
	 */
	private static final Object LOCK = new Object();

	public static OnlineStatusManager getInstance() {
		return InstanceHolder.instance;
	}

	public interface OnlineListener{
		void onChange(QvDeviceOnlineStatus onlineStatus);
	}

	/**
	 * Uids polled through QvJniApi.devStateQuery; hsQueryUids below are polled through the compat
	 * manager instead.
	 */
	private List<String> queryUids = new CopyOnWriteArrayList<>();
	private List<String> hsQueryUids = new CopyOnWriteArrayList<>();
	private List<OnlineListener> onlineListeners = new CopyOnWriteArrayList<>();
	private CompositeDisposable disposables = new CompositeDisposable();
	/**
	 * Connectivity seen on the previous tick; a tick that finds a false-to-true change resubmits
	 * the whole matching uid list, so uids added while disconnected are not lost.
	 */
	private boolean hsActive = false;
	private boolean ustActive = false;
	/**
	 * One status object per uid, replaced never but mutated by the tick, so the same instance is
	 * emitted again on each change.
	 */
	private Map<String, QvDeviceOnlineStatus> onlineStatusMap = Collections.synchronizedMap(new HashMap<String, QvDeviceOnlineStatus>());
	private Map<String, QvLanSearchInfo> lanSearchResults = Collections.synchronizedMap(new HashMap<String, QvLanSearchInfo>());
	/**
	 * Counts ticks so the native LAN search cache is cleared on every third one.
	 */
	private int cycleCount = 0;
	private boolean clearCacheRequested = false;
	/**
	 * Number of remaining ticks that run a LAN search; the tick decrements it until it reaches 0.
	 */
	private int lanSearchRemaining = 0;
	/**
	 * Uids whose LAN search info differed from the stored info this tick; they are emitted even if
	 * their status number is unchanged, then the set is cleared at the end of the tick.
	 */
	private Set<String> changedUids = new HashSet<>();
	private boolean ustListenerRegistered = false;

	private OnlineStatusManager() {
	}

	public void addOnlineListener(OnlineListener l) {
		onlineListeners.add(l);
	}

	public void removeOnlineListener(OnlineListener l) {
		onlineListeners.remove(l);
	}

	/**
	 * A duplicate uid is not added again, but any cached status is still delivered to listeners.
	 */
	public void addQuery(String uid, boolean isHs) {
		if (isHs) {
			if (!hsQueryUids.contains(uid)) {
				hsQueryUids.add(uid);
				if (hsActive) {
					LogUtil.i("add query hs: " + uid);
					SDKVariates.getCompatManager().setDeviceId(uid);
				}
				// stop is called even when hs is inactive, while setDeviceId(uid) is called only
				// when hs is active.
				SDKVariates.getCompatManager().stop();
			}
		} else {
			if (!queryUids.contains(uid)) {
				queryUids.add(uid);
				if (ustActive) {
					LogUtil.i("add query: " + uid);
					QvJniApi.addDevStateQuery(uid);
				}
			}
		}
		// Replays the last known status so a new caller need not wait for the next change; the
		// callback runs through RxJavaUtils.Wait with zero delay.
		final QvDeviceOnlineStatus status = onlineStatusMap.get(uid);
		if (status != null) {
			RxJavaUtils.Wait(0, new RxJavaUtils.WaitCallBack() {
				@Override
				public void onWait() {
					for (OnlineListener l: onlineListeners) {
						l.onChange(status);
					}
				}
			});
		}
		// The -1 placeholder is stored after the replay check, so a first-time uid triggers no
		// replay and the tick later emits only once its status differs from -1.
		if (onlineStatusMap.get(uid) == null) {
			onlineStatusMap.put(uid, new QvDeviceOnlineStatus(uid, -1));
		}
	}

	/**
	 * Batch form of addQuery that submits all new ordinary uids to the native query in one call;
	 * null input is ignored.
	 */
	public void addQueryDevices(List<QvDevice> devices) {
		if (devices == null) {
			return;
		}
		ArrayList<String> addUstUids = new ArrayList<>();
		ArrayList<String> addHsUids = new ArrayList<>();
		for (QvDevice device: devices) {
			String uid = device.getUmid();
			if (device.isHsDevice()) {
				if (!hsQueryUids.contains(uid)) {
					hsQueryUids.add(uid);
					if (hsActive) {
						addHsUids.add(uid);
					}
				}
			} else {
				if (!queryUids.contains(uid)) {
					queryUids.add(uid);
					addUstUids.add(uid);
				}
			}
			final QvDeviceOnlineStatus status = onlineStatusMap.get(uid);
			if (status != null) {
				RxJavaUtils.Wait(0, new RxJavaUtils.WaitCallBack() {
					@Override
					public void onWait() {
						for (OnlineListener l: onlineListeners) {
							l.onChange(status);
						}
					}
				});
			}
			if (onlineStatusMap.get(uid) == null) {
				onlineStatusMap.put(uid, new QvDeviceOnlineStatus(uid, -1));
			}
		}

		// New ordinary uids are collected whether or not ust is active but sent only when it is;
		// otherwise the tick's connect transition submits them with the full list.
		int ustUidsSize = addUstUids.size();
		if (ustActive && ustUidsSize > 0) {
			QvJniApi.addDevStateQuery(addUstUids.toArray(new String[ustUidsSize]));
		}

		int hsUidsSize = addHsUids.size();
		if (hsActive && hsUidsSize > 0) {
			for(String uid: addHsUids){
				SDKVariates.getCompatManager().setDeviceId(uid);
			}
			SDKVariates.getCompatManager().stop();
		}
	}

	/**
	 * The value is a count of one-second ticks, so 5 keeps the LAN search running for five ticks.
	 */
	public void setLanSearchTime(int time) {
		LogUtil.i("setLanSearchTime: " + time);
		lanSearchRemaining = time;
	}

	/**
	 * Only stops polling; the uid's entry in onlineStatusMap is kept, so getOnlineStatus still
	 * returns its last status.
	 */
	public void removeQuery(String uid, boolean isHs) {
		if (isHs) {
			hsQueryUids.remove(uid);
		} else {
			queryUids.remove(uid);
		}
	}

	/**
	 * Clears native state queries too, but leaves the hs compat manager and the timer untouched.
	 */
	public void reset() {
		queryUids.clear();
		hsQueryUids.clear();
		onlineStatusMap.clear();
		lanSearchResults.clear();
		QvJniApi.clearDevStateQuery();
	}

	public QvDeviceOnlineStatus getOnlineStatus(String uid) {
		return onlineStatusMap.get(uid);
	}

	/**
	 * When a cache clear is pending, blocks up to 20 × 200 ms = 4 s for the tick to perform it, so
	 * callers get results from after the clear.
	 */
	public Map<String, QvLanSearchInfo> getLanSearchResults() {
		if (clearCacheRequested) {
			//先等待一段时间下，看下是否能搜到设备
			for (int i = 0; i < 20; i ++) {
				try {
					Thread.sleep(200);
				} catch (Exception e) {
					LogUtil.e(e.toString());
					break;
				}
				if (!clearCacheRequested) {
					break;
				}
			}
		}
		// Copying while holding the synchronized map's own lock keeps the iteration inside the
		// HashMap constructor consistent with the tick's writes.
		synchronized (lanSearchResults) {
			return new HashMap<>(lanSearchResults);
		}
	}

	/**
	 * The tick body runs off the main thread and each emitted status is passed to dispatchStatus
	 * on the main thread.
	 */
	public void start() {
		LogUtil.i("start");

		if (!ustListenerRegistered) {
			ustListenerRegistered = true;
			SDKVariates.getP2PManager().setOnUstConnectListener(new P2pClientBase.OnUstConnectListener() {
			});
		}

		Observable.interval(1000, TimeUnit.MILLISECONDS)
				.subscribeOn(Schedulers.newThread())
				.flatMap(new Function<Long, ObservableSource<QvDeviceOnlineStatus>>() {
					@Override
					public ObservableSource<QvDeviceOnlineStatus> apply(Long t) throws Exception {
						return Observable.create(new ObservableOnSubscribe<QvDeviceOnlineStatus>() {
							@Override
							public void subscribe(ObservableEmitter<QvDeviceOnlineStatus> e) throws Exception {
								cycleCount++;
								boolean searchLan = lanSearchRemaining > 0;
								if (searchLan) {
									startLanSearch();
								} else {
									stopLanSearch();
								}
								// Runs after the search has been started but before results are
								// read, so entries are rebuilt from this tick's search.
								if (clearCacheRequested) {
									clearCacheRequested = false;
									lanSearchResults.clear();
									LogUtil.i("clear local cache");
								}
								if (searchLan) {
									QvLanSearchInfo[] searchInfos;
									// Drains native results until lanSearchGet returns an empty
									// array, since one call may not return everything found.
									do {
										synchronized (LOCK) {
											searchInfos = QvJniApi.lanSearchGet();
										}
										for (QvLanSearchInfo info: searchInfos) {
											if (info == null) {
												LogUtil.i("null");
											} else {
												if (SDKConfig.DEV_MODE) {
													LogUtil.i("find local device: " + info);
												}
												if (!QvDeviceHelper.getInstance().isFilterDevice(info.oemId)) {
													// Each sighting resets the entry's lifetime to 10
													// ticks.
													info.setCount(10);
													String uid = info.getUid();
													QvLanSearchInfo oldInfo = lanSearchResults.get(uid);
													if (oldInfo != null && !oldInfo.equals(info)) {
														changedUids.add(uid);
													}
													lanSearchResults.put(uid, info);
												}
											}
										}
									} while (searchInfos.length > 0);
								}
								//超时处理
								if (searchLan) {
									List<String> resultToRemove = null;
									synchronized (lanSearchResults) {
										for (String uid : lanSearchResults.keySet()) {
											QvLanSearchInfo result = lanSearchResults.get(uid);
											if (result == null) {
												continue;
											}
											// Entries age only on ticks that search: a device last
											// seen this tick goes 10 to 9 now and is removed on
											// the ninth later searching tick without a sighting.
											result.setCount(result.getCount() - 1);
											if (result.getCount() <= 0) {
												if (resultToRemove == null) {
													resultToRemove = new ArrayList<>();
												}
												resultToRemove.add(uid);
											}
										}
									}
									if (resultToRemove != null) {
										for (String uid : resultToRemove) {
											lanSearchResults.remove(uid);
										}
									}
								}
								boolean ustConnected = SDKVariates.getP2PManager().isConnectUst();
								// Resubmits every ordinary uid when the UST connection comes up,
								// because uids added while it was down were never sent.
								if (ustConnected && !ustActive && queryUids.size() > 0) {
									LogUtil.i("add query");
									QvJniApi.addDevStateQuery(queryUids.toArray(new String[0]));
								}
								ustActive = ustConnected;
								if (hsQueryUids.size() > 0) {
									boolean hsConnected = SDKVariates.getCompatManager().isEnabled();
									if (hsConnected && !hsActive) {
										LogUtil.i("add query hs");
										for (String uid : hsQueryUids) {
											SDKVariates.getCompatManager().setDeviceId(uid);
										}
										SDKVariates.getCompatManager().stop();
									}
									hsActive = hsConnected;
									for (String uid : hsQueryUids) {
										// hs status is 0 when parseCode returns 0, 3 when it is
										// positive, and -1 when hs is inactive or the code is
										// negative.
										int status = -1;
										if (hsActive) {
											int hsStatus = SDKVariates.getCompatManager().parseCode(uid);
											if (hsStatus == 0) {
												status = 0;
											} else if (hsStatus > 0) {
												status = 3;
											}
										}
										if (onlineStatusMap.get(uid) == null) {
											onlineStatusMap.put(uid, new QvDeviceOnlineStatus(uid, -1));
										}
										QvDeviceOnlineStatus deviceStatus = onlineStatusMap.get(uid);
										// Emits only on a status change or a LAN info change, so a
										// steady device does not notify listeners every second.
										if (deviceStatus != null && (deviceStatus.getStatus() != status || changedUids.contains(uid))) {
											deviceStatus.setStatus(status);
											e.onNext(deviceStatus);
										}
									}
								}
								for (String uid : queryUids) {
									int status = -1;
									if (ustActive) {
										status = QvJniApi.devStateQuery(uid);
									}
									// Stops mid-loop once the subscriber has been disposed, for
									// example after stop.
									if (e.isDisposed()) {
										LogUtil.i("end");
										return;
									}
									QvLanSearchInfo result = lanSearchResults.get(uid);
									boolean isLocal = result != null;
									// Native result and LAN presence combine: positive gives 4 if
									// local else 3, zero gives 2 if local else 0, negative gives 1
									// if local else -1.
									if (status >= 0) {
										if (status > 0) {
											if (isLocal) {
												status = 4;
											} else {
												status = 3;
											}
										} else {
											if (isLocal) {
												status = 2;
											} else {
												status = 0;
											}
										}
									} else {
										if (isLocal) {
											status = 1;
										} else {
											status = -1;
										}
									}
									if (onlineStatusMap.get(uid) == null) {
										onlineStatusMap.put(uid, new QvDeviceOnlineStatus(uid, -1));
									}
									QvDeviceOnlineStatus deviceStatus = onlineStatusMap.get(uid);
									if (deviceStatus != null && (deviceStatus.getStatus() != status || changedUids.contains(uid))) {
										deviceStatus.setStatus(status);
										// Local address fields are reset to empty, 0 or -1 when
										// the device is no longer in the LAN results.
										deviceStatus.setLocalIp(isLocal ? result.getIpInfo() : "");
										deviceStatus.setLocalPort(isLocal ? result.getCgiPort() : 0);
										deviceStatus.setAdminPasswordSHA256(isLocal ? result.getAdminPasswordSHA256() : -1);
										deviceStatus.setDirectMode(isLocal ? result.getDirectMode() : -1);
										deviceStatus.setType(isLocal ? result.getType() : "");
										e.onNext(deviceStatus);
									}
								}
								changedUids.clear();
								if (cycleCount >= 3) {
									cycleCount = 0;
									QvJniApi.lanSearchClear();
								}
								if (lanSearchRemaining > 0) {
									lanSearchRemaining --;
								}
							}
						});
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.retry(new Predicate<Throwable>() {
					// Always returning true resubscribes the whole interval chain after any error,
					// so onError is never reached.
					@Override
					public boolean test(Throwable throwable) throws Exception {
						LogUtil.printStackTrace(throwable);
						LogUtil.i("retry");
						return true;
					}
				})
				.subscribe(new Observer<QvDeviceOnlineStatus>() {

					@Override
					public void onSubscribe(Disposable d) {
						// Keeps the subscription so stop can dispose it.
						disposables.add(d);
					}

					@Override
					public void onNext(QvDeviceOnlineStatus status) {
						dispatchStatus(status);
					}

					@Override
					public void onError(Throwable e) {
						LogUtil.printStackTrace(e);
					}

					@Override
					public void onComplete() {
					}

					private void dispatchStatus(QvDeviceOnlineStatus status) {
						LogUtil.i("online status" +
								" uid = " + status.getUid() +
								"  status = " + status.getStatus() +
								(TextUtils.isEmpty(status.getLocalIp()) ? "" :
										(" local ip = " + status.getLocalIp() +
												"  local port = " + status.getLocalPort()))
						);

						for (OnlineListener l : onlineListeners) {
							l.onChange(status);
						}
					}
				});
	}

	/**
	 * Stops the native LAN search and disposes every timer that start has subscribed.
	 */
	public void stop() {
		stopLanSearch();
		disposables.clear();
	}

	/**
	 * 开启局域网搜索
	 */
	public void startLanSearch() {
		synchronized (LOCK) {
			QvJniApi.lanSearchStart();
		}
	}

	/**
	 * 关闭局域网搜索
	 */
	public void stopLanSearch() {
		synchronized (LOCK) {
			QvJniApi.lanSearchStop();
		}
	}

	/**
	 * 重置lan搜索
	 */
	public void resetLanSearch() {
		LogUtil.i("lanSearchReset");
		synchronized (LOCK) {
			// Restarts the search only while the countdown is active; re-entering LOCK inside
			// stopLanSearch and startLanSearch is allowed because Java monitors are reentrant.
			if (lanSearchRemaining > 0) {
				stopLanSearch();
				startLanSearch();
			}
		}
	}

	public boolean isOnline(String uid) {
		QvDeviceOnlineStatus status = getOnlineStatus(uid);
		if (status == null) {
			return false;
		}
		// Only statuses 3 and 4, which come from a positive native or hs result, count as online;
		// an unknown uid is offline.
		return status.getStatus() == 4 || status.getStatus() == 3;
	}

	/**
	 * 后续会清下缓存
	 */
	public void requestClearCache() {
		// The flag is consumed by the next tick, which also wakes any getLanSearchResults caller
		// that is waiting.
		clearCacheRequested = true;
	}

}
