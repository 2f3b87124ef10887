/*
 * Serves as one shared client for account login and registration, device binding, friend
 * management and device sharing. Each request is sent over HTTP by HttpUserAuthManager, and its
 * answer arrives later as a push on the DownChannelManager channel. A request method first stores
 * its caller's callback, or an adapter that feeds an Rx emitter, in a field kept for that command.
 * It then waits for a connection check and fires the request. handleDownChannelResponse finds the
 * command tag in each pushed reply and routes it to a parser, which reads XML with a Simple XML
 * Persister or JSON with Gson and calls whatever that field holds.
 */
package com.taltalia.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltalia.devicecache.DeviceCache;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleAuthObserver;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvAccountInfo;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.entity.QvUserFreeRegisterResp;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.HttpUserAuthManager;
import com.taltalia.qvweb.userauth.QvLocationManager;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;
import com.taltalia.qvweb.userauth.bean.request.FriendsAddSharedDevicesReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesNewContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;
import com.taltalia.qvweb.userauth.bean.response.AccountInfoModifyResp;
import com.taltalia.qvweb.userauth.bean.response.AllDeviceShareToResp;
import com.taltalia.qvweb.userauth.bean.response.DevBindResp;
import com.taltalia.qvweb.userauth.bean.response.DevBindingStatusQueryResp;
import com.taltalia.qvweb.userauth.bean.response.DevDynamicPwdResp;
import com.taltalia.qvweb.userauth.bean.response.DeviceListResp;
import com.taltalia.qvweb.userauth.bean.response.DeviceModifyNameResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsAddResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsAddSharedDevicesResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsApplyListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsAuthResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsCancelSharedDevicesResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsDefaultShareTimeResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsDeleteResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsDeviceAddShareResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsDeviceSharedListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsGetDefaultSharePermissionAndTimeResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsGetSharedDevicesResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsListResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsMemoEditResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsSearchResp;
import com.taltalia.qvweb.userauth.bean.response.FriendsShareTimeResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareAcceptResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareCreateResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareGetLinkResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareListResp;
import com.taltalia.qvweb.userauth.bean.response.ShareDeviceAcceptInvitationResp;
import com.taltalia.qvweb.userauth.bean.response.ShareDeviceGetInvitationCodeResp;
import com.taltalia.qvweb.userauth.bean.response.ThirdJoinRegisterResp;
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;
import com.taltalia.qvweb.userauth.bean.response.UserFreeRegisterResp;
import com.taltalia.qvweb.userauth.bean.response.UserLoginResp;
import com.taltalia.qvweb.userauth.bean.response.UserPswResetResp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

/**
 * QvUserAuthCore
 * 该类负责用户登录和注册，并保持登录状态
 */
public class QvUserAuthCore implements DownChannelManager.OnCheckLoginListener, DownChannelManager.onDownChannelInitListener {

    /**
     * Holds the one shared instance. It is created on the first getInstance call and never
     * replaced, so every field below is process-wide state shared by all callers of the core.
     */
    private static QvUserAuthCore instance;

    /**
     * Login flag read by isLogin and isLoginSuccess. Each login entry point sets it to false
     * before sending, and only a login reply with result 0 sets it back to true. It therefore
     * stays false while a login is in flight and after any failed login.
     */
    private boolean islogined;
    /**
     * needLoginUser is the user handed to userLogin or authorizeTokenLogin; it is copied into
     * qvUser when the login reply succeeds. qvUser is the current or retry user that initComplete
     * logs in again and getQvUser returns. resetUser keeps the user of the last resetUserPwd call,
     * so a region redirect can repeat the reset with the same account and auth type.
     */
    private QvUser needLoginUser, qvUser, resetUser;

    /**
     * Target of login replies. userLogin puts an adapter here that feeds its Rx chain, while
     * authorizeTokenLogin puts the caller's own callback here. getLoginResult never clears it, so
     * it is nulled only on the request-failure and error paths.
     */
    private LoginCallBack mLoginCallBack;
    /**
     * Shared by accountRegister, passwordModify, resetUserPwd, resetUserPwdByPhone and the two
     * auth-code senders. Whichever of them ran last receives the next reply for any of those
     * commands. getComResp passes the command name along so that caller can tell the replies
     * apart.
     */
    private CallBack mCallBack;

    /**
     * Set by userReLogin and read by getLoginResult. It is cleared after a successful login reply
     * and after request-side failures. It is kept after a server failure result, which is what
     * lets a region redirect hand it to the repeated login.
     */
    private ReLoginCallBack mReLoginCallBack;
    /**
     * mDevDynamicPwdGetCallBack belongs to the caller of getDevDynamicPwd, and
     * mReceiveDevDynamicPwdGetCallBack is the receiver registered by receiveDevDynamicPwd. Both
     * are told about every get-device-token reply that arrives.
     */
    private DevDynamicPwdGetCallBack mDevDynamicPwdGetCallBack, mReceiveDevDynamicPwdGetCallBack;
    /**
     * Each field holds the caller of one request kind and is read by one reply parser below. It is
     * assigned before the request is sent and nulled only when sending or the connection check
     * fails. After a reply it keeps pointing at the last caller until the next request of that
     * kind replaces it.
     */
    private ResponseCallBack mDeviceModifyNameResponseCallBack, mDeviceModifyChannelResponseCallBack, mFriendsAddCallBack, mFriendsAuthCallBack, mFriendsDeleteCallBack, mFriendsMemoEditCallBack, mFriendsAddShareCallBack;
    /**
     * Same per-command pattern. mFriendsDeleteDeviceCallBack is set by both FriendsDeleteDevice
     * and friendDeleteDevice, because both are answered by the exit-device-share reply.
     */
    private ResponseCallBack mFriendsAuditShareCallBack, mFriendsDeleteDeviceCallBack, mFriendsCancelDeviceShareCallBack, mFriendsShareTimeCallBack, mFriendsDefaultShareTimeCallBack, mFriendsDefaultSharePermissionCallBack;
    /**
     * mFriendsCancelSharedDevicesCallBack is set by both FriendsCancelSharedDevices overloads and
     * read by the cancel-device-share parser. mShareDeviceAcceptInvitationCallBack is read by the
     * accept-share-invitation parser.
     */
    private ResponseCallBack mFriendsSharePermissionCallBack, mFriendsAddSharedDevicesCallBack, mFriendsCancelSharedDevicesCallBack, mModifyAccountInfoCallBack, mShareDeviceAcceptInvitationCallBack;
    /**
     * Both callbacks receive a QvDevice used as a carrier: the first gets share defaults
     * (weekdays, periods, powers) and the second gets invitation code data.
     */
    private DeviceResponseCallBack mFriendsGetDefaultSharePermissionAndTimeCallBack, mShareDeviceGetInvitationCodeCallBack;
    private GetFriendsCallBack mGetFriendsListCallBack;
    /**
     * mGetNewFriendsListCallBack receives the pending friend applications, and
     * mFriendsDeviceSharedCallBack receives the friends a device is shared with. Both get plain
     * QvUser lists built by their parsers.
     */
    private GetFriendsListCallBack mGetNewFriendsListCallBack, mFriendsDeviceSharedCallBack;
    private FriendsSearchCallBack mFriendsSearchCallBack;
    /**
     * mGetDevListCallBack holds the emitter adapter created inside getDevList rather than a
     * caller's callback. mFriendsGetSharedDevice holds the caller of FriendsGetSharedDevices
     * directly.
     */
    private GetDevListCallBack mGetDevListCallBack, mFriendsGetSharedDevice;
    private DeviceBindCallBack mDeviceBindCallBack;
    private DevBindingStatusCallBack mDevBindingStatusCallBack;
    private DevUnbindCallBack mDevUnbindCallBack;
    private AccountRegisterCallBack mAccountRegisterCallBack;
    private UserFreeRegisterCallBack mUserFreeRegisterCallBack;
    private UserAuthCallBack mUserAuthCallBack;
    private ThirdJoinRegisterCallBack mThirdJoinRegisterCallBack;
    private PasswordModifyCallBack mPasswordModifyCallBack, mPasswordResetCallBack, mPasswordResetByPhoneCallBack;
    private GetAllDeviceShareToCallBack mGetAllDeviceShareToCallBack;
    private GetSubDeviceListCallBack mGetSubDeviceListCallBack;
    private SetSubDeviceVisibilityCallBack mSetSubDeviceVisibilityCallback;

    /**
     * This field and the no-login share fields below hold adapters created inside the
     * Observable-returning methods. Each adapter forwards the parsed reply to one emitter and is
     * nulled by that chain's doOnError.
     */
    private DeviceModifyMemoCallBack mDeviceModifyMemoCallBack;
    private NoLoginShareUpdateCallBack mNoLoginShareUpdateCallBack;
    private NoLoginShareDeleteCallBack mNoLoginShareDeleteCallBack;
    private NoLoginShareUnbindBack mNoLoginShareUnbindBack;
    private NoLoginShareListBack mNoLoginShareListBack;
    private NoLoginShareGetLinkCallBack mNoLoginShareGetLinkCallBack;
    private NoLoginShareAcceptCallBack mNoLoginShareAcceptCallBack;
    private NoLoginShareCreateCallBack mNoLoginShareCreateCallBack;

    /**
     * Adapters for the HS bind and update chains. Both replies carry only a header result, which
     * dealWithCommonResp reads.
     */
    private BindHsDeviceCallBack mBindHsDeviceCallBack;
    private UpdateHsDeviceCallBack mUpdateHsDeviceCallBack;

    /**
     * Reused for every XML reply. A parsing failure surfaces as an exception, which each parser
     * turns into the code -1.
     */
    private Persister persister;
    /**
     * Parses the JSON replies, which are only the sub-device list and sub-device visibility
     * commands.
     */
    private Gson gson;

    /**
     * Timeout in seconds for the Rx request chains, 30 by default and changed by setTimeOut. The
     * callback-style requests set no timeout of their own here.
     */
    private int timeOut;
    /**
     * Timeout in seconds used only by userLogin, 15 by default. No setter changes it.
     */
    private int timeOutRead;

    /**
     * Private so that getInstance is the only way to obtain the core. It creates the parsers and
     * sets the default timeouts.
     */
    private QvUserAuthCore() {
        persister = new Persister();
        gson = new Gson();
        timeOut = 30;
        timeOutRead = 15;
    }

    /**
     * initParams设置获取下行通道消息（如登录结果）的监听器
     */
    public void initParams(Context context) {
        // Registers this object for down-channel initialisation events. Of the listener methods
        // this class overrides, initComplete starts the automatic re-login and isLogin reports the
        // login flag.
        DownChannelManager.getInstance().setDownChannelInitListener(this);
        // Every pushed reply body goes to handleDownChannelResponse. That is the only path by
        // which the request methods below ever see a server answer.
        DownChannelManager.getInstance().init(context, new DownChannelManager.OnDownChannelListener() {
            @Override
            public void onReceiveMessage(ResponseBody response) {
                handleDownChannelResponse(response);
            }

            @Override
            public void onCookieClear() {
                // Cookie clearing is only logged. Login state and stored callbacks are left as
                // they are.
                LogUtil.e("onCookieClear");
            }
        });
    }

    /**
     * 设置超时时间
     */
    public void setTimeOut(int seconds) {
        // Read each time a request chain is built, so it only affects requests started after this
        // call. userLogin keeps using timeOutRead.
        timeOut = seconds;
    }

    /**
     * 设置系统自动重登用户
     */
    public void setRetryUser(QvUser user) {
        // Sets only the user that initComplete logs in again. The login flag and the stored
        // account region are left unchanged.
        qvUser = user;
    }

    /**
     * Package-private entry used by the device-list parser when the server reports an inconsistent
     * session. It behaves like a down-channel re-initialisation and does nothing when no user is
     * set.
     */
    void reLogin() {
        initComplete();
    }

