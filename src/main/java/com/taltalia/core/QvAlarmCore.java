/*
 * Singleton front end for the alarm service. Each operation returns an RxJava Observable that gets
 * an AlarmApi through checkLogin, sends one request built by AlarmRequestHelper, and then emits 0
 * or a mapped entity, or an error carrying the non-zero header result. checkLogin reuses the
 * session only while the static isLogin flag is set and less than 100 seconds have passed since
 * the last activity; otherwise it runs loginAlarm first. loginAlarm first logs out a different
 * account saved in SpUtil, then resolves the server, loads alarm info, logs in and saves the new
 * session. State shared across calls is the login flag and timestamp, the cached connect URL and
 * the SDKVariates globals set by initParams, initCid and setUserFcmPush, so those must be set
 * before a login runs. Each operation chain ends with one retry gated by a predicate that sleeps
 * and resets the login flag, so chains built on checkLogin log in again when retried.
 */
package com.taltalia.core;

import android.text.TextUtils;

import com.taltalia.alarm.AlarmHandler;
import com.taltalia.devicecache.DeviceCache;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.Alarm.AlarmRequestHelper;
import com.taltalia.qvweb.Alarm.api.AlarmApi;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.Alarm.bean.response.AlarmCommonHandleResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmListDelResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmListQueryResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmListReadedUpdateResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmLoginResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmServerLogoutResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmSimpleResp;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.QvLocationManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

/**
 * 告警SDK核心类，负责所有与告警相关的API请求
 */

public class QvAlarmCore {

    /**
     * Created when the class loads and paired with the private constructor, so currentConnectUrl
     * acts as process-wide state just like the static fields.
     */
    private static QvAlarmCore ourInstance = new QvAlarmCore();
    /**
     * true：云登录过；false：云未登录或当前已退出
     */
    private static boolean isLogin = false;
    /**
     * Milliseconds of the last successful login or the last in-window session check;
     * isInLimitedTime compares against it and overwrites it on every call.
     */
    private static long savedTime = 0;
    /**
     * Given to every retry(count, predicate) below: a failed chain is resubscribed at most once,
     * and only when the predicate returns true.
     */
    private static final int ALARM_RETRY_COUNT = 1;
    /**
     * Base URL for alarm requests. getAlarmApi fills it lazily, loginAlarm saves it with the
     * session, and clear() empties it so the next getAlarmApi resolves it again.
     */
    private String currentConnectUrl;

    /**
     * Returns the single instance created at class load.
     */
    public static QvAlarmCore getInstance() {
        return ourInstance;
    }

    private QvAlarmCore() {
    }

    /**
     * init client id
     *
     */
    public void initParams(String cid, int clientType, String uuid, String notifyLanguage) {
        // Writes global SDKVariates fields; ALARM_CLIENT_ID is saved with the session at login, so
        // this must run before any login.
        SDKVariates.CID = cid;
        SDKVariates.CLIENT_TYPE = clientType;
        SDKVariates.UUID = uuid;
        SDKVariates.NOTIFY_LANGUAGE = notifyLanguage;
        // The client id is "00" followed by the client type, APP_ID and uuid, joined by dashes.
        // For clientType 3, APP_ID "A" and uuid "u1" it is "003-A-u1". APP_ID is read now, so it
        // must already be set.
        SDKVariates.ALARM_CLIENT_ID = "00" + clientType + "-" + SDKVariates.APP_ID + "-" + uuid;
        LogUtil.i("client id = " + SDKVariates.ALARM_CLIENT_ID);
    }

    /**
     * Makes the next checkLogin log in again and the next getAlarmApi look up the server URL anew;
     * the session saved in SpUtil is left as it is.
     */
    public void clear() {
        currentConnectUrl = "";
        isLogin = false;
    }

    /**
     * 设置 fcm push
     *
     */
    public void setUserFcmPush(boolean registered) {
        // Only stores the flag. loginAlarm passes PUSH_TOKEN_TYPE to loadAlarm, so a change takes
        // effect at the next login.
        SDKVariates.PUSH_TOKEN_TYPE = registered ? 1 : 0;
    }

