/*
 * Keeps the user's login session and sends every request through a two-channel exchange. A request
 * is registered as a task and posted on the up channel. Its reply arrives later on the down
 * channel and is matched back to the task by sequence number. The manager tracks login state and
 * the last logged-in user, and it logs in again when the channel comes up or when a reply asks for
 * it. It also copies session and account ids into SDKVariates and account groups into SpUtil.
 * Replies are only delivered after initDownChannel has registered the down-channel listener.
 */
package com.taltalia.auth.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltalia.devicecache.DeviceCache;
import com.taltalia.devicecache.QvSdkFacade;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvweb.publico.common.UpChannelManager;
import com.taltalia.qvweb.publico.entity.QvAccountInfo;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.QvLocationManager;
import com.taltalia.qvweb.userauth.UserAuthJsonRequestHelper;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;
import com.taltalia.qvweb.userauth.api.UserApi;
import com.taltalia.qvweb.userauth.api.UserJsonApi;
import com.taltalia.qvweb.userauth.bean.QvRequestBody;
import com.taltalia.qvweb.userauth.bean.request.Envelope;
import com.taltalia.qvweb.userauth.bean.response.DevDynamicPwdResp;
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;
import com.taltalia.qvweb.userauth.bean.response.UserLoginResp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

/**
 * Singleton that uses the inherited createTask, addTask, getTask and removeTask for request
 * bookkeeping. It also answers the down channel's login check and its init-complete callback.
 */