    /**
     * Double-checked lazy creation. The outer test avoids locking on later calls, and the inner
     * test stops two threads that both passed the outer test from creating two instances.
     */
    public static QvUserAuthCore getInstance() {
        if (instance == null) {
            synchronized (QvUserAuthCore.class) {
                if (instance == null) {
                    instance = new QvUserAuthCore();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the down channel through which all replies are pushed to handleDownChannelResponse.
     */
    public void start(int maxReconnect) {
        DownChannelManager.getInstance().start();
    }

    /**
     * Stops the down channel. Callbacks already stored stay in their fields.
     */
    public void stop() {
        DownChannelManager.getInstance().stop();
    }

    /**
     * Routes one pushed reply by a plain substring search for its command tag. The first matching
     * branch wins, and a reply that matches no branch is dropped silently. Because the tags
     * include their angle brackets, commands that share a prefix stay apart, for example
     * device-bind and device-bind-check.
     */
    private void handleDownChannelResponse(ResponseBody response) {
        if (response == null) {
            LogUtil.i("response is null");
            return;
        }
        // Stays empty if reading the body throws. In that case no branch matches and the reply is
        // ignored after the stack trace is logged.
        String data = "";
        try {
            // ResponseBody.string reads the whole body, so it can be consumed only once here.
            data = response.string();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        // Password login and token login replies share one parser, which notifies both the login
        // and the re-login callbacks.
        if (data.contains("<command>login</command>")) {
            getLoginResult(data);
        } else if (data.contains("<command>auth-login</command>")) {
            getLoginResult(data);
        } else if (data.contains("<command>get-device-list</command>")) {
            getDeviceList(data);
        } else if (data.contains("<command>device-bind</command>")) {
            getBindDevResult(data);
        } else if (data.contains("<command>dev-bind-register</command>")) {
            getUserFreeRegister(data);
        } else if (data.contains("<command>device-bind-check</command>")) {
            queryDevBindingResult(data);
        } else if (data.contains("<command>device-unbind</command>")) {
            getUnbindDevResult(data);
        } else if (data.contains("<command>account-register</command>")) {
            getAccountRegister(data);
        } else if (data.contains("<command>edit-password</command>")) {
            getPasswordModifyResp(data);
        } else if (data.contains("<command>get-device-token</command>")) {
            getDevDynamicPwdResp(data);
        } else if (data.contains("<command>apply-password-reset</command>")) {
            getPasswordResetResp(data);
        } else if (data.contains("<command>send-register-code</command>")) {
            // Register-code and login-code replies both go through getComResp to the shared
            // mCallBack.
            getAuthCodeByPhoneResp(data);
        } else if (data.contains("<command>send-login-code</command>")) {
            getAuthCodeByPhoneResp(data);
        } else if (data.contains("<command>reset-password</command>")) {
            getPasswordResetByPhoneResp(data);
        } else if (data.contains("<command>edit-device-name</command>")) {
            getDeviceModifyNameResp(data);
        } else if (data.contains("<command>edit-channel-name</command>")) {
            getDeviceModifyChannelResp(data);
        } else if (data.contains("<command>friend-apply</command>")) {
            getFriendsAddResp(data);
        } else if (data.contains("<command>friend-audit</command>")) {
            getFriendsAuthResp(data);
        } else if (data.contains("<command>friend-del</command>")) {
            getFriendsDelResp(data);
        } else if (data.contains("<command>get-friend-list</command>")) {
            getFriendsListResp(data);
        } else if (data.contains("<command>edit-friend-memo</command>")) {
            getFriendMemoNameEditResp(data);
        } else if (data.contains("<command>friend-search</command>")) {
            getFriendSearchResp(data);
        } else if (data.contains("<command>get-friend-apply-list</command>")) {
            getFriendsApplyListResp(data);
        } else if (data.contains("<command>add-friend-share</command>")) {
            getFriendAddShareResp(data);
        } else if (data.contains("<command>exit-device-share</command>")) {
            getFriendDeleteDeviceResp(data);
        } else if (data.contains("<command>cancel-friend-share</command>")) {
            getFriendCancelDeviceResp(data);
        } else if (data.contains("<command>get-friends-share-to</command>")) {
            getFriendsDeviceSharedListResp(data);
        } else if (data.contains("<command>edit-account-info</command>")) {
            getAccountInfoModifyResp(data);
        } else if (data.contains("<command>edit-share-time</command>")) {
            getFriendsShareTimeModifyResp(data);
        } else if (data.contains("<command>edit-default-share-time</command>")) {
            getFriendsDefaultShareTimeModifyResp(data);
        } else if (data.contains("<command>edit-default-share-power</command>")) {
            getFriendsDefaultSharePermissionModifyResp(data);
        } else if (data.contains("<command>edit-share-power</command>")) {
            getFriendsSharePermissionModifyResp(data);
        } else if (data.contains("<command>get-device-share-config</command>")) {
            getFriendsDefaultSharePermissionAndTimeResp(data);
        } else if (data.contains("<command>get-devices-shared</command>")) {
            getFriendsSharedDevicesResp(data);
        } else if (data.contains("<command>add-device-share</command>")) {
            getFriendsAddShareDevicesResp(data);
        } else if (data.contains("<command>cancel-device-share</command>")) {
            getFriendsCancelShareDevicesResp(data);
        } else if (data.contains("<command>generate-share-invitation</command>")) {
            getShareDevicesInvitationCodeResp(data);
        } else if (data.contains("command>accept-share-invitation</command>")) {
            getShareDevicesAcceptInvitationResp(data);
        } else if (data.contains("<command>generate-nologin-share-invitation</command>")) {
            getNoLoginShareCreateResp(data);
        } else if (data.contains("<command>accept-nologin-share-invitation</command>")) {
            getNoLoginShareAcceptResp(data);
        } else if (data.contains("<command>update-share-group-config</command>")) {
            // These commands answer with a bare header result, so one generic parser serves them
            // all, each with its own callback field.
            dealWithCommonResp(mNoLoginShareUpdateCallBack, data);
        } else if (data.contains("<command>delete-share-group</command>")) {
            dealWithCommonResp(mNoLoginShareDeleteCallBack, data);
        } else if (data.contains("<command>unbind-share-device</command>")) {
            dealWithCommonResp(mNoLoginShareUnbindBack, data);
        } else if (data.contains("<command>get-share-group-list</command>")) {
            getNoLoginShareListResp(data);
        } else if (data.contains("<command>edit-device-memo</command>")) {
            dealWithCommonResp(mDeviceModifyMemoCallBack, data);
        } else if (data.contains("<command>get-share-link</command>")) {
            getNoLoginShareGetLinkResp(data);
        } else if (data.contains("<command>join-register</command>")) {
            getThirdJoinRegisterResp(data);
        } else if (data.contains("<command>share-device-audit</command>")) {
            getFriendAuditShareResp(data);
        } else if (data.contains("<command>get-all-devices-share-to</command>")) {
            getAllDeviceShareToResp(data);
        } else if (data.contains("\"get-subdev-list\"")) {
            getSubDeviceListResp(data);
        } else if (data.contains("\"set-subdev-visibility\"")) {
            dealWithCommonJsonResp(mSetSubDeviceVisibilityCallback, data);
        } else if (data.contains("<command>device-bind-hs</command>")) {
            dealWithCommonResp(mBindHsDeviceCallBack, data);
        } else if (data.contains("<command>device-info-update-hs</command>")) {
            dealWithCommonResp(mUpdateHsDeviceCallBack, data);
        }
    }

    /**
     * Parses a login reply and finishes the login for whichever of the two login callbacks is set.
     * It returns early only when both are null.
     */
    private void getLoginResult(String response) {
        if (mLoginCallBack == null && mReLoginCallBack == null) {
            LogUtil.e("mLoginCallBack is null");
            return;
        }
        try {
            // The session id and account id are copied into the SDKVariates globals whenever
            // present, before the result is checked, so even a failed reply can overwrite them.
            UserLoginResp userLoginResp = persister.read(UserLoginResp.class, response);
            LogUtil.i(userLoginResp.toString());
            if (userLoginResp.getHeader().getSession() != null) {
                SDKVariates.SESSION_ID = userLoginResp.getHeader().getSession().getId();
            }
            if (userLoginResp.getContent() != null) {
                SDKVariates.ACCOUNT_ID = userLoginResp.getContent().getAccountId();
            }

            // The result, extcode and extmsg are copied into a QvRespHeader. That header is handed
            // to the login callback on success and on server failure alike.
            QvRespHeader qvRespHeader = new QvRespHeader();
            int result = userLoginResp.getHeader().getResult();
            qvRespHeader.setResult(result);
            qvRespHeader.setExtcode(userLoginResp.getHeader().getExtcode());
            qvRespHeader.setExtmsg(userLoginResp.getHeader().getExtmsg());
            // Success path: mark the login done, adopt the user passed to the last userLogin or
            // authorizeTokenLogin call, and fill in the id and nick from the reply.
            if (result == 0) {
                islogined = true;
                // When no login user is pending, for example after cleanQvUser, the existing
                // qvUser is updated in place instead.
                if (needLoginUser != null) {
                    qvUser = needLoginUser;
                } else {
                    LogUtil.i("needLoginUser is null");
                }
                qvUser.setId(userLoginResp.getContent().getAccountId());
                qvUser.setNick(userLoginResp.getContent().getNick());
                // The token and expiry are replaced only when the reply carries a non-empty token.
                // A reply without one keeps the token already on the user.
                if (!TextUtils.isEmpty(userLoginResp.getContent().getToken())) {
                    qvUser.setToken(userLoginResp.getContent().getToken());
                    qvUser.setExpire(userLoginResp.getContent().getExpire());
                }
                // Stores the account together with the current region, so checkLoginAccountInfo
                // can switch to that region on this account's next login.
                QvAccountInfo accountInfo = new QvAccountInfo();
                accountInfo.setAccount(qvUser.getAccount());
                accountInfo.setGroupId(QvLocationManager.getInstance().getCurrentRegionId());
                SpUtil.getInstance().setAccountInfo(accountInfo);
                // Publishes the user to the device cache and restarts the alarm service login.
                // That subscription is not kept and its outcome is only logged, so alarm failures
                // never change the login result.
                DeviceCache.setCurrentUser(qvUser);
                QvAlarmCore.getInstance().clear();
                QvAlarmCore.getInstance().loginAlarm().subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Integer s) {
                        LogUtil.i("报警服务器初始化成功 " + s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.printStackTrace(e);
                        LogUtil.i("报警服务器初始化失败: ");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                // Both callbacks may fire for one reply. Only the re-login callback is cleared
                // here, because the userLogin adapter completes its own Rx chain.
                if (mLoginCallBack != null) {
                    mLoginCallBack.onSuccess(qvRespHeader, qvUser);
                }
                if (mReLoginCallBack != null) {
                    mReLoginCallBack.onSuccess(qvRespHeader, qvUser);
                    mReLoginCallBack = null;
                }
            } else if (result == 100101000) {
                // account belongs to another region: switch and log in again
                int regionId = userLoginResp.getContent().getIpRegionId();
                // Saves the account with the region id from the reply, switches to that region,
                // and repeats the login through userReLogin. That call reads the account info just
                // saved and switches to the same region again. mLoginCallBack is left set, so a
                // pending userLogin still gets the repeated reply.
                SpUtil.getInstance().setAccountInfo(new QvAccountInfo(needLoginUser.getAccount(), regionId));
                restartDownChannel(3, regionId);
                userReLogin(needLoginUser, mReLoginCallBack);
            } else {
                // Any other result is a server-side refusal. The login callback still gets
                // onSuccess with the header, so callers must check its result, while the re-login
                // callback gets onFail with the code.
                if (mLoginCallBack != null) {
                    mLoginCallBack.onSuccess(qvRespHeader, qvUser);
                }
                if (mReLoginCallBack != null) {
                    mReLoginCallBack.onFail(result);
                }
            }
        } catch (Exception e) {
            // Parsing or field-access failures report -1 to both callbacks and clear neither of
            // them.
            LogUtil.printStackTrace(e);
            if (mLoginCallBack != null) {
                mLoginCallBack.onFail(-1);
            }
            if (mReLoginCallBack != null) {
                mReLoginCallBack.onFail(-1);
            }
        }
    }

    /**
     * Parses the device-list reply on an io thread and delivers it on the main thread. It goes to
     * whatever mGetDevListCallBack holds at delivery time, which getDevList's adapter then
     * forwards to its own emitter.
     */
    private void getDeviceList(String response) {
        if (mGetDevListCallBack == null) {
            LogUtil.e("mGetDevListCallBack is null");
            return;
        }
        Observable
                .create(new ObservableOnSubscribe<List<QvDevice>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<QvDevice>> emitter) throws Exception {
                        DeviceListResp baseGetDeviceListResp = persister.read(DeviceListResp.class, response);
                        // A result of 0 turns the XML into QvDevice objects through
                        // QvDeviceHelper. Any other result becomes an error whose message is the
                        // numeric code.
                        if (baseGetDeviceListResp.getHeader().getResult() == 0) {
                            emitter.onNext(QvDeviceHelper.getInstance().getDeviceList(baseGetDeviceListResp));
                            emitter.onComplete();
                        } else {
                            // For the session-mismatch result, a logged-in client also restarts
                            // its login. The caller still gets that result as a failure.
                            if (baseGetDeviceListResp.getHeader().getResult() == 100100001) {
                                LogUtil.i("session id not consistency");
                                if (isLogin()) {
                                    reLogin();
                                }
                            }
                            EmitterUtils.onError(emitter, baseGetDeviceListResp.getHeader().getResult());
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<QvDevice>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<QvDevice> devices) {
                        if (mGetDevListCallBack != null) {
                            mGetDevListCallBack.onGetDevList(devices);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Recovers the numeric code from the error message. For example, the
                        // message "100100001" gives 100100001, while an exception whose message is
                        // not a number gives -1 and its stack trace is logged.
                        Integer errorCode = null;
                        try {
                            errorCode = Integer.parseInt(e.getMessage());
                        } catch (Exception e1) {
                            LogUtil.e(e1.toString());
                        }

                        if (errorCode == null) {
                            LogUtil.printStackTrace(e);
                        }

                        if (mGetDevListCallBack != null) {
                            mGetDevListCallBack.onFail(errorCode == null ? -1 : errorCode);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Turns a successful bind reply into a QvDevBindResp and passes a non-zero result to onFail.
     * The callback is not cleared, and parse failures report -1.
     */
    private void getBindDevResult(String response) {
        if (mDeviceBindCallBack == null) {
            LogUtil.e("mDeviceBindCallBack is null");
            return;
        }
        try {
            DevBindResp devBindResp = persister.read(DevBindResp.class, response);
            if (devBindResp.getHeader().getResult() == 0) {
                DevBindResp.Content content = devBindResp.getContent();
                // The channel count defaults to 1. A value of "4" gives 4, while an empty or
                // non-numeric value such as "x" leaves 1 and only logs the error.
                int channelNum = 1;
                if (!TextUtils.isEmpty(content.getChannelNum())) {
                    try {
                        channelNum = Integer.parseInt(content.getChannelNum());
                    } catch (Exception e) {
                        LogUtil.e(e.toString());
                    }
                }
                QvDevBindResp qvDevBindResp = new QvDevBindResp(content.getDynamicPwd(), content.getPwdExpired(),
                        content.getDataEncodeKey(), content.getTransparentBasedata(), content.getIsDefaultOutAuthcode(),
                        content.getDefaultOutAuthCode(), content.getAuthCode(), content.getModel(), content.getType(), channelNum);
                mDeviceBindCallBack.onBindDevice(qvDevBindResp);
            } else {
                mDeviceBindCallBack.onFail(devBindResp.getHeader().getResult());
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mDeviceBindCallBack.onFail(-1);
        }
    }

    /**
     * Handles the reply to registering by device, which creates an account. On success the new
     * account is remembered with the current region, so later logins of that account switch there.
     */
    private void getUserFreeRegister(String response) {
        if (mUserFreeRegisterCallBack == null) {
            LogUtil.e("mUserFreeRegisterCallBack is null");
            return;
        }
        try {
            UserFreeRegisterResp userFreeRegisterResp = persister.read(UserFreeRegisterResp.class, response);
            if (userFreeRegisterResp.getHeader().getResult() == 0) {
                UserFreeRegisterResp.Content content = userFreeRegisterResp.getContent();

                // Same channel-count rule as the bind reply: missing or unparsable values give 1.
                int channelNum = 1;
                if (!TextUtils.isEmpty(content.getChannelNum())) {
                    try {
                        channelNum = Integer.parseInt(content.getChannelNum());
                    } catch (Exception e) {
                        LogUtil.e(e.toString());
                    }
                }

                QvUserFreeRegisterResp qvUserFreeRegisterResp = new QvUserFreeRegisterResp(content.getAccount(), content.getDynamicPwd(), content.getPwdExpired(),
                        content.getDataEncodeKey(), content.getTransparentbasedata(), content.getIsDefaultOutAuthcode(),
                        content.getDefaultOutAuthCode(), content.getAuthCode(), content.getModel(), content.getType(), channelNum);
                QvAccountInfo accountInfo = new QvAccountInfo();
                accountInfo.setGroupId(QvLocationManager.getInstance().getCurrentRegionId());
                accountInfo.setAccount(content.getAccount());
                SpUtil.getInstance().setAccountInfo(accountInfo);
                mUserFreeRegisterCallBack.onSuccess(qvUserFreeRegisterResp);
            } else {
                mUserFreeRegisterCallBack.onFail(userFreeRegisterResp.getHeader().getResult());
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mUserFreeRegisterCallBack.onFail(-1);
        }
    }

    /**
     * Delivers the binding status for result 0 and the server result otherwise. Parse failures
     * report -1.
     */
    private void queryDevBindingResult(String response) {
        if (mDevBindingStatusCallBack == null) {
            LogUtil.e("mDevBindingStatusCallBack is null");
            return;
        }
        try {
            DevBindingStatusQueryResp queryResp = persister.read(DevBindingStatusQueryResp.class, response);
            if (queryResp.getHeader() != null) {
                if (queryResp.getHeader().getResult() == 0) {
                    mDevBindingStatusCallBack.onQueryDevBindingStatus(queryResp.getContent().getStatus());
                } else {
                    mDevBindingStatusCallBack.onFail(queryResp.getHeader().getResult());
                }
            } else {
                mDevBindingStatusCallBack.onFail(queryResp.getHeader().getResult());
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mDevBindingStatusCallBack.onFail(-1);
        }
    }

    /**
     * The server result goes to onUnbindDevice whether it is zero or not. onFail is reserved for
     * replies that cannot be parsed.
     */
    private void getUnbindDevResult(String response) {
        if (mDevUnbindCallBack == null) {
            LogUtil.e("mDevUnbindCallBack is null");
            return;
        }
        try {
            UserAuthComResp userAuthComResp = persister.read(UserAuthComResp.class, response);
            mDevUnbindCallBack.onUnbindDevice(userAuthComResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mDevUnbindCallBack.onFail(-1);
        }
    }

    /**
     * Account registration replies carry only a header, so they use the shared mCallBack path.
     */
    private void getAccountRegister(String response) {
        getComResp(response);
    }

    /**
     * Copies the reply header, including its command name, into a QvRespHeader and always reports
     * it through onSuccess. A failed server result therefore reaches the caller there too; only an
     * unparsable reply triggers onFail(-1).
     */
    private void getComResp(String response) {
        if (mCallBack == null) {
            LogUtil.e("mCallBack is null");
            return;
        }
        try {
            UserAuthComResp userAuthComResp = persister.read(UserAuthComResp.class, response);
            QvRespHeader qvRespHeader = new QvRespHeader();
            qvRespHeader.setResult(userAuthComResp.getHeader().getResult());
            qvRespHeader.setExtcode(userAuthComResp.getHeader().getExtcode());
            qvRespHeader.setExtmsg(userAuthComResp.getHeader().getExtmsg());
            qvRespHeader.setCommand(userAuthComResp.getHeader().getCommand());
            mCallBack.onSuccess(qvRespHeader);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mCallBack.onFail(-1);
        }
    }

    /**
     * Password changes answer with a plain header and reuse the shared mCallBack path.
     */
    private void getPasswordModifyResp(String response) {
        getComResp(response);
    }

    /**
     * Handles get-device-token replies, which may answer a getDevDynamicPwd call or arrive for the
     * standing receiver. It builds a QvDevice from the reply, updates the cached copy of that
     * device, and notifies both callbacks.
     */
    private void getDevDynamicPwdResp(String response) {
        LogUtil.d("getDevDynamicPwdResp");
        try {
            DevDynamicPwdResp devDynamicPwdResp = persister.read(DevDynamicPwdResp.class, response);
            // Created before the result check, so a reply with result 0 but no content hands the
            // callbacks an empty device.
            QvDevice dev = new QvDevice();
            if (devDynamicPwdResp.getHeader().getResult() == 0) {
                DevDynamicPwdResp.Content content = devDynamicPwdResp.getContent();
                if (content != null) {
                    dev.setUmid(content.getDeviceid());
                    dev.setDataEncodeKey(content.getDataEncodeKey());
                    dev.setPwdExpiredTime(content.getPwdExpired());
                    dev.setTransparentBasedata(content.getTransparentBasedata());
                    dev.setIsDefaultOutAuthcode(content.getIsDefaultOutAuthcode());
                    dev.setDefaultOutAuthcode(content.getDefaultOutAuthCode());
                    dev.setPowers(content.getPowers());
                    dev.setWeekdays(content.getWeekdays());
                    dev.setPeriods(content.getPeriods());
                    dev.setAuthCode(content.getAuthCode());
                    // The channel count is copied only when present; otherwise the QvDevice
                    // default stays.
                    if (content.getChannelNum() != null) {
                        dev.setChannelNum(content.getChannelNum());
                    }
                    // The device counts as HS when the reply flags it with 1 or the cached device
                    // already is one. HS devices get cloud type 2 and have their fields filled
                    // from the dynamic password through QvDeviceHelper. Other devices get type 1
                    // and take the password as is.
                    QvDevice cacheDev = DeviceCache.findDevice(content.getDeviceid());
                    if ((content.getIsHsDevice() != null && content.getIsHsDevice() == 1) || (cacheDev != null && cacheDev.isHsDevice())) {
                        dev.setCloudType(2);
                        QvDeviceHelper.getInstance().setHsDeviceInfoFromDynamicPassword(dev, content.getDynamicPwd());
                    } else {
                        dev.setCloudType(1);
                        dev.setPassword(content.getDynamicPwd());
                    }
                    // The cache is refreshed when its stored key or password is missing or differs
                    // from the new one; for example, cached key A and reply key B set the flag.
                    // The comparison runs before updateDeviceInfo overwrites the cached values.
                    // The helper refresh runs only for devices found in the cache.
                    boolean needToUpdate = false;
                    if (cacheDev != null) {
                        if (cacheDev.getDataEncodeKey() == null || !cacheDev.getDataEncodeKey().equals(content.getDataEncodeKey())
                                || cacheDev.getPassword() == null || !cacheDev.getPassword().equals(dev.getPassword())) {
                            needToUpdate = true;
                        }
                        cacheDev.updateDeviceInfo(content);
                    }
                    if (needToUpdate) {
                        QvDeviceHelper.getInstance().updateDeviceInfo(cacheDev.getUmid());
                    }
                }
            }
            // The one-shot callback is cleared after delivery, while the receive listener stays
            // registered for later pushes. On a parse failure neither is cleared.
            int pwdResult = devDynamicPwdResp.getHeader().getResult();
            if (mDevDynamicPwdGetCallBack != null) {
                if (pwdResult == 0) {
                    mDevDynamicPwdGetCallBack.onResult(dev);
                } else {
                    mDevDynamicPwdGetCallBack.onFail(pwdResult);
                }
            }
            if (mReceiveDevDynamicPwdGetCallBack != null) {
                if (pwdResult == 0) {
                    mReceiveDevDynamicPwdGetCallBack.onResult(dev);
                } else {
                    mReceiveDevDynamicPwdGetCallBack.onFail(pwdResult);
                }
            }
            mDevDynamicPwdGetCallBack = null;

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            if (mDevDynamicPwdGetCallBack != null) {
                mDevDynamicPwdGetCallBack.onFail(-1);
            }
            if (mReceiveDevDynamicPwdGetCallBack != null) {
                mReceiveDevDynamicPwdGetCallBack.onFail(-1);
            }
        }
    }

    /**
     * Password-reset replies may carry the same region-redirect result as login. In that case the
     * client switches to the region named in the reply and repeats the reset with the stored user,
     * its auth type and the same callback. Any other result is reported through onSuccess, with a
     * header that has no command set.
     */
    private void getPasswordResetResp(String response) {
        if (mCallBack == null) {
            return;
        }
        try {
            UserPswResetResp userPswResetResp = persister.read(UserPswResetResp.class, response);
            if (userPswResetResp.getHeader().getResult() == 100101000) {
                restartDownChannel(3, userPswResetResp.getContent().getRedirectRegionId());
                resetUserPwd(resetUser, resetUser.getAuthType(), mCallBack);
            } else {
                QvRespHeader qvRespHeader = new QvRespHeader();
                qvRespHeader.setResult(userPswResetResp.getHeader().getResult());
                qvRespHeader.setExtcode(userPswResetResp.getHeader().getExtcode());
                qvRespHeader.setExtmsg(userPswResetResp.getHeader().getExtmsg());
                mCallBack.onSuccess(qvRespHeader);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mCallBack.onFail(-1);
        }
    }

    /**
     * Phone-based reset answers with a plain header through the shared mCallBack.
     */
    private void getPasswordResetByPhoneResp(String response) {
        getComResp(response);
    }

    /**
     * Serves both send-register-code and send-login-code replies.
     */
    private void getAuthCodeByPhoneResp(String response) {
        getComResp(response);
    }

    /**
     * Forwards the header result, zero or not, to onResult, and a parse failure gives onFail(-1).
     * The same shape repeats in the friend and sharing parsers below, each reading only the header
     * of its own response type.
     */
    private void getDeviceModifyNameResp(String response) {
        if (mDeviceModifyNameResponseCallBack == null) {
            return;
        }
        try {
            DeviceModifyNameResp deviceModifyNameResp = persister.read(DeviceModifyNameResp.class, response);
            mDeviceModifyNameResponseCallBack.onResult(deviceModifyNameResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mDeviceModifyNameResponseCallBack.onFail(-1);
        }
    }

    /**
     * Channel renames are answered with a generic header, read as UserAuthComResp.
     */
    private void getDeviceModifyChannelResp(String response) {
        if (mDeviceModifyChannelResponseCallBack == null) {
            return;
        }
        try {
            UserAuthComResp userAuthComResp = persister.read(UserAuthComResp.class, response);
            mDeviceModifyChannelResponseCallBack.onResult(userAuthComResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mDeviceModifyChannelResponseCallBack.onFail(-1);
        }
    }

    /**
     * Reports the friend-apply result. The callback stays registered after delivery.
     */
    private void getFriendsAddResp(String response) {
        if (mFriendsAddCallBack == null) {
            return;
        }
        try {
            FriendsAddResp friendsAddResp = persister.read(FriendsAddResp.class, response);
            mFriendsAddCallBack.onResult(friendsAddResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsAddCallBack.onFail(-1);
        }
    }

    /**
     * Reports the result of approving or rejecting a friend application.
     */
    private void getFriendsAuthResp(String response) {
        if (mFriendsAuthCallBack == null) {
            return;
        }
        try {
            FriendsAuthResp friendsAuthResp = persister.read(FriendsAuthResp.class, response);
            mFriendsAuthCallBack.onResult(friendsAuthResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsAuthCallBack.onFail(-1);
        }
    }

    /**
     * Reports the friend-delete result from the header only.
     */
    private void getFriendsDelResp(String response) {
        if (mFriendsDeleteCallBack == null) {
            return;
        }
        try {
            FriendsDeleteResp friendsDeleteResp = persister.read(FriendsDeleteResp.class, response);
            mFriendsDeleteCallBack.onResult(friendsDeleteResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsDeleteCallBack.onFail(-1);
        }
    }

    /**
     * Builds the friend list plus the count of unread applications. The header result is not
     * checked: a reply without content fails in its getters and is reported as -1. A null parse
     * leaves an empty list with an unread count of -1.
     */
    private void getFriendsListResp(String response) {
        if (mGetFriendsListCallBack == null) {
            return;
        }
        try {
            FriendsListResp friendsListResp = persister.read(FriendsListResp.class, response);
            List<FriendsListResp.Item> itemList = new ArrayList<>();
            int unRead = -1;

            FriendsListResp.Friends friends;
            if (friendsListResp != null) {
                friends = friendsListResp.getContent().getFriends();
                unRead = friends.getUnreadApply();
                itemList.addAll(friends.getFriendsList());
            }
            List<QvUser> qvUserList = new ArrayList<>();
            // Each item becomes a QvUser with id, nick, memo name, status and account. Other
            // QvUser fields keep their defaults.
            for (FriendsListResp.Item item : itemList) {
                QvUser qvUser = new QvUser();
                qvUser.setId(item.getAccountId());
                qvUser.setNick(item.getNick());
                qvUser.setMemoName(item.getMemoName());
                qvUser.setStatus(item.getStatus());
                qvUser.setAccount(item.getAccount());
                qvUserList.add(qvUser);
            }
            mGetFriendsListCallBack.onResult(qvUserList, unRead);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mGetFriendsListCallBack.onFail(-1);
        }
    }

    /**
     * Same mapping as the friend list, adding the application message and read flag, but with no
     * unread count.
     */
    private void getFriendsApplyListResp(String response) {
        if (mGetNewFriendsListCallBack == null) {
            return;
        }
        try {
            FriendsApplyListResp friendsApplyListResp = persister.read(FriendsApplyListResp.class, response);
            List<FriendsApplyListResp.Item> itemList = new ArrayList<>();

            if (friendsApplyListResp != null) {
                itemList.addAll(friendsApplyListResp.getContent().getFriends().getFriendsList());
            }
            List<QvUser> qvUserList = new ArrayList<>();
            for (FriendsApplyListResp.Item item : itemList) {
                QvUser qvUser = new QvUser();
                qvUser.setId(item.getAccountId());
                qvUser.setNick(item.getNick());
                qvUser.setMemoName(item.getMemoName());
                qvUser.setStatus(item.getStatus());
                qvUser.setAccount(item.getAccount());
                qvUser.setMsg(item.getApplyMessage());
                qvUser.setIsRead(item.getIsRead());
                qvUserList.add(qvUser);
            }
            mGetNewFriendsListCallBack.onResult(qvUserList);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mGetNewFriendsListCallBack.onFail(-1);
        }
    }

    /**
     * Maps the friends a device is shared with, including their powers, weekdays and periods. The
     * share state is copied only when the item carries one, so the QvUser default stays otherwise.
     */
    private void getFriendsDeviceSharedListResp(String response) {
        if (mFriendsDeviceSharedCallBack == null) {
            return;
        }
        try {
            FriendsDeviceSharedListResp friendsDeviceSharedListResp = persister.read(FriendsDeviceSharedListResp.class, response);
            List<FriendsDeviceSharedListResp.Item> itemList = new ArrayList<>();

            if (friendsDeviceSharedListResp != null) {
                itemList.addAll(friendsDeviceSharedListResp.getContent().getFriends().getFriendsList());
            }
            List<QvUser> qvUserList = new ArrayList<>();
            for (FriendsDeviceSharedListResp.Item item : itemList) {
                QvUser qvUser = new QvUser();
                qvUser.setId(item.getAccountId());
                qvUser.setMemoName(item.getMemoName());
                qvUser.setAccount(item.getAccount());
                qvUser.setPowers(item.getPowers());
                qvUser.setWeekdays(item.getWeekdays());
                qvUser.setPeriods(item.getPeriods());
                if (item.getShareState() != null) {
                    qvUser.setShareState(item.getShareState());
                }
                qvUserList.add(qvUser);
            }
            mFriendsDeviceSharedCallBack.onResult(qvUserList);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsDeviceSharedCallBack.onFail(-1);
        }
    }

    /**
     * Reports the memo-name edit result.
     */
    private void getFriendMemoNameEditResp(String response) {
        if (mFriendsMemoEditCallBack == null) {
            return;
        }
        try {
            FriendsMemoEditResp friendsMemoEditResp = persister.read(FriendsMemoEditResp.class, response);
            mFriendsMemoEditCallBack.onResult(friendsMemoEditResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsMemoEditCallBack.onFail(-1);
        }
    }

    /**
     * A reply without content is passed on as a null user whatever its result, so a search miss
     * can arrive through onResult. With content, result 0 gives the user and any other result
     * gives onFail.
     */
    private void getFriendSearchResp(String response) {
        if (mFriendsSearchCallBack == null) {
            return;
        }
        try {
            FriendsSearchResp friendsSearchResp = persister.read(FriendsSearchResp.class, response);
            FriendsSearchResp.Content content = friendsSearchResp.getContent();
            if (content == null) {
                mFriendsSearchCallBack.onResult(null);
            } else {
                int result = friendsSearchResp.getHeader().getResult();
                if (result == 0) {
                    QvUser qvUser = new QvUser();
                    qvUser.setNick(content.getNick());
                    qvUser.setAccount(content.getAccount());
                    qvUser.setAvatar(content.getAvatar());
                    qvUser.setId(content.getAccountId());
                    qvUser.setMemoName(content.getMemoName());
                    qvUser.setStatus(content.getStatus());
                    mFriendsSearchCallBack.onResult(qvUser);
                } else {
                    mFriendsSearchCallBack.onFail(result);
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsSearchCallBack.onFail(-1);
        }
    }

    /**
     * Reports the add-friend-share result from the header.
     */
    private void getFriendAddShareResp(String response) {
        if (mFriendsAddShareCallBack == null) {
            return;
        }
        try {
            FriendsDeviceAddShareResp friendsDeviceAddShareResp = persister.read(FriendsDeviceAddShareResp.class, response);
            mFriendsAddShareCallBack.onResult(friendsDeviceAddShareResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsAddShareCallBack.onFail(-1);
        }
    }

    /**
     * Share audit replies are read as the generic UserAuthComResp, because only the header result
     * is used.
     */
    private void getFriendAuditShareResp(String response) {
        if (mFriendsAuditShareCallBack == null) {
            return;
        }
        try {
            UserAuthComResp userAuthComResp = persister.read(UserAuthComResp.class, response);
            mFriendsAuditShareCallBack.onResult(userAuthComResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsAuditShareCallBack.onFail(-1);
        }
    }

    /**
     * Exit-device-share replies are read with the add-share response type. That is enough because
     * only the header result is used.
     */
    private void getFriendDeleteDeviceResp(String response) {
        if (mFriendsDeleteDeviceCallBack == null) {
            return;
        }
        try {
            FriendsDeviceAddShareResp friendsDeviceAddShareResp = persister.read(FriendsDeviceAddShareResp.class, response);
            mFriendsDeleteDeviceCallBack.onResult(friendsDeviceAddShareResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsDeleteDeviceCallBack.onFail(-1);
        }
    }

    /**
     * Cancel-friend-share replies likewise reuse the add-share response type for their header.
     */
    private void getFriendCancelDeviceResp(String response) {
        if (mFriendsCancelDeviceShareCallBack == null) {
            return;
        }
        try {
            FriendsDeviceAddShareResp friendsDeviceAddShareResp = persister.read(FriendsDeviceAddShareResp.class, response);
            mFriendsCancelDeviceShareCallBack.onResult(friendsDeviceAddShareResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsCancelDeviceShareCallBack.onFail(-1);
        }
    }

    /**
     * Reports the account-info edit result.
     */
    private void getAccountInfoModifyResp(String response) {
        if (mModifyAccountInfoCallBack == null) {
            return;
        }
        try {
            AccountInfoModifyResp accountInfoModifyResp = persister.read(AccountInfoModifyResp.class, response);
            mModifyAccountInfoCallBack.onResult(accountInfoModifyResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mModifyAccountInfoCallBack.onFail(-1);
        }
    }

    /**
     * Reports the share-time edit result.
     */
    private void getFriendsShareTimeModifyResp(String response) {
        if (mFriendsShareTimeCallBack == null) {
            return;
        }
        try {
            FriendsShareTimeResp friendsShareTimeResp = persister.read(FriendsShareTimeResp.class, response);
            mFriendsShareTimeCallBack.onResult(friendsShareTimeResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsShareTimeCallBack.onFail(-1);
        }
    }

    /**
     * Reports the default share-time edit result.
     */
    private void getFriendsDefaultShareTimeModifyResp(String response) {
        if (mFriendsDefaultShareTimeCallBack == null) {
            return;
        }
        try {
            FriendsDefaultShareTimeResp friendsDefaultShareTimeResp = persister.read(FriendsDefaultShareTimeResp.class, response);
            mFriendsDefaultShareTimeCallBack.onResult(friendsDefaultShareTimeResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsDefaultShareTimeCallBack.onFail(-1);
        }
    }

    /**
     * This permission edit and the next one are read with the share-time response type, since only
     * the header result matters.
     */
    private void getFriendsDefaultSharePermissionModifyResp(String response) {
        if (mFriendsDefaultSharePermissionCallBack == null) {
            return;
        }
        try {
            FriendsShareTimeResp defaultSharePermissionResp = persister.read(FriendsShareTimeResp.class, response);
            mFriendsDefaultSharePermissionCallBack.onResult(defaultSharePermissionResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsDefaultSharePermissionCallBack.onFail(-1);
        }
    }

    private void getFriendsSharePermissionModifyResp(String response) {
        if (mFriendsSharePermissionCallBack == null) {
            return;
        }
        try {
            FriendsShareTimeResp friendsSharePermissionResp = persister.read(FriendsShareTimeResp.class, response);
            mFriendsSharePermissionCallBack.onResult(friendsSharePermissionResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsSharePermissionCallBack.onFail(-1);
        }
    }

    /**
     * On result 0 the default share settings are returned packed into a QvDevice: device id,
     * weekdays, periods and powers. Other results go to onFail.
     */
    private void getFriendsDefaultSharePermissionAndTimeResp(String response) {
        if (mFriendsGetDefaultSharePermissionAndTimeCallBack == null) {
            return;
        }
        try {
            FriendsGetDefaultSharePermissionAndTimeResp friendsDeviceAddShareResp = persister.read(FriendsGetDefaultSharePermissionAndTimeResp.class, response);
            int result = friendsDeviceAddShareResp.getHeader().getResult();
            if (result != 0) {
                mFriendsGetDefaultSharePermissionAndTimeCallBack.onFail(result);
            } else {
                FriendsGetDefaultSharePermissionAndTimeResp.FriendsRespContent content = friendsDeviceAddShareResp.getContent();
                QvDevice device = new QvDevice();
                device.setWeekdays(content.getWeekdays());
                device.setUmid(content.getDeviceId());
                device.setPeriods(content.getPeriods());
                device.setPowers(content.getPowers());
                mFriendsGetDefaultSharePermissionAndTimeCallBack.onResult(device);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsGetDefaultSharePermissionAndTimeCallBack.onFail(-1);
        }
    }

    /**
     * Builds the list of devices shared with a friend. The cloud type is set only when the item
     * has the HS flag, with 1 giving 2 and any other value giving 1; otherwise it stays at the
     * QvDevice default.
     */
    private void getFriendsSharedDevicesResp(String response) {
        if (mFriendsGetSharedDevice == null) {
            return;
        }
        try {
            FriendsGetSharedDevicesResp friendsDeviceAddShareResp = persister.read(FriendsGetSharedDevicesResp.class, response);
            int result = friendsDeviceAddShareResp.getHeader().getResult();
            if (result != 0) {
                mFriendsGetSharedDevice.onFail(result);
            } else {
                List<FriendsGetSharedDevicesResp.Item> itemList = friendsDeviceAddShareResp.getContent().getDevices().getDeviceList();
                List<QvDevice> deviceList = new ArrayList<>();
                for (FriendsGetSharedDevicesResp.Item item : itemList) {
                    QvDevice device = new QvDevice();
                    device.setUmid(item.getDeviceId());
                    device.setDevName(item.getDeviceName());
                    device.setWeekdays(item.getWeekdays());
                    device.setPeriods(item.getPeriods());
                    device.setPowers(item.getPowers());
                    if (item.getIsHsDevice() != null) {
                        device.setCloudType(item.getIsHsDevice() == 1 ? 2 : 1);
                    }
                    deviceList.add(device);
                }
                mFriendsGetSharedDevice.onGetDevList(deviceList);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsGetSharedDevice.onFail(-1);
        }
    }

    /**
     * Reports the add-device-share result.
     */
    private void getFriendsAddShareDevicesResp(String response) {
        if (mFriendsAddSharedDevicesCallBack == null) {
            return;
        }
        try {
            FriendsAddSharedDevicesResp friendsDeviceAddShareResp = persister.read(FriendsAddSharedDevicesResp.class, response);
            mFriendsAddSharedDevicesCallBack.onResult(friendsDeviceAddShareResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsAddSharedDevicesCallBack.onFail(-1);
        }
    }

    /**
     * Reports the cancel-device-share result.
     */
    private void getFriendsCancelShareDevicesResp(String response) {
        if (mFriendsCancelSharedDevicesCallBack == null) {
            return;
        }
        try {
            FriendsCancelSharedDevicesResp friendsDeviceAddShareResp = persister.read(FriendsCancelSharedDevicesResp.class, response);
            mFriendsCancelSharedDevicesCallBack.onResult(friendsDeviceAddShareResp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mFriendsCancelSharedDevicesCallBack.onFail(-1);
        }
    }

    /**
     * On result 0 the invitation data is returned in a QvDevice. The owner id is stored as its
     * account id, and the expiry is given in minutes.
     */
    private void getShareDevicesInvitationCodeResp(String response) {
        if (mShareDeviceGetInvitationCodeCallBack == null) {
            return;
        }
        try {
            ShareDeviceGetInvitationCodeResp resp = persister.read(ShareDeviceGetInvitationCodeResp.class, response);
            int result = resp.getHeader().getResult();
            if (result != 0) {
                mShareDeviceGetInvitationCodeCallBack.onFail(result);
            } else {
                ShareDeviceGetInvitationCodeResp.Content content = resp.getContent();
                QvDevice device = new QvDevice();
                device.setInvitePage(content.getInvitePage());
                device.setUmid(content.getDeviceId());
                device.setAccountId(content.getOwnerId());
                device.setInviteCode(content.getInviteCode());
                device.setExpireMinutes(content.getExpireMinutes());
                mShareDeviceGetInvitationCodeCallBack.onResult(device);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mShareDeviceGetInvitationCodeCallBack.onFail(-1);
        }
    }

    /**
     * Reports the accept-invitation result.
     */
    private void getShareDevicesAcceptInvitationResp(String response) {
        if (mShareDeviceAcceptInvitationCallBack == null) {
            return;
        }
        try {
            ShareDeviceAcceptInvitationResp resp = persister.read(ShareDeviceAcceptInvitationResp.class, response);
            mShareDeviceAcceptInvitationCallBack.onResult(resp.getHeader().getResult());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            mShareDeviceAcceptInvitationCallBack.onFail(-1);
        }
    }

    /**
     * The result 0 passed here only means the XML was parsed; the server's own result stays in the
     * response header. A parse failure gives -1 with a null response.
     */
    private void getNoLoginShareCreateResp(String response) {
        if (mNoLoginShareCreateCallBack == null) {
            return;
        }
        NoLoginShareCreateResp resp = readData(NoLoginShareCreateResp.class, response);
        mNoLoginShareCreateCallBack.onResult(resp != null ? 0 : -1, resp);
    }

    /**
     * Same parse-only result code as the create reply.
     */
    private void getNoLoginShareAcceptResp(String response) {
        if (mNoLoginShareAcceptCallBack == null) {
            return;
        }
        NoLoginShareAcceptResp resp = readData(NoLoginShareAcceptResp.class, response);
        mNoLoginShareAcceptCallBack.onResult(resp != null ? 0 : -1, resp);
    }

    /**
     * Same parse-only result code; the list chain forwards the response only for 0.
     */
    private void getNoLoginShareListResp(String response) {
        if (mNoLoginShareListBack == null) {
            return;
        }
        NoLoginShareListResp resp = readData(NoLoginShareListResp.class, response);
        mNoLoginShareListBack.onResult(resp != null ? 0 : -1, resp);
    }

    /**
     * Same parse-only result code as the other no-login share replies.
     */
    private void getNoLoginShareGetLinkResp(String response) {
        if (mNoLoginShareGetLinkCallBack == null) {
            return;
        }
        NoLoginShareGetLinkResp resp = readData(NoLoginShareGetLinkResp.class, response);
        mNoLoginShareGetLinkCallBack.onResult(resp != null ? 0 : -1, resp);
    }

    /**
     * Same parse-only result code; the server result stays inside the response.
     */
    private void getThirdJoinRegisterResp(String response) {
        if (mThirdJoinRegisterCallBack == null) {
            return;
        }
        ThirdJoinRegisterResp resp = readData(ThirdJoinRegisterResp.class, response);
        mThirdJoinRegisterCallBack.onResult(resp != null ? 0 : -1, resp);
    }

    /**
     * Passes the parsed reply on unchecked, or null when parsing fails. The getAllDeviceShareTo
     * adapter checks both null and the header result.
     */
    private void getAllDeviceShareToResp(String response) {
        if (mGetAllDeviceShareToCallBack == null) {
            return;
        }
        AllDeviceShareToResp resp = readData(AllDeviceShareToResp.class, response);
        mGetAllDeviceShareToCallBack.onResult(resp);
    }

    /**
     * Passes the Gson result on, or null when parsing fails. In the getSubDeviceList adapter, a
     * null result from QvDeviceHelper.getAttachmentInfo becomes -1.
     */
    private void getSubDeviceListResp(String response) {
        if (mGetSubDeviceListCallBack == null) {
            return;
        }
        GetSubDeviceListResp resp = readJsonData(GetSubDeviceListResp.class, response);
        mGetSubDeviceListCallBack.onResult(resp);
    }

    /**
     * Same flag as isLogin, exposed under a second name.
     */
    public boolean isLoginSuccess() {
        return islogined;
    }

    /**
     * Starts a login whose reply goes to a ReLoginCallBack instead of a LoginCallBack. It clears
     * the login flag, switches to the account's stored region, and waits only for the down
     * channel. It then sends a token login when the login mode is 3 and the user has a token, and
     * an account login otherwise. The result comes later through getLoginResult; the listeners
     * here only handle request failures.
     */
    public void userReLogin(QvUser user, ReLoginCallBack reLoginCallBack) {
        LogUtil.i("login status = " + this.islogined);
        this.islogined = false;
        mReLoginCallBack = reLoginCallBack;
        checkLoginAccountInfo(user);

        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                if (SDKConfig.getLoginMode() == 3 && !TextUtils.isEmpty(user.getToken())) {
                    LogUtil.i("authorize token reLogin");
                    HttpUserAuthManager.getInstance().authorizeTokenLogin(user, new HttpUserAuthManager.OnConnectListener() {
                        @Override
                        public void onFail(int reason) {
                            if (reLoginCallBack != null) {
                                reLoginCallBack.onFail(reason);
                            }
                            mReLoginCallBack = null;
                        }
                    });
                } else {
                    LogUtil.i("user account relogin");
                    HttpUserAuthManager.getInstance().userLogin(user, new HttpUserAuthManager.OnConnectListener() {
                        @Override
                        public void onFail(int reason) {
                            if (reLoginCallBack != null) {
                                reLoginCallBack.onFail(reason);
                            }
                            mReLoginCallBack = null;
                        }
                    });
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                if (reLoginCallBack != null) {
                    // The connection error's message carries the numeric code that is passed on.
                    reLoginCallBack.onFail(Integer.valueOf(throwable.getMessage()));
                }
                mReLoginCallBack = null;
            }
        });
    }

    /**
     * Logs in through an Rx chain. After the down-channel check emits, an adapter is put in
     * mLoginCallBack and the request is sent, so getLoginResult's later call completes the chain.
     * The whole chain, connection wait included, must yield within timeOutRead seconds. A timeout
     * reports -10015; other errors report the code parsed from the message, or -1.
     */
    public void userLogin(QvUser user, LoginCallBack loginCallBack) {
        LogUtil.i("login status = " + this.islogined);
        this.islogined = false;
        // Remembered so getLoginResult can adopt it as qvUser on success and use its account on a
        // region redirect.
        needLoginUser = user;
        checkLoginAccountInfo(user);
        checkConnect()
                .flatMap(new Function<Long, ObservableSource<LoginRet>>() {
                    @Override
                    public ObservableSource<LoginRet> apply(Long aLong) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<LoginRet>() {
                            @Override
                            public void subscribe(ObservableEmitter<LoginRet> emitter) throws Exception {
                                // Installed just before the request is sent, after the connection
                                // check, replacing any adapter left by an earlier login.
                                mLoginCallBack = new LoginCallBack() {
                                    @Override
                                    public void onSuccess(QvRespHeader respHeader, QvUser user) {
                                        emitter.onNext(new LoginRet(user, respHeader));
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onFail(int errCode) {
                                        EmitterUtils.onError(emitter, errCode);
                                    }
                                };

                                // Request-side failures end the chain with the reason and drop the
                                // adapter.
                                HttpUserAuthManager.getInstance().userLogin(user, new HttpUserAuthManager.OnConnectListener() {
                                    @Override
                                    public void onFail(int reason) {
                                        EmitterUtils.onError(emitter, reason);
                                        mLoginCallBack = null;
                                    }
                                });
                            }
                        });
                    }
                })
                .timeout(timeOutRead, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Clears the adapter on any error, including the timeout, so a late reply
                        // no longer reaches this chain.
                        mLoginCallBack = null;
                    }
                })
                .subscribe(new Observer<LoginRet>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LoginRet s) {
                        // Server refusals also arrive here, since getLoginResult passes them
                        // through onSuccess with the result in the header.
                        loginCallBack.onSuccess(s.header, s.user);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.printStackTrace(e);
                        mLoginCallBack = null;
                        int reason = -1;
                        // A timeout carries no numeric message, so it is mapped to the fixed code
                        // -10015.
                        if (e instanceof TimeoutException) {
                            LogUtil.i("time out");
                            reason = -10015;
                        } else {
                            try {
                                reason = Integer.parseInt(e.getMessage());
                            } catch (Exception e1) {
                                LogUtil.e(e1.getMessage());
                            }
                        }
                        loginCallBack.onFail(reason);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.i("login on complete");
                    }
                });
    }

    /**
     * Token login that puts the caller's callback straight into mLoginCallBack, so getLoginResult
     * reports to it directly. Unlike userLogin, it sets no timeout and does not switch to the
     * account's stored region first.
     */
    public void authorizeTokenLogin(QvUser user, LoginCallBack loginCallBack) {
        LogUtil.i("login status = " + this.islogined);
        this.islogined = false;
        needLoginUser = user;
        mLoginCallBack = loginCallBack;
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().authorizeTokenLogin(user, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        loginCallBack.onFail(reason);
                        mLoginCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                loginCallBack.onFail(Integer.valueOf(throwable.getMessage()));
                mLoginCallBack = null;
            }
        });
    }

    /**
     * Uses a manualAccept value of 0.
     */
    public void getDevList(final GetDevListCallBack getDevListCallBack) {
        getDevList(0, getDevListCallBack);
    }

    /**
     * Requires both the auth server and the down channel, then installs an adapter in
     * mGetDevListCallBack and sends the request. The reply travels through getDeviceList's own
     * io-to-main chain before reaching the emitter. The chain fails after timeOut seconds, and the
     * adapter is dropped on success or error.
     */
    public void getDevList(final int manualAccept, final GetDevListCallBack getDevListCallBack) {
        checkAuthConnect()
                .flatMap(new Function<Long, ObservableSource<List<QvDevice>>>() {
                    @Override
                    public ObservableSource<List<QvDevice>> apply(Long aLong) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<List<QvDevice>>() {
                            @Override
                            public void subscribe(ObservableEmitter<List<QvDevice>> emitter) throws Exception {
                                mGetDevListCallBack = new GetDevListCallBack() {
                                    @Override
                                    public void onGetDevList(List<QvDevice> list) {
                                        emitter.onNext(list);
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onFail(int errCode) {
                                        EmitterUtils.onError(emitter, errCode);
                                    }
                                };
                                HttpUserAuthManager.getInstance().getDevList(manualAccept, new HttpUserAuthManager.OnConnectListener() {
                                    @Override
                                    public void onFail(int reason) {
                                        EmitterUtils.onError(emitter, reason);
                                    }
                                });
                            }
                        });
                    }
                })
                .timeout(timeOut, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mGetDevListCallBack = null;
                    }
                })
                .subscribe(new SimpleAuthObserver<List<QvDevice>>(getDevListCallBack) {
                    @Override
                    public void onNext(List<QvDevice> devices) {
                        mGetDevListCallBack = null;
                        getDevListCallBack.onGetDevList(devices);
                    }
                });
    }

    /**
     * This is the callback-style pattern used by most methods below: store the callback, wait for
     * checkAuthConnect, send the request, and let the reply parser deliver the answer. Here a
     * request-side failure is reported as -1 whatever the reason. A failed connection check
     * reports the code from the error message.
     */
    public void bindDevice(final QvDevice device, final DeviceBindCallBack deviceBindCallBack) {
        mDeviceBindCallBack = deviceBindCallBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().bindDevice(device, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        deviceBindCallBack.onFail(-1);
                        mDeviceBindCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                deviceBindCallBack.onFail(Integer.valueOf(throwable.getMessage()));
                mDeviceBindCallBack = null;
            }
        });
    }

    /**
     * Same as bindDevice, including the fixed -1 for request-side failures. The reply is handled
     * by queryDevBindingResult.
     */
    public void queryDevBindingStatus(final QvDevice device, final DevBindingStatusCallBack devBindingStatusCallBack) {
        mDevBindingStatusCallBack = devBindingStatusCallBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().queryDevBindingStatus(device, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        devBindingStatusCallBack.onFail(-1);
                        mDevBindingStatusCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                devBindingStatusCallBack.onFail(Integer.valueOf(throwable.getMessage()));
                mDevBindingStatusCallBack = null;
            }
        });
    }

    /**
     * Unlike bind, the request-side failure reason is passed on unchanged.
     */
    public void unbindDevice(final QvDevice device, final DevUnbindCallBack devUnbindCallBack) {
        mDevUnbindCallBack = devUnbindCallBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().unbindDevice(device, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        devUnbindCallBack.onFail(reason);
                        mDevUnbindCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                devUnbindCallBack.onFail(Integer.valueOf(throwable.getMessage()));
                mDevUnbindCallBack = null;
            }
        });
    }

    /**
     * Registration runs before any login, so it switches to the current region and waits only for
     * the down channel, not the auth server. The reply arrives through getComResp on the shared
     * mCallBack.
     */
    public void accountRegister(final QvUser user, final int activeWay, final CallBack callBack) {
        mCallBack = callBack;
        connectNewGroup();
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().accountRegister(user, activeWay, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        callBack.onFail(reason);
                        mCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                callBack.onFail(Integer.valueOf(throwable.getMessage()));
                mCallBack = null;
            }
        });
    }

    /**
     * Same region switch and down-channel-only check as accountRegister. The reply is handled by
     * getUserFreeRegister.
     */
    public void userFreeRegister(final QvDevice device, final String pwd, final UserFreeRegisterCallBack userFreeRegisterCallBack) {
        mUserFreeRegisterCallBack = userFreeRegisterCallBack;
        connectNewGroup();
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().userFreeRegister(device, pwd, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        userFreeRegisterCallBack.onFail(reason);
                        mUserFreeRegisterCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                userFreeRegisterCallBack.onFail(Integer.valueOf(throwable.getMessage()));
                mUserFreeRegisterCallBack = null;
            }
        });
    }

    /**
     * Needs an authenticated connection. The reply comes through getComResp on the shared
     * mCallBack.
     */
    public void passwordModify(final String oldPwd, final String newPwd, final CallBack callBack) {
        mCallBack = callBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().passwordModify(oldPwd, newPwd, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        callBack.onFail(reason);
                        mCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                callBack.onFail(Integer.valueOf(throwable.getMessage()));
                mCallBack = null;
            }
        });
    }

    /**
     * Stores the one-shot callback, then throws IllegalStateException before any request is sent
     * when SDKConfig.AUTH_MANAGER_V2 is set. Otherwise it sends the token request and lets
     * getDevDynamicPwdResp answer.
     */
    public void getDevDynamicPwd(final QvDevice device, final DevDynamicPwdGetCallBack devDynamicPwdGetCallBack) {
        mDevDynamicPwdGetCallBack = devDynamicPwdGetCallBack;
        checkAuthVersion();
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().getDevDynamicPwd(device, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        devDynamicPwdGetCallBack.onFail(reason);
                        mDevDynamicPwdGetCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                devDynamicPwdGetCallBack.onFail(Integer.valueOf(throwable.getMessage()));
                mDevDynamicPwdGetCallBack = null;
            }
        });
    }

    /**
     * Registers a standing receiver for every later get-device-token reply. The version check runs
     * first, so in V2 mode nothing is registered and the exception reaches the caller.
     */
    public void receiveDevDynamicPwd(DevDynamicPwdGetCallBack devDynamicPwdGetCallBack) {
        checkAuthVersion();
        mReceiveDevDynamicPwdGetCallBack = devDynamicPwdGetCallBack;
    }

    /**
     * Stores the user and writes the auth type onto that same object, so getPasswordResetResp can
     * repeat the request after a region redirect. It waits only for the down channel.
     */
    public void resetUserPwd(final QvUser user, final String authType, final CallBack callBack) {
        mCallBack = callBack;
        resetUser = user;
        resetUser.setAuthType(authType);
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().resetUserPwd(user, authType, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        callBack.onFail(reason);
                        mCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                callBack.onFail(Integer.valueOf(throwable.getMessage()));
                mCallBack = null;
            }
        });
    }

    /**
     * Resets a password with an auth code received by phone. It is answered through getComResp on
     * mCallBack, with no region-redirect handling.
     */
    public void resetUserPwdByPhone(final String account, final String authCode, final String password, final CallBack callBack) {
        mCallBack = callBack;
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().resetUserPwdByPhone(account, authCode, password, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        callBack.onFail(reason);
                        mCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                callBack.onFail(Integer.valueOf(throwable.getMessage()));
                mCallBack = null;
            }
        });
    }

    /**
     * Switches to the current region before sending, like the registration methods. The type
     * argument is passed to the server unchanged.
     */
    public void sendAuthCodeToPhone(final String account, final String type, final CallBack callBack) {
        mCallBack = callBack;
        connectNewGroup();
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().userAuthByPhone(account, type, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        callBack.onFail(reason);
                        mCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                callBack.onFail(Integer.valueOf(throwable.getMessage()));
                mCallBack = null;
            }
        });
    }

    /**
     * Sends the login code without switching region, so it stays on whatever region is selected.
     */
    public void sendLoginMsgAuthCodeToPhone(final String account, final String type, final CallBack callBack) {
        mCallBack = callBack;
        checkConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().sendLoginMsgAuthCodeToPhone(account, type, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        callBack.onFail(reason);
                        mCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                callBack.onFail(Integer.valueOf(throwable.getMessage()));
                mCallBack = null;
            }
        });
    }

    /**
     * The overloads that take hsDeviceFlag let callers mark HS devices; this shorter form passes
     * null.
     */
    public void deviceModifyName(final String deviceId, final String deviceName, final ResponseCallBack deviceModifyNameResponseCallBack) {
        deviceModifyName(deviceId, deviceName, null, deviceModifyNameResponseCallBack);
    }

    /**
     * The reply is handled by getDeviceModifyNameResp, which reports the server result through
     * onResult.
     */
    public void deviceModifyName(final String deviceId, final String deviceName,
                                 final Integer hsDeviceFlag, final ResponseCallBack deviceModifyNameResponseCallBack) {
        mDeviceModifyNameResponseCallBack = deviceModifyNameResponseCallBack;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().deviceModifyName(deviceId, deviceName, hsDeviceFlag, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        deviceModifyNameResponseCallBack.onFail(reason);
                        mDeviceModifyNameResponseCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                deviceModifyNameResponseCallBack.onFail(Integer.valueOf(throwable.getMessage()));
                mDeviceModifyNameResponseCallBack = null;
            }
        });
    }

    /**
     * Renames one channel of a device. The reply is read as a generic header.
     */
    public void deviceModifyChannel(final String deviceId, final int channel, final String modifyName, final ResponseCallBack response) {
        mDeviceModifyChannelResponseCallBack = response;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().deviceModifyChannel(deviceId, channel, modifyName, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        response.onFail(reason);
                        mDeviceModifyChannelResponseCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                response.onFail(Integer.valueOf(throwable.getMessage()));
                mDeviceModifyChannelResponseCallBack = null;
            }
        });
    }

