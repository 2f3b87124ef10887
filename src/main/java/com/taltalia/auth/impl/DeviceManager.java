/*
 * Implements the device service on top of a shared user session. Each operation builds a request
 * body with helper classes, sends it through the session, and turns the response into a result for
 * the caller's listener. Binding a device has two paths. With login mode on, or a remembered
 * login-free account, it binds directly; otherwise it registers a login-free account, stores its
 * credentials and logs in before reporting the device. Both paths copy the response onto the
 * device through one shared routine, and device lists are parsed off the main thread and delivered
 * on it.
 */
package com.taltalia.auth.impl;

import android.text.TextUtils;

import com.taltalia.devicecache.QvSdkFacade;
import com.taltalia.devicecache.service.DeviceService;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.common.UpChannelManager;
import com.taltalia.qvweb.publico.entity.QvAccountInfo;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.QvLocationManager;
import com.taltalia.qvweb.userauth.UserAuthJsonRequestHelper;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;
import com.taltalia.qvweb.userauth.bean.response.DevBindResp;
import com.taltalia.qvweb.userauth.bean.response.DeviceListResp;
import com.taltalia.qvweb.userauth.bean.response.UserFreeRegisterResp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DeviceManager implements DeviceService {
	/**
	 * Session that every request goes through; it is captured once, when the singleton is built.
	 */
	UserSessionManager userSession = UserSessionManager.getInstance();

	/**
	 * The holder defers building the singleton until the first getInstance call, and JVM class
	 * initialisation makes that creation happen exactly once across threads.
	 */
	private static class InstanceHolder {
		private static final DeviceManager instance = new DeviceManager();
	}

	private DeviceManager() {
	}

	public static DeviceManager getInstance() {
		return InstanceHolder.instance;
	}


	@Override
	public void loginUser(String userName, String password, LoadListener<QvUser> listener) {
		QvUser user = new QvUser();
		user.setAccount(userName);
		// The password is sent as its SHA-256 hash, and the auth code is empty and the type is 0
		// for a plain account login.
		user.setPwd(QvEncrypt.sha256(password));
		user.setAuthCode("");
		user.setType(0);
		userSession.login(user, listener);
	}

	@Override
	public void fetchDevice(String umid, String nickName, String password, LoadListener<QvDevice> listener) {
		final QvDevice device = new QvDevice();
		device.setUmid(umid);
		device.setDevName(nickName);
		// This encoded value is only provisional, because applyBindResult later replaces the auth
		// code with the one from the server.
		device.setAuthCode(QvEncrypt.EncodeDevicePassword(password));
		device.setTypeOfPwdEncrypted(1);
		// The direct bind runs unless no-login mode is on and no login-free user name is stored.
		// For example, with no-login mode on and a saved name, the device is bound directly to
		// that account.
		if (!SDKConfig.isNoLoginMode() || !TextUtils.isEmpty(SpUtil.getInstance().getNoLoginUserName())) {
			userSession.sendRequest(UserAuthRequestHelper.getBindDeviceReqBody(device), DevBindResp.class, listener, new LoadListener<DevBindResp>() {
				@Override
				public void onResult(QvResult<DevBindResp> result) {
					DevBindResp.Content content = result.getResult().getContent();
					applyBindResult(device, content.getDynamicPwd(), content.getPwdExpired(), content.getDataEncodeKey(),
							content.getIsDefaultOutAuthcode(), content.getDefaultOutAuthCode(), content.getTransparentBasedata(),
							content.getAuthCode(), content.getType(), content.getModel(), content.getChannelNum());
					listener.onResult(new QvResult<>(device));
				}
			});
		} else {
			// A random UUID becomes the new account's password. Its SHA-256 hash goes into the
			// register request, and the plain value is stored and later passed to loginUser, which
			// hashes it the same way, so both requests carry the same hash.
			final String noLoginPassword = UUID.randomUUID().toString();
			UpChannelManager.Task task = userSession.createTask(UserAuthRequestHelper.getUserFreeRegisterReqBody(device, QvEncrypt.sha256(noLoginPassword)), UserFreeRegisterResp.class, listener, new LoadListener<UserFreeRegisterResp>() {
				@Override
				public void onResult(QvResult<UserFreeRegisterResp> result) {
					UserFreeRegisterResp.Content content = result.getResult().getContent();
					final String account = content.getAccount();
					// The credentials are persisted before logging in, so the stored user name
					// makes later calls take the direct bind path.
					SpUtil.getInstance().setNoLoginUserName(account);
					SpUtil.getInstance().setNoLoginPassword(noLoginPassword);
					QvAccountInfo accountInfo = new QvAccountInfo();
					accountInfo.setGroupId(QvLocationManager.getInstance().getCurrentRegionId());
					accountInfo.setAccount(account);
					SpUtil.getInstance().setAccountInfo(accountInfo);
					applyBindResult(device, content.getDynamicPwd(), content.getPwdExpired(), content.getDataEncodeKey(),
							content.getIsDefaultOutAuthcode(), content.getDefaultOutAuthCode(), content.getTransparentbasedata(),
							content.getAuthCode(), content.getType(), content.getModel(), content.getChannelNum());

					// The caller gets the device only if the automatic login succeeds; otherwise
					// it gets the login's error code.
					loginUser(account, noLoginPassword, new LoadListener<QvUser>() {
						@Override
						public void onResult(QvResult<QvUser> result) {
							if (!result.retSuccess()) {
								listener.onResult(new QvResult<>(result.getCode()));
							} else {
								listener.onResult(new QvResult<>(device));
							}
						}
					});
				}
			});
			// No account exists until this request finishes, so the task is sent without requiring
			// a logged-in session and uses the current region group.
			task.setNeedLogin(false);
			task.setNeedUseCurrentGroup(true);
			userSession.sendTask(task);
		}

	}

	private void applyBindResult(QvDevice device, String password, String pwdExpiredTime, String dataEncodeKey, int isDefaultOutAuthcode, String DefaultOutAuthcode, String TransparentBasedata, String authCode, String type, String model, String channelNum) {
		device.setPassword(password);
		device.setPwdExpiredTime(pwdExpiredTime);
		device.setDataEncodeKey(dataEncodeKey);
		device.setIsDefaultOutAuthcode(isDefaultOutAuthcode);
		device.setDefaultOutAuthcode(DefaultOutAuthcode);
		device.setTransparentBasedata(TransparentBasedata);
		device.setAuthCode(authCode);
		device.setType(type);
		device.setModel(model);
		// The channel count falls back to 1 when it is missing or unparsable. For example, "4"
		// gives 4, while null or "" skips parsing, and "abc" throws, is logged and yields 1.
		int channelInt = 1;
		if (!TextUtils.isEmpty(channelNum)){
			try {
				channelInt = Integer.parseInt(channelNum);
			} catch (Exception e) {
				LogUtil.e(e.toString());
				channelInt = 1;
			}
		}
		device.setChannelNum(channelInt);
		// The helper is handed the device only after all fields are set, including the parsed
		// channel count.
		QvDeviceHelper.getInstance().setDeviceModelInfo(device);
	}

	@Override
	public void setDeviceEnabled(QvDevice device, boolean isEnabled, SimpleLoadListener listener) {
		// With isEnabled true, the request depends on the mode: a share unbind by umid in no-login
		// mode, or otherwise a friend delete request that takes either the device object or its
		// umid, depending on the compatibility flag. With isEnabled false, a device unbind request
		// is sent.
		if(isEnabled) {
			if (SDKConfig.isNoLoginMode()) {
				userSession.sendRequest(UserAuthRequestHelper.noLoginShareUnbind(device.getUmid()), listener);
			} else {
				if (SDKVariates.isCompatHsDevice()) {
					List<QvDevice> deviceList = new ArrayList<>(1);
					deviceList.add(device);
					userSession.sendRequest(UserAuthRequestHelper.friendDeleteDevice(deviceList), listener);
				} else {
					List<String> dIdList = new ArrayList<>();
					dIdList.add(device.getUmid());
					userSession.sendRequest(UserAuthRequestHelper.friendDelDevice(dIdList), listener);
				}
			}
		}else {
			// 请求删除设备
			userSession.sendRequest(UserAuthRequestHelper.getDevUnbindReqBody(device), listener);
		}
	}

	@Override
	public void getDeviceList2(final LoadListener<List<QvDevice>> listener) {
		// The direct-share flag is passed to the list request as 1 when set and 0 otherwise.
		userSession.sendRequest(UserAuthRequestHelper.getDevList(SDKConfig.DIRECT_SHARE_DEVICE ? 1 : 0), DeviceListResp.class, listener,
				new LoadListener<DeviceListResp>() {
					@Override
					public void onResult(final QvResult<DeviceListResp> result) {
						// A failed request is reported with its code, and nothing is parsed.
						if (!result.retSuccess()) {
							listener.onResult(new QvResult<List<QvDevice>>(result.getCode()));
							return;
						}

						/*线程切换*/
						Observable.create(new ObservableOnSubscribe<List<QvDevice>>() {
							@Override
							public void subscribe(ObservableEmitter<List<QvDevice>> emitter) throws Exception {
								// Parsing runs on an io scheduler thread and is delivered on the
								// Android main thread, so listeners can touch UI state.
								emitter.onNext(QvDeviceHelper.getInstance().getDeviceList(result.getResult()));
								emitter.onComplete();
							}
						}).subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(new Observer<List<QvDevice>>() {
									@Override
									public void onSubscribe(Disposable d) {
									}

									@Override
									public void onNext(List<QvDevice> devices) {
										deliver(devices);
									}

									public void deliver(List<QvDevice> devices) {
										listener.onResult(new QvResult<>(devices));
									}

									@Override
									public void onError(Throwable e) {
										LogUtil.printStackTrace(e);
										// Any exception thrown while parsing reaches here and is
										// reported to the caller as code -1.
										listener.onResult(new QvResult<List<QvDevice>>(-1));
									}

									@Override
									public void onComplete() {
									}
								});
					}
				});
	}

	@Override
	public void setDeviceShare(String deviceId, String value, boolean isNickName, Integer expireTime, SimpleLoadListener listener) {
		// With isNickName true the value goes into a memo-modify request; otherwise it goes into a
		// name-modify request. Both carry the expire time.
		if (isNickName) {
			userSession.sendRequest(UserAuthRequestHelper.deviceModifyMemo(deviceId, expireTime, value), listener);
		} else {
			userSession.sendRequest(UserAuthRequestHelper.deviceModifyName(deviceId, value, expireTime), listener);
		}
	}

	@Override
	public void refreshDynamicPassword(String deviceId, SimpleLoadListener listener) {
		// Fetching the dynamic password is delegated entirely to the session, which reports to the
		// listener.
		userSession.getDynamicPassword(deviceId, listener);
	}

	@Override
	public void setDeviceInfoChangeListener(QvSdkFacade.DeviceInfoListener listener) {
		userSession.setOnDeviceInfoChangeListener(listener);
	}

	@Override
	public void getDeviceAttachments(List<String> uidList, LoadListener<List<QvDeviceAttachmentInfo>> listener) {
		userSession.sendRequest(UserAuthJsonRequestHelper.getSubDeviceList(uidList), GetSubDeviceListResp.class, listener, new LoadListener<GetSubDeviceListResp>() {
			@Override
			public void onResult(QvResult<GetSubDeviceListResp> result) {
				// A null result from the attachment parser is reported as code -1, and a non-null
				// list, even an empty one, is passed on as success.
				List<QvDeviceAttachmentInfo> list = QvDeviceHelper.getInstance().getAttachmentInfo(result.getResult());
				if(list != null) {
					listener.onResult(new QvResult<>(list));
				}else {
					listener.onResult(new QvResult<List<QvDeviceAttachmentInfo>>(-1));
				}
			}
		});
	}

	@Override
	public boolean isDeviceListLoaded() {
		// The device list counts as loaded whenever the session reports a login.
		return userSession.isLogin();
	}

}