public class UserSessionManager extends UpChannelManager
    implements DownChannelManager.OnCheckLoginListener,
    DownChannelManager.onDownChannelInitListener {

  /**
   * Cleared at the start of each login attempt and whenever a reply carries 100100001. Set only by
   * a login reply with result 0. The down channel reads it through isLogin.
   */
  private boolean loggedIn;
  /**
   * The last user whose login succeeded. reLogin and initComplete need it to be non-null, and
   * nothing here clears it.
   */
  private QvUser user;
  /**
   * Holds one Persister per thread, because replies are parsed on the main thread or an io thread
   * depending on the task. Filled lazily by getPersister.
   */
  private ThreadLocal<Persister> persisterCache = new ThreadLocal<>();
  /**
   * Holds one Gson per thread for the same reason. Filled lazily by getGson.
   */
  private ThreadLocal<Gson> gsonCache = new ThreadLocal<>();
  /**
   * Receives devices built from get-device-token pushes that arrive without a seq. It may be null,
   * and those pushes are then dropped.
   */
  private QvSdkFacade.DeviceInfoListener deviceInfoListener;

  public QvUser getUser() {
    return user;
  }

  private static class SingletonHolder {

    /**
     * The holder class is initialised on the first getInstance call, and the JVM's class
     * initialisation guarantees a single instance.
     */
    private static final UserSessionManager INSTANCE = new UserSessionManager();
  }

  public static UserSessionManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * 初始化下行通道
   */
  public void initDownChannel() {
    // Every non-null body from the down channel is sent to handleDownChannelResponse, which pairs
    // it with a pending task.
    DownChannelManager.getInstance().init(SDKVariates.applicationContext,
        new DownChannelManager.OnDownChannelListener() {
          @Override
          public void onReceiveMessage(ResponseBody response) {
            if (response == null) {
              LogUtil.i("response is null");
              return;
            }
            handleDownChannelResponse(response);
          }

          @Override
          public void onCookieClear() {
            LogUtil.e("onCookieClear");
          }
        });
    // Registering this instance makes initComplete run once the channel is up, and that call
    // restores the stored user's login.
    DownChannelManager.getInstance().setDownChannelInitListener(this);
  }

  public void setOnDeviceInfoChangeListener(QvSdkFacade.DeviceInfoListener listener) {
    this.deviceInfoListener = listener;
  }

  /**
   * 下行通道初始化完成回调
   */
  @Override
  public void initComplete() {
    // Until a login has succeeded there is no session to restore.
    if (user == null) {
      LogUtil.i("no user");
      return;
    }

    LogUtil.i("reLogin");
    // Codes 0, -999 and 100100003 end the attempt. Any other code schedules exactly one more
    // reLogin after five seconds. That retry's result is ignored, so no further attempts follow.
    reLogin(new SimpleLoadListener() {
      @Override
      public void onResult(int result) {
        //重登成功或为这两个错误码时直接返回
        if (result == 0
            || result == -999
            || result == 100100003) {
          return;
        }

        //重登失败则5秒后重试
        LogUtil.e("try again");
        Observable.timer(5, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Object>() {
              @Override
              public void onSubscribe(Disposable d) {

              }

              @Override
              public void onNext(Object o) {
                reLogin(new SimpleLoadListener() {
                  @Override
                  public void onResult(int ret) {

                  }
                });
              }

              @Override
              public void onError(Throwable e) {
                LogUtil.e(e.toString());
              }

              @Override
              public void onComplete() {

              }
            });
      }
    });
  }

  /**
   * 登录
   *
   * @param user     用户信息
   * @param callback 登录结果回调
   */
  void login(QvUser user, LoadListener<QvUser> callback) {
    // Cleared first so that isLogin reports false while this login is in flight.
    loggedIn = false;

    //切换到该账号上次记录的群组
    QvAccountInfo info = SpUtil.getInstance().getAccountInfo(user.getAccount());
    // Restores the group that handleLoginResult saved for this account, so the request goes to the
    // region where the account last logged in.
    if (info != null) {
      int currentID = SpUtil.getInstance().getAddressGroupId();
      int id = info.getGroupId();
      LogUtil.i("now group id = " + currentID + " , account group id = " + id);
      QvLocationManager.getInstance().switchToTargetGroup(id);
    }

    // The result listener interprets the parsed reply. The callback also receives -1 from sendTask
    // if posting fails.
    Task<UserLoginResp, QvUser> task = createTask(UserAuthRequestHelper.getLoginReq(user),
        UserLoginResp.class, callback, new LoadListener<UserLoginResp>() {
          @Override
          public void onResult(QvResult<UserLoginResp> result) {
            handleLoginResult(user, result.getResult(), callback);
          }
        });
    // Marked as not needing a login, because this is the request that creates one.
    task.setNeedLogin(false);
    sendTask(task);
  }

  /**
   * Repeats the last successful login. The listener gets -1 when there is no user; otherwise it
   * gets the code produced by the login path.
   */
  public void reLogin(SimpleLoadListener listener) {
    if (user == null) {
      LogUtil.i("no user, not reLogin");
      listener.onResult(-1);
      return;
    }

    LoadListener<QvUser> callback = new LoadListener<QvUser>() {
      @Override
      public void onResult(QvResult<QvUser> result) {
        LogUtil.i("reLogin ret = " + result.getCode());
        listener.onResult(result.getCode());
      }
    };

    // Login mode 3 with a stored token uses token login. Otherwise the full login runs, so mode 3
    // with an empty token also falls back to login.
    if (SDKConfig.getLoginMode() == 3 && !TextUtils.isEmpty(
        user.getToken())) {
      loginWithToken(user, callback);
    } else {
      login(user, callback);
    }
  }

  /**
   * Works like login but sends the authorize-token request, and it does not restore a saved group
   * first.
   */
  public void loginWithToken(QvUser user, LoadListener<QvUser> callback) {
    loggedIn = false;
    boolean needLogin = false;

    Task<UserLoginResp, QvUser> task = createTask(
        UserAuthRequestHelper.getAuthorizeTokenLoginReq(user), UserLoginResp.class, callback,
        new LoadListener<UserLoginResp>() {
          @Override
          public void onResult(QvResult<UserLoginResp> result) {
            handleLoginResult(user, result.getResult(), callback);
          }
        });
    task.setNeedLogin(needLogin);
    sendTask(task);
  }

  /**
   * The session id and account id are copied to SDKVariates whenever the reply carries them, even
   * when the result code is a failure.
   */
  private void handleLoginResult(QvUser user, UserLoginResp resp,
                                 LoadListener<QvUser> callback) {
    LogUtil.i(resp.toString());
    if (resp.getHeader().getSession() != null) {
      SDKVariates.SESSION_ID = resp.getHeader().getSession().getId();
    }
    if (resp.getContent() != null) {
      SDKVariates.ACCOUNT_ID = resp.getContent().getAccountId();
    }
    if (resp.getHeader().getResult() == 0) {
      loggedIn = true;
      this.user = user;
      // The QvUser passed in is updated in place. The token and expiry are replaced only when the
      // server sent a non-empty token, so an older token is otherwise kept.
      user.setId(resp.getContent().getAccountId());
      user.setNick(resp.getContent().getNick());
      if (!TextUtils.isEmpty(resp.getContent().getToken())) {
        user.setToken(resp.getContent().getToken());
        user.setExpire(resp.getContent().getExpire());
      }

      DeviceCache.setCurrentUser(user);
      // Saves the current region as this account's group, which login reads back on the next
      // attempt.
      QvAccountInfo info = new QvAccountInfo();
      info.setAccount(user.getAccount());
      info.setGroupId(QvLocationManager.getInstance().getCurrentRegionId());
      SpUtil.getInstance().setAccountInfo(info);

      // 获取报警通道
      QvAlarmCore.getInstance().clear();
      QvAlarmCore.getInstance().loginAlarm()
          .subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer result) {
              LogUtil.i("报警服务器初始化成功 " + result);
            }

            @Override
            public void onError(Throwable e) {
              LogUtil.i("报警服务器初始化失败: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
          });

      callback.onResult(new QvResult<>(user));
    } else if (resp.getHeader().getResult()
        == 100101000) {
      //跳转服务器，切换到 ip 所在区域后重新登录
      int regionId = resp.getContent().getIpRegionId();
      // For 100101000 the server's IP region id is saved for the account and switched to, then
      // login repeats with the same callback. Nothing here limits how many times this repeats.
      SpUtil.getInstance().setAccountInfo(new QvAccountInfo(user.getAccount(), regionId));
      QvLocationManager.getInstance().switchToTargetGroup(regionId);
      login(user, callback);
    } else {
      // Any other result code is passed to the callback as the failure code.
      callback.onResult(new QvResult<>(resp.getHeader().getResult()));
    }
  }

  <T extends UserAuthComResp, V> void sendRequest(QvRequestBody requestBody,
                                                  Class<T> responseClass,
                                                  LoadListener<V> orderListener,
                                                  LoadListener<T> resultListener) {
    // Generic form where the caller supplies the response class and both listeners.
    sendTask(createTask(requestBody, responseClass, orderListener, resultListener));
  }

  void sendRequest(QvRequestBody requestBody, SimpleLoadListener listener) {
    // Defaults to no current-group switch and a required login.
    sendRequest(false, true, requestBody, listener);
  }

  /**
   * The order listener delivers failure codes. wrapResultListener turns a parsed reply into its
   * header result code. Both end at the same SimpleLoadListener.
   */
  void sendRequest(boolean needCurrentGroup, boolean needLogin, QvRequestBody requestBody,
                   SimpleLoadListener listener) {
    LoadListener<QvResult> orderListener = new LoadListener<QvResult>() {
      @Override
      public void onResult(QvResult result) {
        listener.onResult(result.getCode());
      }
    };
    Task<UserAuthComResp, QvResult> task = createTask(requestBody, getResponseClass(), orderListener,
        wrapResultListener(listener));
    task.setNeedUseCurrentGroup(needCurrentGroup);
    task.setNeedLogin(needLogin);
    sendTask(task);
  }

  <T extends UserAuthComResp, V> void sendTask(Task<T, V> task) {
    LogUtil.d("send data: " + task.getId());
    if (task.isNeedUseCurrentGroup()) {
      // The group is switched before the task is queued, so the request goes out to the current
      // group.
      QvLocationManager.getInstance().switchToCurrent();
    }

    addTask(task);
    DownChannelManager.getInstance().checkConnect(task.isNeedLogin(), this)
        .flatMap(new Function<Long, ObservableSource<Integer>>() {
          //这里等待通道建立成功
          @Override
          public ObservableSource<Integer> apply(Long aLong) throws Exception {
            // The request body's protocol chooses between the JSON path and the form-body path.
            return task.getRequestBody().isJsonProtocol() ? requestUpChannelJson(task)
                : requestUpChannel(task);
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Integer>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onNext(Integer integer) {

          }

          @Override
          public void onError(Throwable e) {
            // When connecting or posting fails, the task is removed and its order listener gets
            // -1, so any late reply with that seq is ignored.
            LogUtil.printStackTrace(e);
            removeTask(task);
            task.getOrderListener()
                .onResult(new QvResult<>(-1));
          }

          @Override
          public void onComplete() {

          }
        });
  }

  <T extends UserAuthComResp, V> void resendTask(Task<T, V> task) {
    // Takes a fresh id so that the reply to the resent request is matched. The old task entry was
    // already removed when its reply arrived.
    task.setId(getRequestID());
    sendTask(task);
  }

  /**
   * 通过上行通道发送数据
   */
  private <T extends UserAuthComResp, V> Observable<Integer> requestUpChannel(
      final Task<T, V> task) {

    return RetrofitUtil.getUserApi()
        .flatMap(new Function<UserApi, ObservableSource<ResponseBody>>() {
          @Override
          public ObservableSource<ResponseBody> apply(UserApi api) throws Exception {
            // The task id is wrapped into the body, and the reply carries it back as seq.
            RequestBody requestBody = UserAuthRequestHelper.getRequestBody(
                task.getRequestBody().getRequestBody(), task.getId());
            // Modes 3, 1 and 2 each have their own endpoint. Every other mode uses upChannel.
            switch (SDKConfig.getLoginMode()) {
              case 3:
                return api.upChannelForDeli(requestBody);
              case 1:
                return api.upChannelForFreeLogin(requestBody);
              case 2:
                return api.upChannelForThird(requestBody);
              default:
                return api.upChannel(requestBody);
            }
          }
        })
        .map(new Function<ResponseBody, Integer>() {
          @Override
          public Integer apply(ResponseBody body) throws Exception {
            // Emits 0 whatever the body contains, because the HTTP reply only confirms delivery.
            return 0;
          }
        });
  }

  /**
   * JSON 接口发送数据
   */
  private <T extends UserAuthComResp, V> Observable<Integer> requestUpChannelJson(
      final Task<T, V> task) {

    // Works like requestUpChannel but sends a JSON Envelope, with the same mode-to-endpoint
    // mapping.
    return RetrofitUtil.getUserJsonApi()
        .flatMap(new Function<UserJsonApi, ObservableSource<ResponseBody>>() {
          @Override
          public ObservableSource<ResponseBody> apply(UserJsonApi api) throws Exception {
            Envelope body = UserAuthJsonRequestHelper.getRequestBody(
                task.getRequestBody().getRequestBody(), task.getId());
            //按登录方式选择接口
            switch (SDKConfig.getLoginMode()) {
              case 3:
                return api.upChannelForDeli(body);
              case 1:
                return api.upChannelForFreeLogin(body);
              case 2:
                return api.upChannelForThird(body);
              default:
                return api.upChannel(body);
            }
          }
        })
        .map(new Function<ResponseBody, Integer>() {
          @Override
          public Integer apply(ResponseBody body) throws Exception {
            return 0;
          }
        });
  }

  /**
   * Requests the device's dynamic password. The listener receives the code of the result built by
   * handleDynamicPwdResp, or -1 if sending fails.
   */
  public void getDynamicPassword(String umid, SimpleLoadListener listener) {
    QvDevice device = new QvDevice();
    device.setUmid(umid);

    LoadListener<QvDevice> loadListener = new LoadListener<QvDevice>() {
      @Override
      public void onResult(QvResult<QvDevice> result) {
        listener.onResult(result.getCode());
      }
    };
    sendRequest(UserAuthRequestHelper.getDevDynamicPwd(device), DevDynamicPwdResp.class, loadListener,
        new LoadListener<DevDynamicPwdResp>() {
          @Override
          public void onResult(QvResult<DevDynamicPwdResp> result) {
            handleDynamicPwdResp(result.getResult(), loadListener);
          }
        });
  }

  /**
   * Builds a device from the reply content and merges it into DeviceCache. It also handles pushed
   * get-device-token messages. Missing content yields -1.
   */
  private void handleDynamicPwdResp(DevDynamicPwdResp resp, LoadListener<QvDevice> callback) {
    DevDynamicPwdResp.Content content = resp.getContent();
    if (content != null) {
      QvDevice device = new QvDevice();
      device.setUmid(content.getDeviceid());
      device.setDataEncodeKey(content.getDataEncodeKey());
      device.setPwdExpiredTime(content.getPwdExpired());
      device.setTransparentBasedata(content.getTransparentBasedata());
      device.setIsDefaultOutAuthcode(content.getIsDefaultOutAuthcode());
      device.setDefaultOutAuthcode(content.getDefaultOutAuthCode());
      device.setPowers(content.getPowers());
      device.setWeekdays(content.getWeekdays());
      device.setPeriods(content.getPeriods());
      device.setAuthCode(content.getAuthCode());

      boolean isUpdateInfo = false;
      QvDevice localDevice = DeviceCache.findDevice(content.getDeviceid());
      // The device counts as HS when the reply flags isHsDevice as 1 or the cached copy is already
      // HS. It then gets cloud type 2, and the helper derives its credentials from the dynamic
      // password. Otherwise it gets cloud type 1 and stores the dynamic password as is.
      if ((content.getIsHsDevice() != null && content.getIsHsDevice() == 1)
          || (localDevice != null && localDevice.isHsDevice())) {
        device.setCloudType(2);
        QvDeviceHelper.getInstance().setHsDeviceInfoFromDynamicPassword(device, content.getDynamicPwd());
      } else {
        device.setCloudType(1);
        device.setPassword(content.getDynamicPwd());
      }

      // Only an already cached device can trigger an info update. This happens when its encode key
      // or password is null or differs from the new value; for example, a cached null key with an
      // unchanged password still triggers it.
      if (localDevice != null) {
        if ((localDevice.getDataEncodeKey() == null || !localDevice.getDataEncodeKey().equals(content.getDataEncodeKey()))
            || (localDevice.getPassword() == null || !localDevice.getPassword().equals(device.getPassword()))) {
          isUpdateInfo = true;
        }
      }
      DeviceCache.updateDevice(device);
      // localDevice is non-null here, since isUpdateInfo is only set inside the localDevice check.
      if (isUpdateInfo) QvDeviceHelper.getInstance().updateDeviceInfo(localDevice.getUmid());
      callback.onResult(new QvResult<>(device));
    } else {
      callback.onResult(new QvResult<>(-1));
    }
  }

  /**
   * The down channel calls this as its OnCheckLoginListener.
   */
  @Override
  public boolean isLogin() {
    return loggedIn;
  }

  public Class<UserAuthComResp> getResponseClass() {
    return UserAuthComResp.class;
  }

  /**
   * A failed transport result passes its own code. Otherwise the header result is passed, and a
   * missing result or header becomes -1 through the catch.
   */
  private <T extends UserAuthComResp> LoadListener<T> wrapResultListener(
      final SimpleLoadListener listener) {
    return new LoadListener<T>() {
      @Override
      public void onResult(QvResult<T> result) {
        if (!result.retSuccess()) {
          listener.onResult(result.getCode());
          return;
        }

        try {
          listener.onResult(result.getResult().getHeader().getResult());
        } catch (Exception e) {
          LogUtil.printStackTrace(e);
          listener.onResult(-1);
        }
      }
    };
  }

  /**
   * 处理下行通道返回数据
   */
  private void handleDownChannelResponse(final ResponseBody body) {
    // Pairs a down-channel message with its pending task by sequence number, parses it into the
    // task's response type and dispatches on the header result code.
    LogUtil.i("handleDownChannelResponse");

    final String content;
    final Task task;
    boolean isJson = false;
    final UserAuthComResp resp;

    try {
      content = body.string();
      if (TextUtils.isEmpty(content)) {
        return;
      }

      // A body starting with a brace is treated as JSON. Only the common header is parsed at
      // first, to read seq; parsing into the task's type comes later.
      if (content.startsWith("{")) {
        isJson = true;
        resp = getGson().fromJson(content, UserAuthComResp.class);
        if (resp == null || resp.getHeader() == null) {
          LogUtil.i("json resp is null");
          return;
        }

        task = getTask(resp.getHeader().getSeq());
      } else {
        // For XML, seq is cut from the text between the seq tags without a full parse. For
        // example, "<seq>42</seq>" yields 42.
        int start = content.indexOf("<seq") + "<seq>".length();
        int end = content.indexOf("</seq>");
        // When the seq tags are not found, the only message handled is a get-device-token push,
        // whose device is passed to deviceInfoListener.
        if (start < 0 || end < 0) {
          if (content.contains("<command>get-device-token</command>")) {
            DevDynamicPwdResp devDynamicPwdResp = getPersister().read(DevDynamicPwdResp.class, content);
            handleDynamicPwdResp(devDynamicPwdResp, new LoadListener<QvDevice>() {
              @Override
              public void onResult(QvResult<QvDevice> result) {
                if (result.retSuccess() && deviceInfoListener != null) {
                  deviceInfoListener.onChange(result.getResult());
                }
              }
            });
          }
          return;
        }
        // A non-numeric seq throws, and the catch below drops the message.
        int seq = Integer.parseInt(content.substring(start, end));
        task = getTask(seq);
        resp = null;
      }
    } catch (Exception e) {
      LogUtil.printStackTrace(e);
      return;
    }
    // A reply whose seq matches no pending task, for example after a send error removed it, is
    // ignored.
    if (task == null) {
      return;
    }

    // The task is removed before parsing, so a second reply with the same seq finds no task.
    removeTask(task);

    final boolean finalIsJson = isJson;
    final UserAuthComResp finalResp = resp;

    Observable.create(new ObservableOnSubscribe<UserAuthComResp>() {
      @Override
      public void subscribe(ObservableEmitter<UserAuthComResp> e) throws Exception {
        UserAuthComResp result;
        try {
          if (finalIsJson) {
            //错误消息直接返回header
            if (finalResp.getHeader().getResult() != 0) {
              result = finalResp;
            } else {
              result = getGson().fromJson(content, task.getType());
            }
          } else {
            result = getPersister().read(task.getType(), content);
          }
        } catch (Exception e1) {
          LogUtil.printStackTrace(e1);
          EmitterUtils.onError(e, -1);
          return;
        }
        e.onNext(result);
        e.onComplete();
      }
    })
        .subscribeOn(task.isRunInMainThread() ? AndroidSchedulers.mainThread() : Schedulers.io())
        .observeOn(task.isRunInMainThread() ? AndroidSchedulers.mainThread() : Schedulers.io())
        .subscribe(new Observer<UserAuthComResp>() {

          @Override
          public void onSubscribe(Disposable d) {
          }

          @Override
          public void onNext(UserAuthComResp result) {
            if (result.getHeader() == null) {
              notifyOrderResult(task, -1);
              return;
            }

            switch (result.getHeader().getResult()) {
              // The session has ended. Up to retryCount relogins are tried, each one decrementing
              // the count. A successful relogin resends the task with a new id; otherwise the
              // order listener gets 100100001. With a count of 1, the first expiry relogs and
              // resends, and a second goes straight to failure.
              case 100100001://需重新登录后重发
                loggedIn = false;
                if (task.getRetryCount() > 0 && user != null) {
                  task.setRetryCount(task.getRetryCount() - 1);
                  reLogin(new SimpleLoadListener() {
                    @Override
                    public void onResult(int result) {
                      if (result == 0) {
                        resendTask(task);
                      } else {
                        notifyOrderResult(task, 100100001);
                      }
                    }
                  });
                  return;
                }

                notifyOrderResult(task, 100100001);
                break;
              // Both codes reach the task's result listener; for a login task that is
              // handleLoginResult, which switches region on 100101000.
              case 100101000://账号飘到别的服务器
              case 0:
                try {
                  task.getLoadListener().onResult(new QvResult<>(result));
                } catch (Exception e) {
                  LogUtil.printStackTrace(e);
                  notifyOrderResult(task, -1);
                }
                break;
              // Any other code is passed to the order listener unchanged.
              default:
                notifyOrderResult(task, result.getHeader().getResult());
            }
          }

          @Override
          public void onError(Throwable e) {
            LogUtil.e(e.toString());
            notifyOrderResult(task, -1);
          }

          @Override
          public void onComplete() {

          }
        });
  }

  /**
   * Delivers the code to the order listener through RxJavaUtils.Wait with zero delay instead of
   * calling it directly.
   */
  protected void notifyOrderResult(final Task task, final int result) {
    RxJavaUtils.Wait(0, new RxJavaUtils.WaitCallBack() {
      @Override
      public void onWait() {
        task.getOrderListener().onResult(new QvResult<>(result));
      }
    });
  }

  /**
   * Creates the Persister lazily on first use in each thread, since SimpleXML parsing runs on
   * whichever thread the task chose.
   */
  private Persister getPersister() {
    if (persisterCache.get() == null) {
      persisterCache.set(new Persister());
    }
    return persisterCache.get();
  }

  private Gson getGson() {
    if (gsonCache.get() == null) {
      gsonCache.set(new Gson());
    }
    return gsonCache.get();
  }
}