    /**
     * 设置cid
     */
    public void initCid(String cid) {
        //防止重复初始化
        if (TextUtils.isEmpty(cid) || cid.equals(SDKVariates.CID)) return;
        // Reached only for a non-empty cid that differs from the stored one, so repeated calls
        // with the same value send nothing.
        SDKVariates.CID = cid;
        //在登录获取到cid时直接调一次登录接口
        if (!TextUtils.isEmpty(SDKVariates.ACCOUNT_ID)) {
            // When an account id is already known, a changed cid starts a login at once. The
            // result is only logged and the Disposable is not kept, so callers can neither observe
            // nor cancel it.
            loginAlarm().subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Integer ret) {
                    LogUtil.i("init alarm ret " + ret);
                }

                @Override
                public void onError(Throwable e) {
                    // Failures, including one after the retry, end here as a log line; isLogin
                    // stays false, so the next checkLogin logs in again.
                    LogUtil.i("init alarm ret " + e.getMessage());
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * alarm  login
     *
     */
    public Observable<Integer> loginAlarm() {
        // Cleared when the chain is built, not when it is subscribed, so checkLogin treats the
        // session as gone from now until this login succeeds.
        isLogin = false;
        QvUser user = DeviceCache.getCurrentUser();
        // The account id is captured at build time. With no current user, "0" is used for the
        // logout comparison, the alarm load and the saved session.
        final String accountId = (user != null) ? user.getId() : "0";
        LogUtil.i("alarm login account id: " + accountId);
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // Session saved by an earlier successful login. If it belongs to another account,
                // that account is logged out on its stored server address with its stored client
                // id before the new login.
                String lastAccountId = SpUtil.getInstance().getCurrentAlarmLoginAccountId();
                if (!TextUtils.isEmpty(lastAccountId) && !lastAccountId.equals(accountId)) {
                    LogUtil.i("start logout last account: " + lastAccountId);
                    AlarmApi api = RetrofitUtil.getDirectAlarmApi(SpUtil.getInstance().getCurrentAlarmLoginAddress());
                    // With no API for the stored address, the old session is left in place and the
                    // login goes ahead anyway.
                    if (api == null) {
                        LogUtil.e("alarm api is null!");
                        e.onNext(0);
                        e.onComplete();
                        return;
                    }
                    // subscribe returns at once and the outer emitter is completed from these
                    // callbacks, so the login steps wait until the logout has answered.
                    api.alarmServerLogout(AlarmRequestHelper.alarmServerLogoutReq(SpUtil.getInstance()
                            .getCurrentAlarmLoginClient(), lastAccountId)).subscribe(new Observer<AlarmServerLogoutResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(AlarmServerLogoutResp alarmServerLogoutResp) {
                            LogUtil.i("last logout ret: " + alarmServerLogoutResp.getHeader().getResult());
                            // Saved info is cleared only on result 0. On any other result or an
                            // error, the login still continues and the old record stays in SpUtil.
                            if (alarmServerLogoutResp.getHeader().getResult() == 0) {
                                SpUtil.getInstance().clearCurrentAlarmLoginInfo();
                            }
                            e.onNext(0);
                            e.onComplete();
                        }

                        @Override
                        public void onError(Throwable e1) {
                            LogUtil.printStackTrace(e1);
                            e.onNext(0);
                            e.onComplete();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                    return;
                }
                // No stored account, or the same one: there is nothing to log out, so the chain
                // goes straight to the login steps.
                e.onNext(0);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).flatMap(new Function<Integer, ObservableSource<AlarmApi>>() {
            @Override
            public ObservableSource<AlarmApi> apply(Integer integer) throws Exception {
                return getAlarmApi();
            }
        }).flatMap(new Function<AlarmApi, ObservableSource<AlarmHandler.AlarmInfo>>() {
            @Override
            public ObservableSource<AlarmHandler.AlarmInfo> apply(AlarmApi alarmApi) throws Exception {
                // Uses the push token type current at subscription and the account id captured at
                // build time. The AlarmInfo it emits carries the API that the login request goes
                // through.
                return SDKVariates.getCompatManager().loadAlarm(alarmApi, SDKVariates.PUSH_TOKEN_TYPE, accountId);
            }
        })
                .flatMap(new Function<AlarmHandler.AlarmInfo, ObservableSource<AlarmLoginResp>>() {
                    @Override
                    public ObservableSource<AlarmLoginResp> apply(@NonNull AlarmHandler.AlarmInfo alarmInfo) throws Exception {
                        return alarmInfo.getApi().loginAlarm(AlarmRequestHelper.getLoginReq(alarmInfo));
                    }
                })
                .flatMap(new Function<AlarmLoginResp, ObservableSource<Integer>>() {
                    // Turns the login response into 0 or an error. The retry at the end
                    // resubscribes the whole chain, starting from the logout check, once if
                    // checkAlarmLoginRetry allows it.
                    @Override
                    public ObservableSource<Integer> apply(@NonNull final AlarmLoginResp resp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<Integer> e) throws Exception {
                                // A missing header fails with -1 and a non-zero result fails with
                                // that code; both then go to checkAlarmLoginRetry.
                                if (resp.getHeader() == null) {
                                    EmitterUtils.onError(e, -1);
                                    return;
                                }
                                if (resp.getHeader().getResult() != 0) {
                                    EmitterUtils.onError(e, resp.getHeader().getResult());
                                    return;
                                }
                                // Server details are handed to the compat manager only when the
                                // response has them; the login succeeds without them.
                                if (resp.getContent() != null && resp.getContent().getHs() != null) {
                                    AlarmLoginResp.Hs hs = resp.getContent().getHs();
                                    SDKVariates.getCompatManager().save(hs.getRecord(), hs.getServiceIp(),
                                            hs.getCustom(), hs.getType(), hs.getServicePort());
                                }
                                // Saves the URL that getAlarmApi resolved, so a later login of a
                                // different account can log this one out on the right server.
                                SpUtil.getInstance().setCurrentAlarmLoginInfo(currentConnectUrl, accountId, SDKVariates.ALARM_CLIENT_ID);
                                // Flag and timestamp are set together, so the 100-second window in
                                // isInLimitedTime starts from this moment.
                                isLogin = true;
                                savedTime = System.currentTimeMillis();
                                e.onNext(0);
                                e.onComplete();
                            }
                        });
                    }
                }).retry(ALARM_RETRY_COUNT, checkAlarmLoginRetry());
    }