    /**
     * Sends a friend application with a memo name and message. It is answered by the friend-apply
     * parser.
     */
    public void FriendsAdd(final String accountId, final String account, final String memoName,
                           final String applyMsg, final ResponseCallBack response) {
        mFriendsAddCallBack = response;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsAdd(accountId, account, memoName, applyMsg, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        response.onFail(reason);
                        mFriendsAddCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                response.onFail(Integer.valueOf(throwable.getMessage()));
                mFriendsAddCallBack = null;
            }
        });
    }

    /**
     * The approve value is passed through unchanged. It is answered by the friend-audit parser.
     */
    public void FriendsAuth(final String accountId, final int approve, final ResponseCallBack response) {
        mFriendsAuthCallBack = response;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsAuth(accountId, approve, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        response.onFail(reason);
                        mFriendsAuthCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                response.onFail(Integer.valueOf(throwable.getMessage()));
                mFriendsAuthCallBack = null;
            }
        });
    }

    /**
     * Calls HttpUserAuthManager.FriendsDel and is answered by the friend-del parser.
     */
    public void FriendsDelete(final String accountId, final String account, final ResponseCallBack response) {
        mFriendsDeleteCallBack = response;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsDel(accountId, account, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        response.onFail(reason);
                        mFriendsDeleteCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                response.onFail(Integer.valueOf(throwable.getMessage()));
                mFriendsDeleteCallBack = null;
            }
        });
    }

    /**
     * Answered by getFriendsListResp with the list and the unread count.
     */
    public void getFriendsList(final GetFriendsCallBack response) {
        mGetFriendsListCallBack = response;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().getFriendsList(new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        response.onFail(reason);
                        mGetFriendsListCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                response.onFail(Integer.valueOf(throwable.getMessage()));
                mGetFriendsListCallBack = null;
            }
        });
    }

    /**
     * Answered by getFriendsApplyListResp with the pending applications.
     */
    public void getNewFriendsList(final GetFriendsListCallBack response) {
        mGetNewFriendsListCallBack = response;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().getNewFriendsList(new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        response.onFail(reason);
                        mGetNewFriendsListCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                response.onFail(Integer.valueOf(throwable.getMessage()));
                mGetNewFriendsListCallBack = null;
            }
        });
    }

    /**
     * Answered by the edit-friend-memo parser with the header result.
     */
    public void FriendsMemoNameEdit(final String accountId, final String account,
                                    final String memoName, final ResponseCallBack response) {
        mFriendsMemoEditCallBack = response;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsMemoEdit(accountId, account, memoName, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        response.onFail(reason);
                        mFriendsMemoEditCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                response.onFail(Integer.valueOf(throwable.getMessage()));
                mFriendsMemoEditCallBack = null;
            }
        });
    }

    /**
     * The search reply may yield a null user; see getFriendSearchResp.
     */
    public void FriendsSearch(final String account, final FriendsSearchCallBack response) {
        mFriendsSearchCallBack = response;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsSearch(account, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        response.onFail(reason);
                        mFriendsSearchCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                response.onFail(Integer.valueOf(throwable.getMessage()));
                mFriendsSearchCallBack = null;
            }
        });
    }

    /**
     * Overload that passes a null HS flag.
     */
    public void FriendsDeviceShared(final String umid, final GetFriendsListCallBack response) {
        FriendsDeviceShared(umid, null, response);
    }

    /**
     * Lists the friends a device is shared with, answered by the get-friends-share-to reply.
     */
    public void FriendsDeviceShared(final String umid, final Integer hsDeviceFlag, final GetFriendsListCallBack response) {
        mFriendsDeviceSharedCallBack = response;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsDeviceShared(umid, hsDeviceFlag, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        response.onFail(reason);
                        mFriendsDeviceSharedCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                response.onFail(Integer.valueOf(throwable.getMessage()));
                mFriendsDeviceSharedCallBack = null;
            }
        });
    }

    /**
     * Defaults to autoBeFriend false and no HS flag.
     */
    public void FriendsDeviceAddShare(final String umid, final List<FriendsDeviceAddShareReqContent.Item> list, final ResponseCallBack response) {
        FriendsDeviceAddShare(umid, false, null, list, response);
    }

    public void FriendsDeviceAddShare(final String umid, final boolean autoBeFriend, final Integer hsDeviceFlag,
                                      final List<FriendsDeviceAddShareReqContent.Item> list, final ResponseCallBack response) {
        mFriendsAddShareCallBack = response;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance()
                        .FriendsDeviceAddShare(umid, autoBeFriend, hsDeviceFlag, list, new HttpUserAuthManager.OnConnectListener() {
                            @Override
                            public void onFail(int reason) {
                                response.onFail(reason);
                                mFriendsAddShareCallBack = null;
                            }
                        });
            }

            @Override
            public void onFail(Throwable throwable) {
                response.onFail(Integer.valueOf(throwable.getMessage()));
                mFriendsAddShareCallBack = null;
            }
        });
    }

    /**
     * Overload that passes a null HS flag.
     */
    public void FriendsDeviceAuditShare(final String umid, final String memo, final int audit, final ResponseCallBack response) {
        FriendsDeviceAuditShare(umid, null, memo, audit, response);
    }

    /**
     * Audits a share request. It is answered through the share-device-audit reply.
     */
    public void FriendsDeviceAuditShare(final String umid, final Integer hsDeviceFlag, final String memo,
                                        final int audit, final ResponseCallBack response) {
        mFriendsAuditShareCallBack = response;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsDeviceAuditShare(umid, hsDeviceFlag, memo, audit, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        response.onFail(reason);
                        mFriendsAuditShareCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                response.onFail(Integer.parseInt(throwable.getMessage()));
                mFriendsAuditShareCallBack = null;
            }
        });
    }

    /**
     * Deletes shares by device id strings. friendDeleteDevice does the same with QvDevice objects,
     * and both use one callback field, so only the later of two overlapping calls is notified.
     */
    public void FriendsDeleteDevice(final List<String> list, final ResponseCallBack response) {
        mFriendsDeleteDeviceCallBack = response;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsDeleteDevice(list, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        response.onFail(reason);
                        mFriendsDeleteDeviceCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                response.onFail(Integer.valueOf(throwable.getMessage()));
                mFriendsDeleteDeviceCallBack = null;
            }
        });
    }


    /**
     * QvDevice variant of FriendsDeleteDevice, answered by the same exit-device-share reply.
     */
    public void friendDeleteDevice(final List<QvDevice> list, final ResponseCallBack response) {
        mFriendsDeleteDeviceCallBack = response;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().friendDeleteDevice(list, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        response.onFail(reason);
                        mFriendsDeleteDeviceCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                response.onFail(Integer.valueOf(throwable.getMessage()));
                mFriendsDeleteDeviceCallBack = null;
            }
        });
    }

    /**
     * Overload that passes a null HS flag.
     */
    public void FriendsCancelDeviceShare(final String umid, final FriendsCancelDeviceShareReqContent.FriendsContent friendsContent, final ResponseCallBack response) {
        FriendsCancelDeviceShare(umid, null, friendsContent, response);
    }

    /**
     * Answered by the cancel-friend-share parser.
     */
    public void FriendsCancelDeviceShare(final String umid, final Integer hsDeviceFlag, final FriendsCancelDeviceShareReqContent.FriendsContent friendsContent, final ResponseCallBack response) {
        mFriendsCancelDeviceShareCallBack = response;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsCancelDeviceShare(umid, hsDeviceFlag, friendsContent, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        response.onFail(reason);
                        mFriendsCancelDeviceShareCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                response.onFail(Integer.valueOf(throwable.getMessage()));
                mFriendsCancelDeviceShareCallBack = null;
            }
        });
    }

    /**
     * Changes the nick and is answered by the edit-account-info reply.
     */
    public void AccountInfoModify(final String nick, final ResponseCallBack response) {
        mModifyAccountInfoCallBack = response;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().AccountinfoModify(nick, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        response.onFail(reason);
                        mModifyAccountInfoCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                response.onFail(Integer.valueOf(throwable.getMessage()));
                mModifyAccountInfoCallBack = null;
            }
        });
    }

    /**
     * Overload that passes a null HS flag.
     */
    public void FriendsShareTimeModify(final String accountId, final String account, final String umid, final String weekdays,
                                       final String periods, final ResponseCallBack response) {
        FriendsShareTimeModify(accountId, account, umid, null, weekdays, periods, response);
    }

    /**
     * Answered by the edit-share-time parser.
     */
    public void FriendsShareTimeModify(final String accountId, final String account, final String umid, final Integer hsDeviceFlag,
                                       final String weekdays, final String periods, final ResponseCallBack response) {
        mFriendsShareTimeCallBack = response;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance()
                        .FriendsShareTimeModify(accountId, account, umid, hsDeviceFlag, weekdays, periods, new HttpUserAuthManager.OnConnectListener() {
                            @Override
                            public void onFail(int reason) {
                                response.onFail(reason);
                                mFriendsShareTimeCallBack = null;
                            }
                        });
            }

            @Override
            public void onFail(Throwable throwable) {
                response.onFail(Integer.valueOf(throwable.getMessage()));
                mFriendsShareTimeCallBack = null;
            }
        });
    }

    /**
     * Overload that passes a null HS flag.
     */
    public void FriendsDefaultShareTimeModify(final String umid, final String weekdays,
                                              final String periods, final ResponseCallBack response) {
        FriendsDefaultShareTimeModify(umid, null, weekdays, periods, response);
    }

    /**
     * Answered by the edit-default-share-time parser.
     */
    public void FriendsDefaultShareTimeModify(final String umid, final Integer hsDeviceFlag,
                                              final String weekdays, final String periods, final ResponseCallBack response) {
        mFriendsDefaultShareTimeCallBack = response;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance()
                        .FriendsDefaultShareTimeModify(umid, hsDeviceFlag, weekdays, periods, new HttpUserAuthManager.OnConnectListener() {
                            @Override
                            public void onFail(int reason) {
                                response.onFail(reason);
                                mFriendsDefaultShareTimeCallBack = null;
                            }
                        });
            }

            @Override
            public void onFail(Throwable throwable) {
                response.onFail(Integer.valueOf(throwable.getMessage()));
                mFriendsDefaultShareTimeCallBack = null;
            }
        });
    }

    /**
     * Overload that passes a null HS flag.
     */
    public void FriendsDefaultSharePermissionModify(final String umid, final String powers, final ResponseCallBack response) {
        FriendsDefaultSharePermissionModify(umid, null, powers, response);
    }

    /**
     * Answered by the edit-default-share-power parser.
     */
    public void FriendsDefaultSharePermissionModify(final String umid, final Integer hsDeviceFlag,
                                                    final String powers, final ResponseCallBack response) {
        mFriendsDefaultSharePermissionCallBack = response;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsDefaultSharePermissionModify(umid, hsDeviceFlag, powers, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        response.onFail(reason);
                        mFriendsDefaultSharePermissionCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                response.onFail(Integer.valueOf(throwable.getMessage()));
                mFriendsDefaultSharePermissionCallBack = null;
            }
        });
    }

    /**
     * In the longer overload the HS flag is the second argument, between accountId and account;
     * this form passes null there.
     */
    public void FriendsSharePermissionModify(final String accountId, final String account, final String umid,
                                             final String powers, final ResponseCallBack response) {
        FriendsSharePermissionModify(accountId, null, account, umid, powers, response);
    }

    /**
     * Answered by the edit-share-power parser.
     */
    public void FriendsSharePermissionModify(final String accountId, final Integer hsDeviceFlag, final String account,
                                             final String umid, final String powers, final ResponseCallBack response) {
        mFriendsSharePermissionCallBack = response;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsSharePermissionModify(accountId, hsDeviceFlag, account, umid, powers, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        response.onFail(reason);
                        mFriendsSharePermissionCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                response.onFail(Integer.valueOf(throwable.getMessage()));
                mFriendsSharePermissionCallBack = null;
            }
        });
    }

    /**
     * Overload that passes a null HS flag.
     */
    public void FriendsGetDefaultSharePermissionAndTime(final String umid, final DeviceResponseCallBack response) {
        FriendsGetDefaultSharePermissionAndTime(umid, null, response);
    }

    /**
     * Answered by the get-device-share-config reply, which returns the defaults in a QvDevice.
     */
    public void FriendsGetDefaultSharePermissionAndTime(final String umid, final Integer hsDeviceFlag, final DeviceResponseCallBack response) {
        mFriendsGetDefaultSharePermissionAndTimeCallBack = response;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsGetDefaultSharePermissionAndTime(umid, hsDeviceFlag, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        response.onFail(reason);
                        mFriendsGetDefaultSharePermissionAndTimeCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                response.onFail(Integer.valueOf(throwable.getMessage()));
                mFriendsGetDefaultSharePermissionAndTimeCallBack = null;
            }
        });
    }

    /**
     * Defaults beFriend to 0.
     */
    public void FriendsAddSharedDevices(final String accountId, final String account,
                                        final FriendsAddSharedDevicesReqContent.Devices devices, final ResponseCallBack response) {
        FriendsAddSharedDevices(accountId, account, devices, 0, response);
    }

    /**
     * Answered by the add-device-share parser.
     */
    public void FriendsAddSharedDevices(final String accountId, final String account,
                                        final FriendsAddSharedDevicesReqContent.Devices devices, final int beFriend, final ResponseCallBack response) {
        mFriendsAddSharedDevicesCallBack = response;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsAddSharedDevices(accountId, account, devices, beFriend, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        response.onFail(reason);
                        mFriendsAddSharedDevicesCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                response.onFail(Integer.valueOf(throwable.getMessage()));
                mFriendsAddSharedDevicesCallBack = null;
            }
        });
    }

    /**
     * Answered by the cancel-device-share parser; this overload takes the older device content
     * type.
     */
    public void FriendsCancelSharedDevices(final String accountId, final String account,
                                           final FriendsCancelSharedDevicesContent.Devices devices, final ResponseCallBack response) {
        mFriendsCancelSharedDevicesCallBack = response;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsCancelSharedDevices(accountId, account, devices, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        response.onFail(reason);
                        mFriendsCancelSharedDevicesCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                response.onFail(Integer.valueOf(throwable.getMessage()));
                mFriendsCancelSharedDevicesCallBack = null;
            }
        });
    }

    /**
     * Overload taking the newer device content type. It shares its callback field with the other
     * overload.
     */
    public void FriendsCancelSharedDevices(final String accountId, final String account,
                                           final FriendsCancelSharedDevicesNewContent.Devices devices, final ResponseCallBack response) {
        mFriendsCancelSharedDevicesCallBack = response;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsCancelSharedDevices(accountId, account, devices, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        response.onFail(reason);
                        mFriendsCancelSharedDevicesCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                response.onFail(Integer.valueOf(throwable.getMessage()));
                mFriendsCancelSharedDevicesCallBack = null;
            }
        });
    }

    /**
     * Answered by get-devices-shared with the friend's devices and share settings.
     */
    public void FriendsGetSharedDevices(final String accountId, final String account, final GetDevListCallBack response) {
        mFriendsGetSharedDevice = response;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().FriendsGetSharedDevices(accountId, account, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        response.onFail(reason);
                        mFriendsGetSharedDevice = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                response.onFail(Integer.valueOf(throwable.getMessage()));
                mFriendsGetSharedDevice = null;
            }
        });
    }

    /**
     * Overload that passes a null HS flag.
     */
    public void shareDeviceGetInvitationCode(final String umid, final DeviceResponseCallBack response) {
        shareDeviceGetInvitationCode(umid, null, response);
    }

    /**
     * Answered by generate-share-invitation with the invitation data in a QvDevice.
     */
    public void shareDeviceGetInvitationCode(final String umid, final Integer hsDeviceFlag, final DeviceResponseCallBack response) {
        mShareDeviceGetInvitationCodeCallBack = response;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance().shareDeviceGetInvisitationCode(umid, hsDeviceFlag, new HttpUserAuthManager.OnConnectListener() {
                    @Override
                    public void onFail(int reason) {
                        response.onFail(reason);
                        mShareDeviceGetInvitationCodeCallBack = null;
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                response.onFail(Integer.valueOf(throwable.getMessage()));
                mShareDeviceGetInvitationCodeCallBack = null;
            }
        });
    }

    /**
     * Overload that passes a null HS flag.
     */
    public void shareDeviceAcceptInvitationCode(final String umid, final String ownId,
                                                final String invitationCode, final String wayFrom, final ResponseCallBack response) {
        shareDeviceAcceptInvitationCode(umid, null, ownId, invitationCode, wayFrom, response);
    }

    /**
     * Answered by the accept-share-invitation parser with the header result.
     */
    public void shareDeviceAcceptInvitationCode(final String umid, final Integer hsDeviceFlag, final String ownId,
                                                final String invitationCode, final String wayFrom, final ResponseCallBack response) {
        mShareDeviceAcceptInvitationCallBack = response;
        checkAuthConnect(new CheckAuthCallBack() {
            @Override
            public void onSuccess() {
                HttpUserAuthManager.getInstance()
                        .shareDeviceAcceptInvisitationCode(umid, hsDeviceFlag, ownId, invitationCode, wayFrom, new HttpUserAuthManager.OnConnectListener() {
                            @Override
                            public void onFail(int reason) {
                                response.onFail(reason);
                                mShareDeviceAcceptInvitationCallBack = null;
                            }
                        });
            }

            @Override
            public void onFail(Throwable throwable) {
                response.onFail(Integer.valueOf(throwable.getMessage()));
                mShareDeviceAcceptInvitationCallBack = null;
            }
        });
    }

    /**
     * Overload that passes a null HS flag and returns the Observable unsubscribed.
     */
    public Observable<Integer> deviceModifyMemo(String umid, String memo) {
        return deviceModifyMemo(umid, null, memo);
    }

    /**
     * Returns a cold Observable, so nothing is sent until it is subscribed. Non-zero server
     * results arrive as onNext values, while request failures and the timeOut limit end it with an
     * error. No observeOn is applied here, so the subscriber chooses its threads.
     */
    public Observable<Integer> deviceModifyMemo(final String umid, final Integer hsDeviceFlag, final String memo) {
        return checkAuthConnect()
                .flatMap(new Function<Long, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Long aLong) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                                mDeviceModifyMemoCallBack = new DeviceModifyMemoCallBack() {
                                    @Override
                                    public void onResult(int result) {
                                        emitter.onNext(result);
                                        emitter.onComplete();
                                    }
                                };
                                HttpUserAuthManager.getInstance().
                                        deviceModifyMemo(umid, hsDeviceFlag, memo, new HttpUserAuthManager.OnConnectListener() {
                                            @Override
                                            public void onFail(int reason) {
                                                EmitterUtils.onError(emitter, reason);
                                            }
                                        });
                            }
                        });
                    }
                })
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mDeviceModifyMemoCallBack = null;
                    }
                });
    }

    /**
     * The emitted response may still hold a server failure in its header, since the parser only
     * signals whether parsing succeeded. A parse failure becomes an error with code -1.
     */
    public Observable<NoLoginShareCreateResp> noLoginShareCreate(String deviceId, String groupName, String groupId, String powers) {
        return checkAuthConnect()
                .flatMap(new Function<Long, ObservableSource<NoLoginShareCreateResp>>() {
                    @Override
                    public ObservableSource<NoLoginShareCreateResp> apply(Long aLong) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<NoLoginShareCreateResp>() {
                            @Override
                            public void subscribe(ObservableEmitter<NoLoginShareCreateResp> emitter) throws Exception {
                                mNoLoginShareCreateCallBack = new NoLoginShareCreateCallBack() {
                                    @Override
                                    public void onResult(int result, NoLoginShareCreateResp resp) {
                                        if (result == 0) {
                                            emitter.onNext(resp);
                                            emitter.onComplete();
                                        } else {
                                            EmitterUtils.onError(emitter, result);
                                        }
                                    }
                                };

                                HttpUserAuthManager.getInstance()
                                        .noLoginShareInvitationCreate(deviceId, groupName, groupId, powers, new HttpUserAuthManager.OnConnectListener() {
                                            @Override
                                            public void onFail(int reason) {
                                                EmitterUtils.onError(emitter, reason);
                                            }
                                        });
                            }
                        });
                    }
                })
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mNoLoginShareCreateCallBack = null;
                    }
                });
    }

    /**
     * When needCreate is non-zero, the region switch runs immediately at call time and the chain
     * waits only for the down channel; otherwise it needs an authenticated connection. The first
     * Observable just emits 0, so that this choice is made at subscription.
     */
    public Observable<NoLoginShareAcceptResp> noLoginShareInvitationAccept(String deviceId, String code, String groupName, String wayFrom, int needCreate, String password) {
        if (needCreate != 0) {
            connectNewGroup();
        }
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                emitter.onNext(0);
                emitter.onComplete();
            }
        })
                .flatMap(new Function<Integer, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(Integer integer) throws Exception {
                        if (needCreate != 0) {
                            return checkConnect();
                        } else {
                            return checkAuthConnect();
                        }
                    }
                })
                .flatMap(new Function<Long, ObservableSource<NoLoginShareAcceptResp>>() {
                    @Override
                    public ObservableSource<NoLoginShareAcceptResp> apply(Long aLong) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<NoLoginShareAcceptResp>() {
                            @Override
                            public void subscribe(ObservableEmitter<NoLoginShareAcceptResp> emitter) throws Exception {
                                mNoLoginShareAcceptCallBack = new NoLoginShareAcceptCallBack() {
                                    @Override
                                    public void onResult(int result, NoLoginShareAcceptResp resp) {
                                        if (result == 0) {
                                            emitter.onNext(resp);
                                            emitter.onComplete();
                                        } else {
                                            EmitterUtils.onError(emitter, result);
                                        }
                                    }
                                };
                                HttpUserAuthManager.getInstance().noLoginShareInvitationAccept(deviceId, code, groupName, wayFrom,
                                        needCreate, password, new HttpUserAuthManager.OnConnectListener() {
                                            @Override
                                            public void onFail(int reason) {
                                                EmitterUtils.onError(emitter, reason);
                                            }
                                        });
                            }
                        });
                    }
                })
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mNoLoginShareAcceptCallBack = null;
                    }
                });
    }

    /**
     * Emits the server result, zero or not, as a value.
     */
    public Observable<Integer> noLoginShareInvitationUpdate(final String groupId, final String powers, final String groupName) {
        return checkAuthConnect()
                .flatMap(new Function<Long, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Long aLong) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                                mNoLoginShareUpdateCallBack = new NoLoginShareUpdateCallBack() {
                                    @Override
                                    public void onResult(int result) {
                                        emitter.onNext(result);
                                        emitter.onComplete();
                                    }
                                };
                                HttpUserAuthManager.getInstance().noLoginShareInvitationUpdate(groupId, powers, groupName
                                        , new HttpUserAuthManager.OnConnectListener() {
                                            @Override
                                            public void onFail(int reason) {
                                                EmitterUtils.onError(emitter, reason);
                                            }
                                        });
                            }
                        });
                    }
                })
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mNoLoginShareUpdateCallBack = null;
                    }
                });
    }

    /**
     * Emits the server result of delete-share-group, zero or not, as a value.
     */
    public Observable<Integer> noLoginShareInvitationDelete(final String shareGroupId) {
        return checkAuthConnect()
                .flatMap(new Function<Long, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Long aLong) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                                mNoLoginShareDeleteCallBack = new NoLoginShareDeleteCallBack() {
                                    @Override
                                    public void onResult(int result) {
                                        emitter.onNext(result);
                                        emitter.onComplete();
                                    }
                                };
                                HttpUserAuthManager.getInstance().noLoginShareInvitationDelete(shareGroupId, new HttpUserAuthManager.OnConnectListener() {
                                    @Override
                                    public void onFail(int reason) {
                                        EmitterUtils.onError(emitter, reason);
                                    }
                                });
                            }
                        });
                    }
                })
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mNoLoginShareDeleteCallBack = null;
                    }
                });
    }

    /**
     * Emits the server result of unbind-share-device, zero or not, as a value.
     */
    public Observable<Integer> noLoginShareUnbind(String deviceId) {
        return checkAuthConnect()
                .flatMap(new Function<Long, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Long aLong) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                                mNoLoginShareUnbindBack = new NoLoginShareUnbindBack() {
                                    @Override
                                    public void onResult(int result) {
                                        emitter.onNext(result);
                                        emitter.onComplete();
                                    }
                                };
                                HttpUserAuthManager.getInstance().noLoginShareUnbind(deviceId, new HttpUserAuthManager.OnConnectListener() {
                                    @Override
                                    public void onFail(int reason) {
                                        EmitterUtils.onError(emitter, reason);
                                    }
                                });
                            }
                        });
                    }
                })
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mNoLoginShareUnbindBack = null;
                    }
                });
    }

    /**
     * As in the create chain, result 0 here means the reply parsed.
     */
    public Observable<NoLoginShareListResp> noLoginShareInvitationList(String deviceId) {
        return checkAuthConnect()
                .flatMap(new Function<Long, ObservableSource<NoLoginShareListResp>>() {
                    @Override
                    public ObservableSource<NoLoginShareListResp> apply(Long aLong) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<NoLoginShareListResp>() {
                            @Override
                            public void subscribe(ObservableEmitter<NoLoginShareListResp> emitter) throws Exception {
                                mNoLoginShareListBack = new NoLoginShareListBack() {
                                    @Override
                                    public void onResult(int result, NoLoginShareListResp obj) {
                                        if (result == 0) {
                                            emitter.onNext(obj);
                                            emitter.onComplete();
                                        } else {
                                            EmitterUtils.onError(emitter, result);
                                        }
                                    }
                                };
                                HttpUserAuthManager.getInstance().noLoginShareInvitationList(deviceId, new HttpUserAuthManager.OnConnectListener() {
                                    @Override
                                    public void onFail(int reason) {
                                        EmitterUtils.onError(emitter, reason);
                                    }
                                });
                            }
                        });
                    }
                })
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mNoLoginShareListBack = null;
                    }
                });
    }

    /**
     * As in the create chain, result 0 here means the reply parsed.
     */
    public Observable<NoLoginShareGetLinkResp> noLoginShareGetLink() {
        return checkAuthConnect()
                .flatMap(new Function<Long, ObservableSource<NoLoginShareGetLinkResp>>() {
                    @Override
                    public ObservableSource<NoLoginShareGetLinkResp> apply(Long aLong) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<NoLoginShareGetLinkResp>() {
                            @Override
                            public void subscribe(ObservableEmitter<NoLoginShareGetLinkResp> emitter) throws Exception {
                                mNoLoginShareGetLinkCallBack = new NoLoginShareGetLinkCallBack() {
                                    @Override
                                    public void onResult(int result, NoLoginShareGetLinkResp resp) {
                                        if (result == 0) {
                                            emitter.onNext(resp);
                                            emitter.onComplete();
                                        } else {
                                            EmitterUtils.onError(emitter, result);
                                        }
                                    }
                                };
                                HttpUserAuthManager.getInstance().noLoginShareGetLink(new HttpUserAuthManager.OnConnectListener() {
                                    @Override
                                    public void onFail(int reason) {
                                        EmitterUtils.onError(emitter, reason);
                                    }
                                });
                            }
                        });
                    }
                })
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mNoLoginShareGetLinkCallBack = null;
                    }
                });
    }

    /**
     * Switches to the current region at call time, then waits only for the down channel, because
     * no login exists yet.
     */
    public Observable<ThirdJoinRegisterResp> thirdJoinRegister(String appKey, final String userId, final String password) {
        connectNewGroup();
        return checkConnect()
                .flatMap(new Function<Long, ObservableSource<ThirdJoinRegisterResp>>() {
                    @Override
                    public ObservableSource<ThirdJoinRegisterResp> apply(Long aLong) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<ThirdJoinRegisterResp>() {
                            @Override
                            public void subscribe(ObservableEmitter<ThirdJoinRegisterResp> emitter) throws Exception {
                                mThirdJoinRegisterCallBack = new ThirdJoinRegisterCallBack() {
                                    @Override
                                    public void onResult(int result, ThirdJoinRegisterResp resp) {
                                        if (result == 0) {
                                            emitter.onNext(resp);
                                            emitter.onComplete();
                                        } else {
                                            EmitterUtils.onError(emitter, result);
                                        }
                                    }
                                };
                                HttpUserAuthManager.getInstance().thirdJoinRegister(appKey, userId, password, new HttpUserAuthManager.OnConnectListener() {
                                    @Override
                                    public void onFail(int reason) {
                                        EmitterUtils.onError(emitter, reason);
                                    }
                                });
                            }
                        });
                    }
                })
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mThirdJoinRegisterCallBack = null;
                    }
                });
    }

    /**
     * Turns the reply into a map from device id to the friends that device is shared with.
     * LinkedHashMap keeps the server's device order, and a repeated device id keeps only its last
     * friend list. A null reply gives -1, and a non-zero header result becomes the error code.
     */
    public Observable<Map<String, List<QvUser>>> getAllDeviceShareTo() {
        return checkAuthConnect()
                .flatMap(new Function<Long, ObservableSource<Map<String, List<QvUser>>>>() {
                    @Override
                    public ObservableSource<Map<String, List<QvUser>>> apply(Long aLong) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Map<String, List<QvUser>>>() {
                            @Override
                            public void subscribe(ObservableEmitter<Map<String, List<QvUser>>> emitter) throws Exception {
                                mGetAllDeviceShareToCallBack = new GetAllDeviceShareToCallBack() {
                                    @Override
                                    public void onResult(AllDeviceShareToResp obj) {
                                        if (obj == null) {
                                            EmitterUtils.onError(emitter, -1);
                                            return;
                                        }
                                        if (obj.getHeader().getResult() != 0) {
                                            EmitterUtils.onError(emitter, obj.getHeader().getResult());
                                            return;
                                        }
                                        Map<String, List<QvUser>> map = new LinkedHashMap<>();
                                        for (AllDeviceShareToResp.Device device : obj.getContent().getDevices()) {
                                            List<QvUser> qvUserList = new ArrayList<>(device.getFriends().size());
                                            for (AllDeviceShareToResp.Friend f : device.getFriends()) {
                                                QvUser user = new QvUser();
                                                user.setAccount(f.getAccount());
                                                user.setId(f.getAccountId());
                                                user.setMemoName(f.getMemoName());
                                                user.setPowers(f.getPowers());
                                                user.setWeekdays(f.getWeekdays());
                                                user.setPeriods(f.getPeriods());
                                                user.setShareState(f.getShareState());
                                                qvUserList.add(user);
                                            }
                                            map.put(device.getDeviceId(), qvUserList);
                                        }
                                        emitter.onNext(map);
                                        emitter.onComplete();
                                    }
                                };

                                HttpUserAuthManager.getInstance().getAllDeviceShareTo(new HttpUserAuthManager.OnConnectListener() {
                                    @Override
                                    public void onFail(int reason) {
                                        EmitterUtils.onError(emitter, reason);
                                    }
                                });
                            }
                        });
                    }
                })
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mGetAllDeviceShareToCallBack = null;
                    }
                });
    }

    /**
     * Emits the header result of the device-bind-hs reply.
     */
    public Observable<Integer> bindHsDevice(final QvDevice device) {
        return checkAuthConnect()
                .flatMap(new Function<Long, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Long aLong) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                                mBindHsDeviceCallBack = new BindHsDeviceCallBack() {
                                    @Override
                                    public void onResult(int result) {
                                        emitter.onNext(result);
                                        emitter.onComplete();
                                    }
                                };

                                HttpUserAuthManager.getInstance().bindHsDevice(device, new HttpUserAuthManager.OnConnectListener() {
                                    @Override
                                    public void onFail(int reason) {
                                        EmitterUtils.onError(emitter, reason);
                                    }
                                });
                            }
                        });
                    }
                })
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mBindHsDeviceCallBack = null;
                    }
                });
    }

    /**
     * Emits the header result of the device-info-update-hs reply.
     */
    public Observable<Integer> updateHsDevice(final QvDevice device) {
        return checkAuthConnect()
                .flatMap(new Function<Long, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Long aLong) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                                mUpdateHsDeviceCallBack = new UpdateHsDeviceCallBack() {
                                    @Override
                                    public void onResult(int result) {
                                        emitter.onNext(result);
                                        emitter.onComplete();
                                    }
                                };
                                HttpUserAuthManager.getInstance().updateHsDevice(device, new HttpUserAuthManager.OnConnectListener() {
                                    @Override
                                    public void onFail(int reason) {
                                        EmitterUtils.onError(emitter, reason);
                                    }
                                });
                            }
                        });
                    }
                })
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mUpdateHsDeviceCallBack = null;
                    }
                });
    }

    /**
     * QvDeviceHelper turns the JSON reply into attachment info; a null result from it is reported
     * as -1.
     */
    public Observable<List<QvDeviceAttachmentInfo>> getSubDeviceList(List<String> deviceIds) {
        return checkAuthConnect()
                .flatMap(new Function<Long, ObservableSource<List<QvDeviceAttachmentInfo>>>() {
                    @Override
                    public ObservableSource<List<QvDeviceAttachmentInfo>> apply(Long aLong) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<List<QvDeviceAttachmentInfo>>() {
                            @Override
                            public void subscribe(ObservableEmitter<List<QvDeviceAttachmentInfo>> emitter) throws Exception {
                                mGetSubDeviceListCallBack = new GetSubDeviceListCallBack() {
                                    @Override
                                    public void onResult(GetSubDeviceListResp resp) {
                                        List<QvDeviceAttachmentInfo> list = QvDeviceHelper.getInstance().getAttachmentInfo(resp);
                                        if (list != null) {
                                            emitter.onNext(list);
                                            emitter.onComplete();
                                        } else {
                                            EmitterUtils.onError(emitter, -1);
                                        }
                                    }
                                };
                                HttpUserAuthManager.getInstance().getSubDeviceList(deviceIds, new HttpUserAuthManager.OnConnectListener() {
                                    @Override
                                    public void onFail(int reason) {
                                        EmitterUtils.onError(emitter, reason);
                                    }
                                });
                            }
                        });
                    }
                })
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mGetSubDeviceListCallBack = null;
                    }
                });
    }

    /**
     * Answered by the JSON set-subdev-visibility reply. It emits the header result, or -1 when the
     * JSON cannot be parsed or lacks a header.
     */
    public Observable<Integer> setSubDeviceVisibility(String parentId, List<QvDeviceAttachmentInfo.SubDevice> list) {
        return checkAuthConnect()
                .flatMap(new Function<Long, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(Long aLong) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                                mSetSubDeviceVisibilityCallback = new SetSubDeviceVisibilityCallBack() {
                                    @Override
                                    public void onResult(int result) {
                                        emitter.onNext(result);
                                        emitter.onComplete();
                                    }
                                };
                                HttpUserAuthManager.getInstance().setSubDeviceVisibility(parentId, list, new HttpUserAuthManager.OnConnectListener() {
                                    @Override
                                    public void onFail(int reason) {
                                        EmitterUtils.onError(emitter, reason);
                                    }
                                });
                            }
                        });
                    }
                })
                .timeout(timeOut, TimeUnit.SECONDS)
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mSetSubDeviceVisibilityCallback = null;
                    }
                });
    }


    /**
     * 认证服务器和下输通道都正常
     */
    private Observable<Long> checkAuthConnect() {
        // true asks DownChannelManager to check the auth server as well. This object is passed
        // along, and its isLogin override reports the login flag.
        return DownChannelManager.getInstance().checkConnect(true, this);
    }

    /**
     * Callback adapter for checkAuthConnect: success fires on completion and emitted values are
     * ignored. The error from the check goes to onFail on the main thread.
     */
    private void checkAuthConnect(final CheckAuthCallBack callBack) {
        checkAuthConnect().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Long aLong) {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("等待认证服务器重连超时（超时时间：10)");
                callBack.onFail(e);
            }

            @Override
            public void onComplete() {
                callBack.onSuccess();
            }
        });
    }

    /**
     * Callback adapter for checkConnect. Unlike checkAuthConnect's adapter, success fires on each
     * emitted value and completion is ignored.
     */
    private void checkConnect(final CheckAuthCallBack callBack) {
        checkConnect().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Long aLong) {
                callBack.onSuccess();
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("等待认证服务器重连超时（超时时间：10s）");
                callBack.onFail(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 只要求下输通道正常
     */
    private Observable<Long> checkConnect() {
        // false skips the auth-server check, for calls made before any login exists.
        return DownChannelManager.getInstance().checkConnect(false, this);
    }

    /**
     * Returns null instead of throwing, so callers treat null as a parse failure.
     */
    private <T> T readData(Class<? extends T> cls, String xml) {
        T result = null;
        try {
            result = persister.read(cls, xml);
        } catch (Exception exception) {
            LogUtil.printStackTrace(exception);
        }
        return result;
    }

    /**
     * Gson variant with the same null-on-failure rule.
     */
    private <T> T readJsonData(Class<? extends T> cls, String json) {
        T result = null;
        try {
            result = gson.fromJson(json, cls);
        } catch (Exception exception) {
            LogUtil.printStackTrace(exception);
        }
        return result;
    }

    /**
     * Reports the header result, or -1 when the reply cannot be parsed or has no header. It does
     * nothing when no request of that kind is waiting.
     */
    private void dealWithCommonResp(QvUserAuthCommonInterface callBack, String xml) {
        if (callBack == null) {
            return;
        }

        UserAuthComResp resp = readData(UserAuthComResp.class, xml);
        if (resp != null && resp.getHeader() != null) {
            callBack.onResult(resp.getHeader().getResult());
        } else {
            callBack.onResult(-1);
        }
    }

    /**
     * JSON counterpart of dealWithCommonResp with the same -1 rule.
     */
    private void dealWithCommonJsonResp(final QvUserAuthCommonInterface callBack, String json) {
        if (callBack == null) {
            return;
        }
        UserAuthComResp resp = readJsonData(UserAuthComResp.class, json);
        if (resp != null && resp.getHeader() != null) {
            callBack.onResult(resp.getHeader().getResult());
        } else {
            callBack.onResult(-1);
        }
    }

    /**
     * Switches to the region stored for this account by an earlier login or registration. If the
     * account was never stored, the current region stays. The current group id is only logged.
     */
    public void checkLoginAccountInfo(QvUser targetUser) {
        QvAccountInfo accountInfo = SpUtil.getInstance().getAccountInfo(targetUser.getAccount());
        if (accountInfo != null) {
            int currentGroupId = SpUtil.getInstance().getAddressGroupId();
            int accountGroupId = accountInfo.getGroupId();
            LogUtil.i("now group id = " + currentGroupId + " , account group id = " + accountGroupId);
            QvLocationManager.getInstance().switchToTargetGroup(accountGroupId);
        }
    }

    /**
     * Resets the stored address group id to 0. Login and callback state are untouched.
     */
    public void clearCache() {
        SpUtil.getInstance().setAddressGroupId(0);
    }

    /**
     * Switches to the current region, as done before registration or account creation.
     */
    public void connectNewGroup() {
        QvLocationManager.getInstance().switchToCurrent();
    }

    /**
     * The retry count is only logged; the switch goes straight to the given group.
     */
    public void restartDownChannel(int retryTimes, int groupId) {
        LogUtil.i("restartDownChannel: " + retryTimes + " " + groupId);
        QvLocationManager.getInstance().switchToTargetGroup(groupId);
    }

    public QvUser getQvUser() {
        return qvUser;
    }

    /**
     * Forgets the pending and current users, so initComplete no longer starts a re-login. The
     * login flag is not reset.
     */
    public void cleanQvUser() {
        needLoginUser = null;
        qvUser = null;
    }

    /**
     * Reports the login flag to DownChannelManager.
     */
    @Override
    public boolean isLogin() {
        return islogined;
    }

    /**
     * Guards the dynamic-password calls, which are not available when the V2 auth manager is
     * configured.
     */
    private void checkAuthVersion() {
        if (SDKConfig.AUTH_MANAGER_V2) {
            throw new IllegalStateException("auth manager version v2, this function not available");
        }
    }

    /**
     * Init-listener override registered in initParams, and also called by reLogin. With a user
     * set, it starts a re-login whose callback retries 5 seconds after each failure. Retries stop
     * on the codes -999 and 100100003.
     */
    @Override
    public void initComplete() {
        if (qvUser == null) {
            LogUtil.e("未有账号, 不重新登录");
            return;
        }
        LogUtil.e("重新登录");
        final ReLoginCallBack reLoginCallBack = new ReLoginCallBack() {
            // The anonymous class keeps a reference to itself, so each retry reuses the same
            // callback. That lets retries repeat until a login succeeds or one of the stop codes
            // arrives.
            ReLoginCallBack callBack = this;

            @Override
            public void onSuccess(QvRespHeader respHeader, QvUser user) {
                LogUtil.e("重新登录成功");
            }

            @Override
            public void onFail(int errCode) {
                LogUtil.e("重新登录失败: " + errCode);
                if (errCode == -999 || errCode == 100100003) {
                    return;
                }
                LogUtil.e("尝试重新登录");
                // The delay runs on an io thread and the retry on the main thread. qvUser is read
                // again when the timer fires.
                Observable.timer(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Long aLong) {
                                userReLogin(qvUser, callBack);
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
        };
        userReLogin(qvUser, reLoginCallBack);
    }

    /**
     * Pairs the logged-in user with the reply header, so userLogin's chain can carry both in one
     * emission.
     */
    public static class LoginRet {
        QvUser user;
        QvRespHeader header;

        public LoginRet(QvUser user, QvRespHeader header) {
            this.user = user;
            this.header = header;
        }

        public QvUser getUser() {
            return user;
        }

        public void setUser(QvUser user) {
            this.user = user;
        }

        public QvRespHeader getHeader() {
            return header;
        }

        public void setHeader(QvRespHeader header) {
            this.header = header;
        }
    }

    /**
     * Lets dealWithCommonResp serve every command that answers with only a result code. The empty
     * subinterfaces below just give each field its own type.
     */
    interface QvUserAuthCommonInterface {
        void onResult(int result);
    }

    interface NoLoginShareUnbindBack extends QvUserAuthCommonInterface {
    }

    interface NoLoginShareDeleteCallBack extends QvUserAuthCommonInterface {
    }

    interface NoLoginShareUpdateCallBack extends QvUserAuthCommonInterface {
    }

    interface DeviceModifyMemoCallBack extends QvUserAuthCommonInterface {
    }

    /**
     * The int is 0 when the reply parsed and -1 when it did not; in the second case the response
     * is null.
     */
    interface NoLoginShareListBack {
        void onResult(int result, NoLoginShareListResp resp);
    }

    interface NoLoginShareCreateCallBack {
        void onResult(int result, NoLoginShareCreateResp resp);
    }

    interface NoLoginShareAcceptCallBack {
        void onResult(int result, NoLoginShareAcceptResp resp);
    }

    interface NoLoginShareGetLinkCallBack {
        void onResult(int result, NoLoginShareGetLinkResp resp);
    }

    interface ThirdJoinRegisterCallBack {
        void onResult(int result, ThirdJoinRegisterResp resp);
    }

    /**
     * Receives the parsed reply, or null when parsing failed.
     */
    interface GetAllDeviceShareToCallBack {
        void onResult(AllDeviceShareToResp resp);
    }

    interface GetSubDeviceListCallBack {
        void onResult(GetSubDeviceListResp resp);
    }

    interface SetSubDeviceVisibilityCallBack extends QvUserAuthCommonInterface {
    }

    interface BindHsDeviceCallBack extends QvUserAuthCommonInterface {
    }

    interface UpdateHsDeviceCallBack extends QvUserAuthCommonInterface {
    }

    /**
     * Result of a connection check: onSuccess when the channel is ready, onFail with the check's
     * error.
     */
    private interface CheckAuthCallBack {
        void onSuccess();

        void onFail(Throwable e);
    }

    /**
     * onFail receives -1 for unparsable replies, the server's result code, a request-side reason,
     * or -10015 for a userLogin timeout.
     */
    public interface BaseCallBack {
        void onFail(int errCode);
    }

    public interface UserFreeRegisterCallBack extends BaseCallBack {
        void onSuccess(QvUserFreeRegisterResp resp);
    }

    /**
     * Used by userReLogin and the automatic re-login. onFail gets the server result for refused
     * logins.
     */
    public interface ReLoginCallBack extends BaseCallBack {
        void onSuccess(QvRespHeader respHeader, QvUser user);
    }

    /**
     * onSuccess is called for refused logins too, with the server result in the header. onFail is
     * for request or parse failures and timeouts.
     */
    public interface LoginCallBack extends BaseCallBack {
        void onSuccess(QvRespHeader respHeader, QvUser user);
    }

    /**
     * Gets every reply of the shared mCallBack commands through onSuccess, failures included, so
     * callers check the header's result and command.
     */
    public interface CallBack extends BaseCallBack {
        void onSuccess(QvRespHeader respHeader);
    }

    /**
     * onFail is used for request-side failures and unparsable replies, and onResult for any parsed
     * server answer.
     */
    public interface ResponseCallBack extends BaseCallBack {

        /**
         * 操作结果回调接口
         *
         * @param result 操作结果（0：成功）
         */
        void onResult(int result);
    }

    /**
     * onResult gets the device built from a get-device-token reply with result 0.
     */
    public interface DevDynamicPwdGetCallBack extends BaseCallBack {
        void onResult(QvDevice qvDevice);
    }

    public interface UserAuthCallBack extends BaseCallBack {
        void onResult(int result);
    }

    public interface ServerDataCallBack extends BaseCallBack {
        void onResult(int result);
    }

    /**
     * Also used for a friend's shared devices, where each QvDevice carries share settings.
     */
    public interface GetDevListCallBack extends BaseCallBack {
        void onGetDevList(List<QvDevice> deviceList);
    }

    /**
     * Receives the bind data with its channel count already parsed, defaulting to 1.
     */
    public interface DeviceBindCallBack extends BaseCallBack {
        void onBindDevice(QvDevBindResp qvDevBindResp);
    }

    public interface DevBindingStatusCallBack extends BaseCallBack {
        void onQueryDevBindingStatus(int status);
    }

    /**
     * Receives the server result of an unbind, zero or not.
     */
    public interface DevUnbindCallBack extends BaseCallBack {
        void onUnbindDevice(int result);
    }

    public interface AccountRegisterCallBack extends BaseCallBack {
        void onResult(int result);
    }

    public interface PasswordModifyCallBack extends BaseCallBack {
        void onResult(int result);
    }

    /**
     * May receive null when the search reply has no content.
     */
    public interface FriendsSearchCallBack extends BaseCallBack {
        void onResult(QvUser qvUser);
    }

    /**
     * Used for pending applications and for the friends a device is shared with.
     */
    public interface GetFriendsListCallBack extends BaseCallBack {
        void onResult(List<QvUser> list);
    }

    /**
     * unRead is -1 when the parser returned no response.
     */
    public interface GetFriendsCallBack extends BaseCallBack {
        void onResult(List<QvUser> list, int unRead);
    }

    /**
     * Used for share defaults and invitation codes, with the data packed into a QvDevice.
     */
    public interface DeviceResponseCallBack extends BaseCallBack {
        void onResult(QvDevice device);
    }

    public interface OnDataCallBack extends BaseCallBack {
        void onResult(Objects objects);
    }
}