    /**
     * 查询该设备是否设置告警推送
     */
    @Deprecated
    public Observable<Integer> queryAlarmSettings(String deviceID) {
        // Asks without share flag, channel or detail, then reduces the status to 1 when detail is
        // positive and 0 otherwise. With detail absent and ifpush set, detail becomes
        // Long.MAX_VALUE, which yields 1.
        return queryAlarmDetailSettings(deviceID, false, null, 0)
                .map(new Function<QvAlarmStatus, Integer>() {
                    @Override
                    public Integer apply(@NonNull QvAlarmStatus qvAlarmStatus) throws Exception {
                        return qvAlarmStatus.getDetail() > 0 ? 1 : 0;
                    }
                });
    }

    /**
     * 查询该设备的告警推送详细设置
     */
    public Observable<QvAlarmStatus> queryAlarmSettings(String deviceID, boolean isHsDevice) {
        // Asks for detailed settings (ifDetail 1) with no channel given.
        return queryAlarmDetailSettings(deviceID, isHsDevice, null, 1);
    }

    /**
     * Same request, but for the given channel.
     */
    public Observable<QvAlarmStatus> queryAlarmSettings(String deviceID, boolean isHsDevice, Integer channel) {
        return queryAlarmDetailSettings(deviceID, isHsDevice, channel, 1);
    }

    /**
     * ifShare is sent as 1 or 0 and copied unchanged into the returned status.
     */
    private Observable<QvAlarmStatus> queryAlarmDetailSettings(final String deviceID, final boolean ifShare,
                                                               final Integer channel, final int ifDetail) {
        // checkLogin supplies the API, logging in first if the flag is clear or the 100-second
        // window has passed.
        return checkLogin().flatMap(new Function<AlarmApi, ObservableSource<AlarmCommonHandleResp>>() {
            @Override
            public ObservableSource<AlarmCommonHandleResp> apply(@NonNull AlarmApi alarmApi) throws Exception {
                return alarmApi.queryAlarmSettings(AlarmRequestHelper
                        .getAlarmSettingsQueryReq(deviceID, ifShare ? 1 : 0, channel, ifDetail));
            }
        }).flatMap(new Function<AlarmCommonHandleResp, ObservableSource<QvAlarmStatus>>() {
            @Override
            public ObservableSource<QvAlarmStatus> apply(@NonNull final AlarmCommonHandleResp alarmCommonHandleResp) throws Exception {
                return Observable.create(new ObservableOnSubscribe<QvAlarmStatus>() {
                    @Override
                    public void subscribe(ObservableEmitter<QvAlarmStatus> e) throws Exception {
                        // A non-zero result fails the chain with that code, which checkAlarmRetry
                        // may turn into one retry after a fresh login.
                        if (alarmCommonHandleResp.getHeader().getResult() != 0) {
                            EmitterUtils.onError(e, alarmCommonHandleResp.getHeader().getResult());
                            return;
                        }
                        AlarmCommonHandleResp.Content content = alarmCommonHandleResp.getContent();
                        // When the server sends no detail, ifpush decides: 0 gives detail 0, any
                        // other value gives Long.MAX_VALUE, every bit but the sign bit set. The
                        // enabled flag is ifpush != 0 in both cases.
                        QvAlarmStatus alarmStatus = new QvAlarmStatus(
                                content.getDetail() != null ? content.getDetail()
                                        : (content.getIfpush() != 0 ? Long.MAX_VALUE : 0),
                                ifShare, content.getIfpush() != 0);
                        LogUtil.i("detail: " + Long.toBinaryString(alarmStatus.getDetail()));
                        e.onNext(alarmStatus);
                        e.onComplete();
                    }
                });
            }
        }).retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }

    /**
     * 设置告警推送
     *
     * @param deviceID 设备ID
     * @param opcode  0表示关闭，1表示开启
     */
    @Deprecated
    public Observable<Integer> setAlarmPush(String deviceID, int opcode) {
        // Sends only on or off, with share flag 0 and no device kind, channel or detail.
        return setAlarmPush(deviceID, null, opcode, 0, null, null);
    }

    /**
     * oldAlarmStatus must not be null. Its enable flag, share flag and detail mask are exactly
     * what is sent, so it must already hold the values to apply.
     */
    public Observable<Integer> setAlarmPush(String deviceID, QvAlarmStatus oldAlarmStatus) {
        return setAlarmPush(deviceID, null,
                oldAlarmStatus.isEnable() ? 1 : 0, oldAlarmStatus.getIfShare() ? 1 : 0, null,
                oldAlarmStatus.getDetail());
    }

    /**
     * Same as above, also passing a device kind flag and a channel through; either may be null.
     */
    public Observable<Integer> setAlarmPush(String deviceID, Integer isHsDevice, Integer channel,
                                            QvAlarmStatus oldAlarmStatus) {
        return setAlarmPush(deviceID, isHsDevice, oldAlarmStatus.isEnable() ? 1 : 0,
                oldAlarmStatus.getIfShare() ? 1 : 0, channel, oldAlarmStatus.getDetail());
    }

    /**
     * Shared by every setAlarmPush form. It logs detail in binary, or an empty string when detail
     * is null.
     */
    private Observable<Integer> setAlarmPush(final String deviceID, final Integer isHsDevice, final int opcode,
                                             final int ifShare, final Integer channel, final Long detail) {
        LogUtil.i("setAlarmPush: " + deviceID + " " + opcode + " " + ifShare + " "
                + ((detail != null) ? Long.toBinaryString(detail) : ""));
        return checkLogin().flatMap(new Function<AlarmApi, ObservableSource<AlarmCommonHandleResp>>() {
            @Override
            public ObservableSource<AlarmCommonHandleResp> apply(@NonNull AlarmApi alarmApi) throws Exception {
                return alarmApi.setAlarmPush(AlarmRequestHelper.getAlarmSettingsReq(deviceID, isHsDevice,
                        opcode, ifShare, channel, detail));
            }
        }).flatMap(new Function<AlarmCommonHandleResp, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(@NonNull final AlarmCommonHandleResp alarmCommonHandleResp) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                        // Only the header result is read; on 0 the chain emits 0 and completes.
                        if (alarmCommonHandleResp.getHeader().getResult() != 0) {
                            EmitterUtils.onError(e, alarmCommonHandleResp.getHeader().getResult());
                            return;
                        }
                        e.onNext(0);
                        e.onComplete();
                    }
                });
            }
        }).retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }

    /**
     * 查询告警列表
     *
     * @param maxID    最大ID
     * @param pageNum  页码
     * @param pageLine 一页显示的条数
     * @param devID    设备ID
     * @param msgType  事件类型
     * @param day      日期，如果传入则查询该天，若为空则查询全部
     */
    public Observable<QvAlarmMsg> queryAlarmInfo(String maxID, int pageNum, int pageLine, String devID, String msgType,
                                                 String day) {
        // A null or empty day means no time bounds (both empty strings). Otherwise the day is
        // widened to its first and last second, e.g. day D gives "D 00:00:00" to "D 23:59:59".
        String startTime, endTime;
        if (TextUtils.isEmpty(day)) {
            startTime = endTime = "";
        } else {
            startTime = day + " 00:00:00";
            endTime = day + " 23:59:59";
        }
        return queryAlarmInfo(maxID, pageNum, pageLine, devID, msgType, startTime, endTime);
    }

    /**
     * 查询告警列表
     *
     * @param maxID     最大ID
     * @param pageNum   页码
     * @param pageLine  一页显示的条数
     * @param devID     设备ID
     * @param eventType 事件类型
     * @param startTime 起始时间
     * @param endTime   结束时间
     */
    public Observable<QvAlarmMsg> queryAlarmInfo(String maxID, int pageNum, int pageLine, String devID, String eventType,
                                                 String startTime, String endTime) {
        // Wraps the single device id and event type in one-element lists, null values included,
        // and delegates to the list form.
        List<String> devIDList = new ArrayList<>(1);
        devIDList.add(devID);
        List<String> eventTypeList = new ArrayList<>(1);
        eventTypeList.add(eventType);
        return queryAlarmInfo(maxID, pageNum, pageLine, devIDList, eventTypeList, startTime, endTime);
    }

    /**
     * 查询告警列表
     *
     * @param maxId         最大ID
     * @param pageNum       页码
     * @param pageLineNum   一页显示的条数
     * @param devIdList     设备ID
     * @param eventTypeList 事件类型
     * @param beginTime     起始时间
     * @param endTime       结束时间
     */
    public Observable<QvAlarmMsg> queryAlarmInfo(final String maxId,
                                                 final int pageNum,
                                                 final int pageLineNum,
                                                 final List<String> devIdList,
                                                 final List<String> eventTypeList,
                                                 final String beginTime,
                                                 final String endTime) {
        return checkLogin().flatMap(new Function<AlarmApi, ObservableSource<AlarmListQueryResp>>() {
            @Override
            public ObservableSource<AlarmListQueryResp> apply(@NonNull AlarmApi alarmApi) throws Exception {
                return alarmApi.queryAlarmList(AlarmRequestHelper.getQueryAlarmListReq(
                        maxId, pageNum, pageLineNum, devIdList, eventTypeList, beginTime, endTime));
            }
        }).flatMap(new Function<AlarmListQueryResp, ObservableSource<QvAlarmMsg>>() {
            @Override
            public ObservableSource<QvAlarmMsg> apply(@NonNull final AlarmListQueryResp alarmListQueryResp) throws Exception {
                return Observable.create(new ObservableOnSubscribe<QvAlarmMsg>() {
                    @Override
                    public void subscribe(ObservableEmitter<QvAlarmMsg> e) throws Exception {
                        // This response's result is read from getRespHeader, where the other
                        // responses use getHeader.
                        if (alarmListQueryResp.getRespHeader().getResult() != 0) {
                            EmitterUtils.onError(e, alarmListQueryResp.getRespHeader().getResult());
                            return;
                        }
                        QvAlarmMsg qvAlarmMsg = new QvAlarmMsg();
                        // Each server item is copied field by field into a new QvAlarmMsgItem, in
                        // server order.
                        List<AlarmListQueryResp.AlarmItem> itemList = alarmListQueryResp.getContent().getRecord().getAlarmList();
                        List<QvAlarmMsgItem> qvAlarmMsgItems = new ArrayList<>();
                        for (AlarmListQueryResp.AlarmItem item : itemList) {
                            QvAlarmMsgItem qvAlarmMsgItem = new QvAlarmMsgItem();
                            qvAlarmMsgItem.setId(item.getId());
                            qvAlarmMsgItem.setAlarmId(item.getAlarmid());
                            qvAlarmMsgItem.setDevId(item.getDevid());
                            qvAlarmMsgItem.setChNum(item.getChno());
                            qvAlarmMsgItem.setChName(item.getChname());
                            qvAlarmMsgItem.setEvent(item.getEvent());
                            qvAlarmMsgItem.setTime(item.getTime());
                            qvAlarmMsgItem.setAlarmState(item.getAlarmstate());
                            qvAlarmMsgItem.setAlarmInfo(item.getAlarminfo());
                            qvAlarmMsgItem.setMsgState(item.getMsgstate());
                            qvAlarmMsgItem.setMsgSaveType(item.getMsgsavetype());
                            // Sensor channel, id and name are set only when the item has a sensor;
                            // otherwise they keep whatever a new QvAlarmMsgItem holds.
                            if (item.getSensor() != null) {
                                qvAlarmMsgItem.setSensorChannel(item.getSensor().getChannel());
                                qvAlarmMsgItem.setSensorId(item.getSensor().getId());
                                qvAlarmMsgItem.setSensorName(item.getSensor().getName());
                            }
                            qvAlarmMsgItem.setSource(item.getSource());
                            qvAlarmMsgItem.setSourceName(item.getSourceName());
                            qvAlarmMsgItem.setResUrl(item.getResUrl());
                            qvAlarmMsgItem.setSubResUrl(item.getSubResUrl());
                            qvAlarmMsgItems.add(qvAlarmMsgItem);
                        }
                        qvAlarmMsg.setList(qvAlarmMsgItems);
                        // Max id, unread count and total count come from the response content
                        // beside the list, not from counting the items on this page.
                        qvAlarmMsg.setMaxId(alarmListQueryResp.getContent().getMaxid());
                        qvAlarmMsg.setUnreadCnt(alarmListQueryResp.getContent().getUnreadcnt());
                        qvAlarmMsg.setTotalCnt(alarmListQueryResp.getContent().getTotoalcnt());
                        e.onNext(qvAlarmMsg);
                        e.onComplete();
                    }
                });
            }
        }).retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }

    /**
     * 删除告警信息
     *
     * @param alarmIds 告警ID
     */
    public Observable<Integer> deleteAlarmList(final List<String> alarmIds) {
        // Deletes by explicit alarm ids; delAlarmList below deletes by device, event type and day
        // through the same endpoint and the same result check.
        return checkLogin().flatMap(new Function<AlarmApi, ObservableSource<AlarmListDelResp>>() {
            @Override
            public ObservableSource<AlarmListDelResp> apply(@NonNull AlarmApi alarmApi) throws Exception {
                return alarmApi.deleteAlarmList(AlarmRequestHelper.getDelAlarmListReq(alarmIds));
            }
        }).flatMap(new Function<AlarmListDelResp, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(@NonNull final AlarmListDelResp alarmResp) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                        if (alarmResp.getHeader().getResult() != 0) {
                            EmitterUtils.onError(emitter, alarmResp.getHeader().getResult());
                            return;
                        }
                        emitter.onNext(0);
                        emitter.onComplete();
                    }
                });
            }
        }).retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }

    /**
     * 删除告警信息
     *
     * @param deviceId  设备ID
     * @param eventType 消息类型
     * @param day       日期
     */
    public Observable<Integer> delAlarmList(final String deviceId, final String eventType, final String day) {
        // Builds the delete request from device id, event type and day instead of ids; the reply
        // is checked the same way.
        return checkLogin().flatMap(new Function<AlarmApi, ObservableSource<AlarmListDelResp>>() {
            @Override
            public ObservableSource<AlarmListDelResp> apply(@NonNull AlarmApi alarmApi) throws Exception {
                return alarmApi.deleteAlarmList(AlarmRequestHelper.getDelAlarmListReq(deviceId, eventType, day));
            }
        }).flatMap(new Function<AlarmListDelResp, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(@NonNull final AlarmListDelResp alarmResp) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                        if (alarmResp.getHeader().getResult() != 0) {
                            EmitterUtils.onError(emitter, alarmResp.getHeader().getResult());
                            return;
                        }
                        emitter.onNext(0);
                        emitter.onComplete();
                    }
                });
            }
        }).retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }

    /**
     * 更新告警信息 -> 标记已读告警
     *
     * @param alarmIds 告警ID
     */
    public Observable<Integer> updateAlarmListReaded(final List<String> alarmIds) {
        // Marks the given ids as read; alarmSetRecordState instead sets a chosen state on record
        // entries.
        return checkLogin().flatMap(new Function<AlarmApi, ObservableSource<AlarmListReadedUpdateResp>>() {
            @Override
            public ObservableSource<AlarmListReadedUpdateResp> apply(@NonNull AlarmApi alarmApi) throws Exception {
                return alarmApi.updateReadedAlarmList(AlarmRequestHelper
                        .getUpdateAlarmListReadedReq(alarmIds));
            }
        }).flatMap(new Function<AlarmListReadedUpdateResp, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(@NonNull final AlarmListReadedUpdateResp alarmListReadedUpdateResp) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                        if (alarmListReadedUpdateResp.getHeader().getResult() != 0) {
                            EmitterUtils.onError(emitter, alarmListReadedUpdateResp
                                    .getHeader().getResult());
                            return;
                        }
                        emitter.onNext(0);
                        emitter.onComplete();
                    }
                });
            }
        }).retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }

    /**
     * alarm server logout
     *
     */
    public Observable<Integer> alarmServerLogout(final String clientId, final String accountId) {
        // Goes through checkLogin like the other requests, so with an expired or cleared session
        // it logs in before sending the logout.
        return checkLogin().flatMap(new Function<AlarmApi, ObservableSource<AlarmServerLogoutResp>>() {
            @Override
            public ObservableSource<AlarmServerLogoutResp> apply(@NonNull AlarmApi alarmApi) throws Exception {
                return alarmApi.alarmServerLogout(AlarmRequestHelper.alarmServerLogoutReq(clientId, accountId));
            }
        }).flatMap(new Function<AlarmServerLogoutResp, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(@NonNull final AlarmServerLogoutResp resp) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Integer> e) throws Exception {
                        if (resp.getHeader().getResult() != 0) {
                            EmitterUtils.onError(e, resp.getHeader().getResult());
                            return;
                        }
                        // On success, the saved session is dropped only when it belongs to the
                        // account logged out here, while clear() always resets the in-memory flag
                        // and URL.
                        String lastAccountId = SpUtil.getInstance().getCurrentAlarmLoginAccountId();
                        if (!TextUtils.isEmpty(lastAccountId) && lastAccountId.equals(accountId)) {
                            SpUtil.getInstance().clearCurrentAlarmLoginInfo();
                        }
                        clear();
                        e.onNext(0);
                        e.onComplete();
                    }
                });
            }
        }).retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }

    /**
     * Does not go through checkLogin: it builds its API from currentConnectUrl as it stands when
     * the chain is built. clear() leaves that value empty, and nothing here resolves it.
     */
    public Observable<Integer> alarmSendTestMessage(final String uid, final String time, final int alarmId,
                                                    final int alarmType) {
        return RetrofitUtil.getAlarmTestApi(currentConnectUrl).flatMap(
                new Function<AlarmApi, ObservableSource<AlarmSimpleResp>>() {
                    @Override
                    public ObservableSource<AlarmSimpleResp> apply(AlarmApi alarmApi) throws Exception {
                        return alarmApi.sendTestMessage(AlarmRequestHelper
                                .sendTestMessage(uid, time, alarmId, alarmType));
                    }
                }
        ).flatMap(new Function<AlarmSimpleResp, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(final AlarmSimpleResp alarmSimpleResp) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                        // Same result check as elsewhere: non-zero becomes an error with that
                        // code, and 0 emits 0.
                        if (alarmSimpleResp.getHeader().getResult() != 0) {
                            EmitterUtils.onError(e, alarmSimpleResp.getHeader().getResult());
                            return;
                        }
                        e.onNext(0);
                        e.onComplete();
                    }
                });
            }
        }).retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }

    /**
     * 设置告警信息已读和未读状态
     *
     */
    public Observable<Integer> alarmSetRecordState(final int state,
                                                   final List<AlarmSetRecordStateReqContent.Record> recordArrayList) {
        // The state-change reply is typed as AlarmListDelResp; only its header result is checked.
        return checkLogin().flatMap(new Function<AlarmApi, ObservableSource<AlarmListDelResp>>() {
            @Override
            public ObservableSource<AlarmListDelResp> apply(AlarmApi alarmApi) throws Exception {
                return alarmApi.setRecordState(AlarmRequestHelper.setRecordState(state, recordArrayList));
            }
        }).flatMap(new Function<AlarmListDelResp, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(final AlarmListDelResp alarmResp) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                        if (alarmResp.getHeader().getResult() != 0) {
                            EmitterUtils.onError(e, alarmResp.getHeader().getResult());
                            return;
                        }
                        e.onNext(0);
                        e.onComplete();
                    }
                });
            }
        }).retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }

    /**
     * Observable.just on the io scheduler defers the isLogin and time check to subscription time.
     * A resubscription by retry therefore decides afresh and logs in again after a predicate has
     * cleared the flag.
     */
    private Observable<AlarmApi> checkLogin() {
        return Observable.just(0).subscribeOn(Schedulers.io())
                .flatMap(new Function<Integer, ObservableSource<AlarmApi>>() {
                    @Override
                    public ObservableSource<AlarmApi> apply(Integer integer) throws Exception {
                        // isInLimitedTime runs only when isLogin is true, and it also refreshes
                        // savedTime. For example, a call 90 s after the last one reuses the
                        // session, while a call 110 s after it clears the cookie and logs in.
                        if (isLogin && isInLimitedTime()) {
                            return getAlarmApi();
                        } else {
                            // After the fresh login, getAlarmApi returns the API for the URL that
                            // login resolved and saved.
                            return loginAlarm().flatMap(new Function<Integer, ObservableSource<AlarmApi>>() {
                                @Override
                                public ObservableSource<AlarmApi> apply(Integer integer) throws Exception {
                                    return getAlarmApi();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Retry rule for ordinary requests. For HttpException the code is the HTTP status; otherwise
     * the message is parsed as an integer. Anything that cannot be parsed leaves 0, which takes
     * the non-404 path.
     */
    private Predicate<Throwable> checkAlarmRetry() {
        return new Predicate<Throwable>() {
            @Override
            public boolean test(Throwable t) throws Exception {
                int errorCode = 0;
                try {
                    if (t instanceof HttpException) {
                        HttpException ex = (HttpException) t;
                        errorCode = ex.response().code();
                    } else {
                        errorCode = Integer.parseInt(t.getMessage());
                    }
                } catch (Exception e) {
                }
                LogUtil.i("alarm retry check: " + t.toString() + "; code = " + errorCode);
                // On non-404 it drops the cookie, the cached URL and the login flag, asks the
                // location manager to look up the service again, and waits 1 s; chains built on
                // checkLogin then log in afresh and resolve the URL again in getAlarmApi.
                if (errorCode != 404) {
                    CookieHelper.getInstance().clearAlarmCookie();
                    clear();
                    QvLocationManager.getInstance().researchCurrentService();
                    try {
                        // The sleep blocks the thread that delivered the error. An interrupt
                        // returns false, so the error goes to the subscriber instead of being
                        // retried.
                        Thread.sleep(1000);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                } else {
                    // On 404 the URL is kept; only the cookie and login flag are cleared, so the
                    // retry logs in again after 2 s.
                    CookieHelper.getInstance().clearAlarmCookie();
                    isLogin = false;
                    try {
                        Thread.sleep(2000);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }
            }
        };
    }

    /**
     * Retry rule for loginAlarm, extracting the code the same way as checkAlarmRetry.
     */
    private Predicate<Throwable> checkAlarmLoginRetry() {
        return new Predicate<Throwable>() {
            @Override
            public boolean test(Throwable t) throws Exception {
                int errorCode = 0;
                try {
                    if (t instanceof HttpException) {
                        HttpException ex = (HttpException) t;
                        errorCode = ex.response().code();
                    } else {
                        errorCode = Integer.parseInt(t.getMessage());
                    }
                } catch (Exception e) {
                }
                LogUtil.i("alarm retry check: " + t.toString() + "; code = " + errorCode);
                // On non-404 here, the cookie and currentConnectUrl are kept; only the login flag
                // is cleared and a new service lookup requested before a 2 s wait.
                if (errorCode != 404) {
                    isLogin = false;
                    QvLocationManager.getInstance().researchCurrentService();
                    try {
                        Thread.sleep(2000);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                } else {
                    // 404 is handled as in checkAlarmRetry: cookie cleared, flag reset, then a 2 s
                    // wait.
                    CookieHelper.getInstance().clearAlarmCookie();
                    isLogin = false;
                    try {
                        Thread.sleep(2000);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }
            }
        };
    }

    /**
     * Sliding window of 100 * 1000 ms measured from savedTime. Once it is exceeded, the alarm
     * cookie is cleared and false is returned.
     */
    private static boolean isInLimitedTime() {
        boolean ret = true;
        long currentTime = System.currentTimeMillis();
        if ((currentTime - savedTime) > (100 * 1000)) {
            LogUtil.i("alarm time out: " + (currentTime - savedTime));
            CookieHelper.getInstance().clearAlarmCookie();
            ret = false;
        }
        // Moves the timestamp to now on every call, expired or not, so each in-window check
        // extends the window. Checks at 0, 80 and 160 s all pass; a check 101 s after the previous
        // one fails.
        savedTime = currentTime;
        return ret;
    }

    /**
     * Resolves the URL once from the location manager and reuses it until clear() empties it; both
     * loginAlarm and checkLogin get their API through here.
     */
    public Observable<AlarmApi> getAlarmApi() {
        if (TextUtils.isEmpty(currentConnectUrl)) {
            currentConnectUrl = QvLocationManager.getInstance().getCurrentUrl(1);
        }
        return RetrofitUtil.getAlarmApi(currentConnectUrl);
    }
}
