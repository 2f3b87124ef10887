/*
 * Wraps each camera setting and query as an RxJava chain. RetrofitUtil.getDeviceApi(device) emits
 * a DeviceApi, DeviceRequestHelp builds the request for it, and a second flatMap turns the
 * device's response into an app entity, a String, a Boolean or an Integer. Most response bodies
 * carry an error field: a non-zero value usually goes to EmitterUtils.onError, and plain setters
 * share getComRespFunction, which emits 0 on success. A few methods call
 * RetrofitUtil.getDirectDeviceApi and block on execute(), returning numeric status codes instead.
 * Private helpers at the end map device strings such as mirror, video-switch and TF-card states to
 * integers.
 */
package com.taltalia.qvweb.device;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.api.OnPTZRunningListener;
import com.taltalia.qvweb.device.bean.json.respond.QvBaseJsonRespond;
import com.taltalia.qvweb.device.bean.requset.AlarmProgramScheduleContent;
import com.taltalia.qvweb.device.bean.requset.DeletePTZPresetContent;
import com.taltalia.qvweb.device.bean.requset.SetCryingDetectionContent;
import com.taltalia.qvweb.device.bean.requset.SetFpsContent;
import com.taltalia.qvweb.device.bean.requset.SetPTZPresetPositionContent;
import com.taltalia.qvweb.device.bean.requset.SetTimeZoneContent;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.bean.respond.ComRes;
import com.taltalia.qvweb.device.bean.respond.DeviceAllInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceFpsResp;
import com.taltalia.qvweb.device.bean.respond.DeviceInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceQrCodeResp;
import com.taltalia.qvweb.device.bean.respond.DeviceTimeTileResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUpgradeProcessResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUpgradeStatusResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUpgradeVersionResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmProgramResp;
import com.taltalia.qvweb.device.bean.respond.GetCryingDetectionResp;
import com.taltalia.qvweb.device.bean.respond.GetDeviceAttachmentResp;
import com.taltalia.qvweb.device.bean.respond.GetDeviceSecretResp;
import com.taltalia.qvweb.device.bean.respond.GetHumanDetectionResp;
import com.taltalia.qvweb.device.bean.respond.GetHumantraceInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetMotionDetectionResp;
import com.taltalia.qvweb.device.bean.respond.GetMoveDetectionInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetNetworkConfigResp;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetResp;
import com.taltalia.qvweb.device.bean.respond.GetSmartLightInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetTimeZoneResp;
import com.taltalia.qvweb.device.bean.respond.GetWifiListResp;
import com.taltalia.qvweb.device.bean.respond.ModifyDevOuterAuthCodeResp;
import com.taltalia.qvweb.device.bean.respond.PanTiltControlStateResp;
import com.taltalia.qvweb.device.bean.respond.RecordMessageRes;
import com.taltalia.qvweb.device.bean.respond.RecordSessionRes;
import com.taltalia.qvweb.device.bean.respond.ScreenFlipStateGetRes;
import com.taltalia.qvweb.device.bean.respond.SetTfCardFormatResp;
import com.taltalia.qvweb.device.bean.respond.SystemAbilityInfoResp;
import com.taltalia.qvweb.device.bean.respond.TfCardInfoResp;
import com.taltalia.qvweb.device.bean.respond.VideoProgramResp;
import com.taltalia.qvweb.device.bean.respond.VideoSwitchStateRes;
import com.taltalia.qvweb.device.entity.QvDeviceAbilityInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCryingDetectionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceMotionDetectionInfo;
import com.taltalia.qvweb.device.entity.QvDevicePanTiltControlState;
import com.taltalia.qvweb.device.entity.QvDeviceScreenFlipState;
import com.taltalia.qvweb.device.entity.QvDeviceSmartLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSummerTime;
import com.taltalia.qvweb.device.entity.QvDeviceTfCardInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoSwitchState;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;
import com.taltalia.qvweb.publico.utils.HttpUtils;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Has no instance fields. Each call's data lives in the final parameters captured by its anonymous
 * RxJava functions. Requests are built and sent inside flatMap, so they go out only after the
 * DeviceApi observable emits, which happens after a caller subscribes to the returned Observable.
 */
public class HttpDeviceManager {

    /**
     * Lazy holder idiom: the JVM initializes this nested class once, on the first getInstance()
     * call, so every caller shares one instance without explicit locking.
     */
    private static class SingletonHolder {
        private static final HttpDeviceManager instance = new HttpDeviceManager();
    }

    /**
     * Returns the one shared instance created by SingletonHolder. Because the class keeps no
     * per-device state, callers may pass any QvDevice to any method on this same object.
     */
    public static HttpDeviceManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Private so that getInstance() is the only way to obtain an instance.
     */
    private HttpDeviceManager() {

    }

    /**
     * 获取录像信息
     *
     * @param device 设备
     * @param param  搜索录像入参
     * @return 录像信息
     */

    public Observable<QvSearchMedia> getRecordMessage(final QvDevice device, final QvSearchParam param) {
        // Fetches recordings in two phases. The first request opens a record session on the
        // device, and the session id it returns drives a paging loop that collects every
        // FileRecord. The collected list is turned into a start-time-sorted QvSearchMedia, and
        // results are delivered on the Android main thread.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<RecordSessionRes>>() {
                    @Override
                    public ObservableSource<RecordSessionRes> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.getRecordSession(DeviceRequestHelp.getRecordSession(device, param));
                    }
                })
                .flatMap(new Function<RecordSessionRes, ObservableSource<List<RecordMessageRes.FileRecord>>>() {
                    @Override
                    public ObservableSource<List<RecordMessageRes.FileRecord>> apply(final RecordSessionRes recordSessionRes) throws Exception {
                        // Observable.create is used so the paging loop below can run synchronous
                        // calls and emit one combined list. A session error ends the stream
                        // through EmitterUtils.onError before any page is requested.
                        return Observable.create(new ObservableOnSubscribe<List<RecordMessageRes.FileRecord>>() {
                            @Override
                            public void subscribe(ObservableEmitter<List<RecordMessageRes.FileRecord>> emitter) throws Exception {
                                if (recordSessionRes.getBody().getError() != 0) {
                                    EmitterUtils.onError(emitter, recordSessionRes.getBody().getError());
                                    return;
                                }

                                List<RecordMessageRes.FileRecord> fileRecordList = new ArrayList<>();
                                // The pages are fetched with blocking execute() calls on a direct
                                // DeviceApi, not the reactive one. Each call therefore blocks the
                                // thread that delivered the session response until the device
                                // answers.
                                DeviceApi deviceApi = RetrofitUtil.getDirectDeviceApi(device);
                                RecordMessageRes recordMessageRes;
                                // Every iteration asks for the next page of the same session id
                                // and appends its records. The loop repeats while the reported
                                // page is non-zero. For example, answers with page 2, then 1, then
                                // 0 give three requests whose lists are concatenated in order.
                                do {
                                    recordMessageRes = deviceApi.getRecordMessage(DeviceRequestHelp.getRecordMessage(device, recordSessionRes.getBody().getContent().getRecord().getId())).execute().body();
                                    // A null body means the HTTP response could not be converted.
                                    // The loop stops there, and the pages gathered so far are
                                    // still emitted.
                                    if (recordMessageRes == null) {
                                        break;
                                    }
                                    fileRecordList.addAll(recordMessageRes.getBody().getContent().getRecord().getList());
                                } while (recordMessageRes.getBody().getContent().getRecord().getPage() != 0);
                                // Emits the full list in a single onNext, even when it is empty,
                                // so downstream sees exactly one item per search.
                                emitter.onNext(fileRecordList);
                                emitter.onComplete();
                            }
                        });
                    }
                })
                .map(new Function<List<RecordMessageRes.FileRecord>, QvSearchMedia>() {
                    @Override
                    public QvSearchMedia apply(List<RecordMessageRes.FileRecord> list) throws Exception {
                        // generateQvSearchMedia builds the playback URL, size and type for each
                        // record and sorts them by start time.
                        return generateQvSearchMedia(device, list);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取screenFlip
     *
     * @param device 设备
     * @return screenFlip
     */
    public Observable<QvDeviceScreenFlipState> getScreenFlipState(final QvDevice device) {
        // Reads the mirror and rotation settings. Any non-zero device error becomes an error
        // emission. Otherwise one QvDeviceScreenFlipState is emitted with the mirror state and,
        // when present, the rotation angle.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ScreenFlipStateGetRes>>() {
                    @Override
                    public ObservableSource<ScreenFlipStateGetRes> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.getScreenFlipState(DeviceRequestHelp.getScreenFlipState(device));
                    }
                })
                .flatMap(new Function<ScreenFlipStateGetRes, ObservableSource<QvDeviceScreenFlipState>>() {
                    @Override
                    public ObservableSource<QvDeviceScreenFlipState> apply(final ScreenFlipStateGetRes screenFlipStateGetRes) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<QvDeviceScreenFlipState>() {
                            @Override
                            public void subscribe(ObservableEmitter<QvDeviceScreenFlipState> emitter) throws Exception {
                                if (screenFlipStateGetRes.getBody().getError() != 0) {
                                    EmitterUtils.onError(emitter, screenFlipStateGetRes.getBody().getError());
                                    return;
                                }
                                QvDeviceScreenFlipState qvDeviceScreenFlipState = new QvDeviceScreenFlipState();
                                // getScreenFlipState maps "up_down" to 1 and "close" or any other
                                // string to 0.
                                qvDeviceScreenFlipState.setState(getScreenFlipState(screenFlipStateGetRes.getBody().getContent().getMirror().getValue()));
                                // Rotation is optional in the response. When the rotate element is
                                // missing or its value is empty, setAngle is never called and the
                                // entity keeps its own default angle.
                                if (screenFlipStateGetRes.getBody().getContent().getRotate() != null) {
                                    String value = screenFlipStateGetRes.getBody().getContent().getRotate().getValue();//r90,r180,r270
                                    if (!TextUtils.isEmpty(value)) {
                                        // The value is matched exactly: "r90", "r180" and "r270"
                                        // give 90, 180 and 270. Any other non-empty text, such as
                                        // "r0" or "R90", yields 0.
                                        if (value.equals("r90")) {
                                            qvDeviceScreenFlipState.setAngle(90);
                                        } else if (value.equals("r180")) {
                                            qvDeviceScreenFlipState.setAngle(180);
                                        } else if (value.equals("r270")) {
                                            qvDeviceScreenFlipState.setAngle(270);
                                        } else {
                                            qvDeviceScreenFlipState.setAngle(0);
                                        }
                                    }
                                }
                                emitter.onNext(qvDeviceScreenFlipState);
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * set screenFlip
     *
     * @param device 设备
     * @return screenFlip
     */
    public Observable<Integer> setScreenFlipState(final QvDevice device, final int state) {
        // Sets the mirror state only. It passes -1 as the angle to
        // DeviceRequestHelp.setScreenFlipState, the same builder the angle overload uses, and
        // reports the result through getComRespFunction.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.setScreenFlipState(DeviceRequestHelp.setScreenFlipState(device, state, -1));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /**
     * Sends both the mirror state and an explicit rotation angle. The response handling is the
     * same as the single-argument overload: 0 on success, and otherwise the device's error code
     * through EmitterUtils.onError.
     */
    public Observable<Integer> setScreenFlipState(final QvDevice device, final int state, final int angle) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.setScreenFlipState(DeviceRequestHelp.setScreenFlipState(device, state, angle));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /**
     * 获取视频开关
     *
     * @param device 设备
     * @return state
     */
    public Observable<QvDeviceVideoSwitchState> getVideoSwitchState(final QvDevice device) {
        // Queries the video on/off switch and emits a QvDeviceVideoSwitchState. A non-zero error
        // in the response body is reported through EmitterUtils.onError instead.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<VideoSwitchStateRes>>() {
                    @Override
                    public ObservableSource<VideoSwitchStateRes> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.getVideoSwitch(DeviceRequestHelp.getVideoSwitch(device));
                    }
                })
                .flatMap(new Function<VideoSwitchStateRes, ObservableSource<QvDeviceVideoSwitchState>>() {
                    @Override
                    public ObservableSource<QvDeviceVideoSwitchState> apply(final VideoSwitchStateRes videoSwitchStateRes) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<QvDeviceVideoSwitchState>() {
                            @Override
                            public void subscribe(ObservableEmitter<QvDeviceVideoSwitchState> emitter) throws Exception {
                                if (videoSwitchStateRes.getBody().getError() != 0) {
                                    EmitterUtils.onError(emitter, videoSwitchStateRes.getBody().getError());
                                    return;
                                }
                                QvDeviceVideoSwitchState qvDeviceVideoSwitchState = new QvDeviceVideoSwitchState();
                                // getVideoSwitchState maps "video_on" to 1. "video_off" and any
                                // unrecognized string both map to 0.
                                qvDeviceVideoSwitchState.setState(getVideoSwitchState(videoSwitchStateRes.getBody().getContent().getVionoff().getValue()));
                                emitter.onNext(qvDeviceVideoSwitchState);
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * set 视频开关
     *
     * @param device 设备
     * @return state
     */
    public Observable<Integer> setVideoSwitchState(final QvDevice device, final int state) {
        // Writes the video switch state. Success emits 0 and a device error fails the stream, both
        // via getComRespFunction.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.setVideoSwitch(DeviceRequestHelp.setVideoSwitch(device, state));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /**
     * 获取云台角度范围造停止位置
     *
     * @param device 设备
     * @return QvDevicePanTiltControlState
     */
    public Observable<QvDevicePanTiltControlState> getPTZState(final QvDevice device) {
        // Reads the pan/tilt position and its allowed ranges. The values are parsed from strings
        // in the response, and results are observed on the Android main thread.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<PanTiltControlStateResp>>() {
                    @Override
                    public ObservableSource<PanTiltControlStateResp> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.getPTZState(DeviceRequestHelp.getPTZ(device));
                    }
                })
                .flatMap(new Function<PanTiltControlStateResp, ObservableSource<QvDevicePanTiltControlState>>() {
                    @Override
                    public ObservableSource<QvDevicePanTiltControlState> apply(final PanTiltControlStateResp panTiltControlStateResp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<QvDevicePanTiltControlState>() {
                            @Override
                            public void subscribe(ObservableEmitter<QvDevicePanTiltControlState> emitter) throws Exception {
                                if (panTiltControlStateResp.getBody().getError() != 0) {
                                    EmitterUtils.onError(emitter, panTiltControlStateResp.getBody().getError());
                                    return;
                                }

                                QvDevicePanTiltControlState qvDevicePanTiltControlState = new QvDevicePanTiltControlState();
                                // The current X and Y positions are copied as delivered. Only the
                                // range strings below need parsing.
                                qvDevicePanTiltControlState.setPositionX(panTiltControlStateResp.getBody().getContent().getPosition().getPositionX().getValue());
                                qvDevicePanTiltControlState.setPositionY(panTiltControlStateResp.getBody().getContent().getPosition().getPositionY().getValue());

                                // Each range is a "min,max" string split on the comma. For example
                                // "-170,170" gives minX -170 and maxX 170. Integer.valueOf throws
                                // on non-numeric text, and a missing comma makes array1[1] throw;
                                // both surface as an error from Observable.create.
                                String str1 = panTiltControlStateResp.getBody().getContent().getPosition().getPositionX().getRange();
                                String[] array1 = str1.split(",");//水平角度范围[最小，最大]
                                qvDevicePanTiltControlState.setMinX(Integer.valueOf(array1[0]));
                                qvDevicePanTiltControlState.setMaxX(Integer.valueOf(array1[1]));

                                String str2 = panTiltControlStateResp.getBody().getContent().getPosition().getPositionY().getRange();
                                String[] array2 = str2.split(",");//垂直角度范围[最小，最大]
                                qvDevicePanTiltControlState.setMinY(Integer.valueOf(array2[0]));
                                qvDevicePanTiltControlState.setMaxY(Integer.valueOf(array2[1]));
                                emitter.onNext(qvDevicePanTiltControlState);
                                emitter.onComplete();
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 云台点动或旋转
     *
     * @param device 设备
     * @param direction 方向 0：上，1：下，2：左，3：右，4：停止
     * @param isDian 控制方式 true：点动，false：长按
     */
    public void setPTZ(QvDevice device, int direction, boolean isDian, OnPTZRunningListener onPTZRunningListener) {
        // Converts the direction code to the command word the device expects: 0 up, 1 down, 2
        // left, 3 right. Both 4 and any unexpected code send "stop", so an invalid direction halts
        // motion instead of moving the camera.
        String command;
        switch (direction) {
            case 0:
                command = "up";
                break;
            case 1:
                command = "down";
                break;
            case 2:
                command = "left";
                break;
            case 3:
                command = "right";
                break;
            case 4:
                command = "stop";
                break;
            default:
                command = "stop";
        }
        // PTZHelper is a shared singleton. The target device and listener are registered before
        // any command so that the following movieOnce or setPtz call acts on this device.
        PTZHelper.getInstance().setDevice(device, onPTZRunningListener);
        if (isDian) {//点动
            // Jog mode hands PTZHelper both the move request and a ready-made stop request, so a
            // single tap can be followed by an automatic stop.
            PTZHelper.getInstance().movieOnce(DeviceRequestHelp.setPTZ(device, command), DeviceRequestHelp.setPTZ(device, "stop"));
        } else {
            // Press-and-hold mode sends only the move command. Motion continues until a later
            // setPTZ call with direction 4 sends "stop".
            PTZHelper.getInstance().setPtz(DeviceRequestHelp.setPTZ(device, command));
        }
    }

    public void stopPTZ() {

    }

    /**
     * 设置wifi
     *
     * @param device   设备
     * @param ssid     wifiId
     * @param password wifi密码
     * @return 是否设置成功
     */
    public Observable<Integer> setWifiInfo(final QvDevice device, final String ssid, final String password) {
        // Sends the SSID and password for the device to join. Through getComRespFunction a
        // non-zero device error fails the stream, and success emits 0.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.setWifiInfo(DeviceRequestHelp.setWifiInfo(device, ssid, password));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /**
     * Same request as setWifiInfo, but the device error code is emitted as an ordinary value
     * whether it is zero or not. Callers must inspect the emitted integer themselves, because this
     * chain never reports a device error through onError.
     */
    public Observable<Integer> setWifiInfos(final QvDevice device, final String ssid, final String password) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.setWifiInfo(DeviceRequestHelp.setWifiInfo(device, ssid, password));
                    }
                })
                .flatMap(new Function<ComRes, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(@NonNull final ComRes comRes) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                                emitter.onNext(comRes.getBody().getError());
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * 获取tfCard信息
     *
     * @param device 设备
     * @return tfCard
     */
    public Observable<QvDeviceTfCardInfo> getTfCardInfo(final QvDevice device) {
        // Reads storage card status. When the device is not formatting, a per-disk list is also
        // built, and the card totals are copied in both cases.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<TfCardInfoResp>>() {
                    @Override
                    public ObservableSource<TfCardInfoResp> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.getTfCardInfo(DeviceRequestHelp.getTfCardInfo(device));
                    }
                })
                .flatMap(new Function<TfCardInfoResp, ObservableSource<QvDeviceTfCardInfo>>() {
                    @Override
                    public ObservableSource<QvDeviceTfCardInfo> apply(final TfCardInfoResp tfCardInfoResp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<QvDeviceTfCardInfo>() {
                            @Override
                            public void subscribe(ObservableEmitter<QvDeviceTfCardInfo> emitter) throws Exception {
                                if (tfCardInfoResp.getBody().getError() != 0) {
                                    EmitterUtils.onError(emitter, tfCardInfoResp.getBody().getError());
                                    return;
                                }
                                QvDeviceTfCardInfo qvDeviceTfCardInfo = new QvDeviceTfCardInfo();
                                // The device sends the formatting flag as text. Only the exact
                                // string "true" counts as formatting.
                                boolean b = tfCardInfoResp.getBody().getContent().getFormatting().equals("true");//是否格式化

                                // During formatting the per-disk list is skipped, so setInfoList
                                // is never called and the entity keeps whatever default it has.
                                if (!b) {
                                    List<QvDeviceTfCardInfo.Info> infoList = new ArrayList<>();
                                    List<TfCardInfoResp.Data> dataList = tfCardInfoResp.getBody().getContent().getDataList().getDataList();
                                    for (TfCardInfoResp.Data data : dataList) {
                                        // Each disk's exist flag is "true"-compared, and its
                                        // status string goes through getTfCardState:
                                        // "notformatted" 1, "error" 2, "sleep" 3, "normal" 4,
                                        // "nodisk" 5, anything else -1.
                                        infoList.add(new QvDeviceTfCardInfo.Info(data.getExist().equals("true"), data.getDiskId(), getTfCardState(data.getStatus()), data.getTotal(), data.getFree()));
                                    }
                                    qvDeviceTfCardInfo.setInfoList(infoList);
                                }

                                qvDeviceTfCardInfo.setFormatting(b);
                                // The summed total and free values are copied unchanged, without
                                // unit conversion.
                                qvDeviceTfCardInfo.setTotalSum(tfCardInfoResp.getBody().getContent().getTotalSum());
                                qvDeviceTfCardInfo.setFreeSum(tfCardInfoResp.getBody().getContent().getFreeSum());
                                emitter.onNext(qvDeviceTfCardInfo);
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * 获取tfCard格式化进度
     *
     * @param device 设备
     * @param diskId 磁盘id
     * @return tfCard格式化进度
     */
    public int getTfCardFormatProcess(final QvDevice device, int diskId) throws IOException {
        // Blocking poll used to track a card format. It runs execute() on the calling thread and
        // can throw IOException on transport failure. The request body is the same one
        // getTfCardInfo uses.
        TfCardInfoResp tfCardInfoResp = RetrofitUtil.getDirectDeviceApi(device)
                .getTfCardFormatProcess(DeviceRequestHelp.getTfCardInfo(device))
                .execute().body();
        // -101 signals that no body came back.
        if (tfCardInfoResp == null) {
            return -101;
        }
        // A device-side error is returned as its own code. That code can be told apart from the
        // local codes -101, -102, -103, 100 and 101 only if the device never uses them.
        if (tfCardInfoResp.getBody().getError() != 0) {
            return tfCardInfoResp.getBody().getError();
        }

        boolean b = tfCardInfoResp.getBody().getContent().getFormatting().equals("true");//是否格式化
        // While the device still reports formatting as "true", the method returns 100. The disk
        // list is not consulted in this case.
        if (b) {
            return 100;
        } else {
            List<TfCardInfoResp.Data> list = tfCardInfoResp.getBody().getContent().getDataList().getDataList();

            int position = -1;
            // Linear search for the first entry whose disk id matches. Any duplicate ids after it
            // are ignored.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getDiskId() == diskId) {
                    position = i;
                    break;
                }
            }

            // -102 means the requested disk id was not in the list.
            if (position == -1) {
                return -102;
            }

            // Once formatting has ended, a disk status of "normal" gives 101. Any other status,
            // such as "error" or "notformatted", gives -103.
            if (tfCardInfoResp.getBody().getContent().getDataList().getDataList().get(position).getStatus().equals("normal")) {
                return 101;
            } else {
                //格式化出错
                return -103;
            }
        }

    }

    /**
     * 格式化tfCard
     *
     * @param device 设备
     * @return 是否成功
     */
    public Observable<Integer> setDeviceTfCardFormat(final QvDevice device, final int diskId) {
        // Starts formatting the given disk. A device error fails the stream. Otherwise 1 is
        // emitted if the device already reports formatting as "true", and 0 if not.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<SetTfCardFormatResp>>() {
                    @Override
                    public ObservableSource<SetTfCardFormatResp> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.setTfCardFormat(DeviceRequestHelp.setDeviceTfCardFormat(device, diskId));
                    }
                })
                .flatMap(new Function<SetTfCardFormatResp, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(final SetTfCardFormatResp setTfCardFormatResp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                                if (setTfCardFormatResp.getBody().getError() != 0) {
                                    EmitterUtils.onError(emitter, setTfCardFormatResp.getBody().getError());
                                    return;
                                }
                                emitter.onNext(setTfCardFormatResp.getBody().getContent().getFormatting().equals("true") ? 1 : 0);
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * 获取系统能力集
     *
     * @param device 设备
     * @return 能力集
     */
    public Observable<QvDeviceAbilityInfo> getSystemAbilityInfo(final QvDevice device) {
        // Requests the ability set. A non-zero device error fails the stream through
        // EmitterUtils.onError; otherwise a QvDeviceAbilityInfo is emitted and the stream
        // completes.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<SystemAbilityInfoResp>>() {
                    @Override
                    public ObservableSource<SystemAbilityInfoResp> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.getSystemAbilityInfo(DeviceRequestHelp.getSystemAbilityInfo(device));
                    }
                })
                .flatMap(new Function<SystemAbilityInfoResp, ObservableSource<QvDeviceAbilityInfo>>() {
                    @Override
                    public ObservableSource<QvDeviceAbilityInfo> apply(final SystemAbilityInfoResp systemAbilityInfoResp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<QvDeviceAbilityInfo>() {
                            @Override
                            public void subscribe(ObservableEmitter<QvDeviceAbilityInfo> emitter) throws Exception {
                                if (systemAbilityInfoResp.getBody().getError() != 0) {
                                    EmitterUtils.onError(emitter, systemAbilityInfoResp.getBody().getError());
                                    return;
                                } else {
                                    QvDeviceAbilityInfo qvDeviceAbilityInfo = new QvDeviceAbilityInfo();
                                    systemAbilityInfoResp.getBody().getContent().getSystem().getAbility().getOptional().getMask_0();
                                    emitter.onNext(qvDeviceAbilityInfo);
                                    emitter.onComplete();
                                    return;
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 获取录像报警信息
     *
     * @param device 设备
     * @param param  搜索录像入参
     * @return 录像信息
     */

    public Observable<QvSearchMedia> getRecordAlarmMessage(final QvDevice device, final QvSearchParam param) {
        // Single-request alarm search. Unlike getRecordMessage there is no session or paging, and
        // the body's error field is not checked. The chain subscribes on the io scheduler and does
        // not switch back to the main thread, so callers choose their own observeOn.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<RecordMessageRes>>() {
                    @Override
                    public ObservableSource<RecordMessageRes> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.getRecordAlarmInfo(DeviceRequestHelp.getRecordAlarm(device, param));
                    }
                })
                .map(new Function<RecordMessageRes, QvSearchMedia>() {
                    @Override
                    public QvSearchMedia apply(RecordMessageRes recordMessageRes) throws Exception {
                        // Only the records in this one response are used; generateQvSearchMedia
                        // converts and sorts them.
                        return generateQvSearchMedia(device, recordMessageRes.getBody().getContent().getRecord().getList());
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取设备信息
     *
     * @param device 设备
     * @return 设备信息
     */
    public Observable<QvDeviceInfo> getDeviceInfo(final QvDevice device) {
        // Reads firmware identity. A device error fails the stream; otherwise the MAC, version,
        // release date and model are packed into one QvDeviceInfo.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<DeviceInfoResp>>() {
                    @Override
                    public ObservableSource<DeviceInfoResp> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.getDeviceInfo(DeviceRequestHelp.getDeviceInfo(device));
                    }
                })
                .flatMap(new Function<DeviceInfoResp, ObservableSource<QvDeviceInfo>>() {
                    @Override
                    public ObservableSource<QvDeviceInfo> apply(final DeviceInfoResp deviceInfoResp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<QvDeviceInfo>() {
                            @Override
                            public void subscribe(ObservableEmitter<QvDeviceInfo> emitter) throws Exception {
                                if (deviceInfoResp.getBody().getError() != 0) {
                                    EmitterUtils.onError(emitter, deviceInfoResp.getBody().getError());
                                    return;
                                }
                                DeviceInfoResp.Info info = deviceInfoResp.getBody().getContent().getInfo();
                                emitter.onNext(new QvDeviceInfo(info.getMac(), info.getVersion(), info.getReleaseDate(), info.getModel()));
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * 获取设备升级状态
     *
     * @param device 设备
     * @return 设备升级状态
     */
    public Observable<QvDeviceUpgradeStatusInfo> getDeviceUpgradeStatus(final QvDevice device) {
        // Reads the upgrade state, target version and time in one request. These are emitted as a
        // QvDeviceUpgradeStatusInfo, or a device error is reported through EmitterUtils.onError.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<DeviceUpgradeStatusResp>>() {
                    @Override
                    public ObservableSource<DeviceUpgradeStatusResp> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.getDeviceUpgradeStatus(DeviceRequestHelp.getDeviceUpgradeStatus(device));
                    }
                })
                .flatMap(new Function<DeviceUpgradeStatusResp, ObservableSource<QvDeviceUpgradeStatusInfo>>() {
                    @Override
                    public ObservableSource<QvDeviceUpgradeStatusInfo> apply(final DeviceUpgradeStatusResp deviceInfoResp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<QvDeviceUpgradeStatusInfo>() {
                            @Override
                            public void subscribe(ObservableEmitter<QvDeviceUpgradeStatusInfo> emitter) throws Exception {
                                if (deviceInfoResp.getBody().getError() != 0) {
                                    EmitterUtils.onError(emitter, deviceInfoResp.getBody().getError());
                                    return;
                                }
                                DeviceUpgradeStatusResp.Content content = deviceInfoResp.getBody().getContent();
                                emitter.onNext(new QvDeviceUpgradeStatusInfo(content.getState(), content.getVersion(), content.getTime()));
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * 获取设备最新版本
     *
     * @param device 设备
     * @return 设备最新版本
     */
    public Observable<QvDeviceLatestVersionInfo> getDeviceLatestVersion(final QvDevice device) {
        // Asks the device for the newest available firmware version and its time, and emits them
        // as a QvDeviceLatestVersionInfo when the body's error is 0.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<DeviceUpgradeVersionResp>>() {
                    @Override
                    public ObservableSource<DeviceUpgradeVersionResp> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.getDeviceLatestVersion(DeviceRequestHelp.getDeviceLatestVersion(device));
                    }
                })
                .flatMap(new Function<DeviceUpgradeVersionResp, ObservableSource<QvDeviceLatestVersionInfo>>() {
                    @Override
                    public ObservableSource<QvDeviceLatestVersionInfo> apply(final DeviceUpgradeVersionResp deviceLatestVersionResp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<QvDeviceLatestVersionInfo>() {
                            @Override
                            public void subscribe(ObservableEmitter<QvDeviceLatestVersionInfo> emitter) throws Exception {
                                if (deviceLatestVersionResp.getBody().getError() != 0) {
                                    EmitterUtils.onError(emitter, deviceLatestVersionResp.getBody().getError());
                                    return;
                                }
                                emitter.onNext(new QvDeviceLatestVersionInfo(deviceLatestVersionResp.getBody().getContent().getVersion(), deviceLatestVersionResp.getBody().getContent().getTime()));
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * 获取设备升级进度
     *
     * @param device 设备
     * @return 设备升级进度
     */
    public Observable<Integer> getDeviceUpgradeProcess(final QvDevice device) {
        // Reactive form of the upgrade-progress query. It emits the device's progress value
        // unchanged, or fails with the device error code.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<DeviceUpgradeProcessResp>>() {
                    @Override
                    public ObservableSource<DeviceUpgradeProcessResp> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.getDeviceUpgradeProcess(DeviceRequestHelp.getDeviceUpgradeProcess(device));
                    }
                })
                .flatMap(new Function<DeviceUpgradeProcessResp, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(final DeviceUpgradeProcessResp deviceUpgradeProcessResp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                                if (deviceUpgradeProcessResp.getBody().getError() != 0) {
                                    EmitterUtils.onError(emitter, deviceUpgradeProcessResp.getBody().getError());
                                    return;
                                }
                                emitter.onNext(deviceUpgradeProcessResp.getBody().getContent().getProcess());
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * 获取设备升级进度
     *
     * @param device 设备
     * @return 设备升级进度
     */
    public int getDeviceUpgradeDirectProcess(final QvDevice device) throws IOException {
        // Blocking form of the progress query for polling loops. It throws IOException on
        // transport failure and returns -101 when the body is missing.
        DeviceUpgradeProcessResp tfCardInfoResp = RetrofitUtil.getDirectDeviceApi(device)
                .getDeviceUpgradeDirectProcess(DeviceRequestHelp.getDeviceUpgradeProcess(device))
                .execute().body();
        if (tfCardInfoResp == null) {
            return -101;
        }
        // Every non-zero device error collapses to -100, so the specific code is lost here, unlike
        // in getDeviceUpgradeProcess. Otherwise the progress value is returned.
        if (tfCardInfoResp.getBody().getError() != 0) {
            return -100;
        } else {
            return tfCardInfoResp.getBody().getContent().getProcess();
        }
    }

    /**
     * 设备升级
     *
     * @param device 设备
     * @return 是否成功
     */
    public Observable<Integer> setDeviceUpgrade(final QvDevice device) {
        // Triggers the firmware upgrade. getComRespFunction emits 0 if the device accepted the
        // request and fails the stream with its error code if not.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.setDeviceUpgrade(DeviceRequestHelp.setDeviceUpgrade(device));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /**
     * 获取移动侦测信息
     *
     * @param device 设备
     * @return 移动侦测
     */
    public Observable<QvDeviceMotionDetectionInfo> getMotionDetectionState(final QvDevice device) {
        // Reads motion detection for the channel in the response. The id, sensitivity and range
        // are copied, and enabled is true only for the exact string "true".
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<GetMotionDetectionResp>>() {
                    @Override
                    public ObservableSource<GetMotionDetectionResp> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.getMotionDetectionState(DeviceRequestHelp.getMotionDetection(device));
                    }
                })
                .flatMap(new Function<GetMotionDetectionResp, ObservableSource<QvDeviceMotionDetectionInfo>>() {
                    @Override
                    public ObservableSource<QvDeviceMotionDetectionInfo> apply(final GetMotionDetectionResp getMotionDetectionResp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<QvDeviceMotionDetectionInfo>() {
                            @Override
                            public void subscribe(ObservableEmitter<QvDeviceMotionDetectionInfo> emitter) throws Exception {
                                if (getMotionDetectionResp.getBody().getError() != 0) {
                                    EmitterUtils.onError(emitter, getMotionDetectionResp.getBody().getError());
                                    return;
                                }
                                GetMotionDetectionResp.Channel channel = getMotionDetectionResp.getBody().getContent().getChannel();
                                QvDeviceMotionDetectionInfo qvDeviceMotionDetectionInfo = new QvDeviceMotionDetectionInfo();
                                qvDeviceMotionDetectionInfo.setEnabled(channel.getMotionDetection().getEnabled().equals("true"));
                                qvDeviceMotionDetectionInfo.setId(channel.getId());
                                qvDeviceMotionDetectionInfo.setSensitivity(channel.getMotionDetection().getSensitivity());
                                qvDeviceMotionDetectionInfo.setRange(channel.getMotionDetection().getRange());
                                emitter.onNext(qvDeviceMotionDetectionInfo);
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * set移动侦测开关
     *
     * @param device 设备
     * @return 是否成功
     */
    public Observable<Integer> setMotionDetectionState(final QvDevice device, final int channelId, final boolean state) {
        // Turns motion detection on or off for one channel; the result is handled by
        // getComRespFunction.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.setMotionDetectionState(DeviceRequestHelp.setMotionDetection(device, channelId, state));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /**
     * set summer time
     *
     * @param device 设备
     * @return 是否成功
     */
    public Observable<Integer> setSummerTimeState(final QvDevice device, final int state) {
        // Sends a daylight-saving state value to the device. The result goes through
        // getComRespFunction.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.setSummerTimeState(DeviceRequestHelp.setSummerTime(device, state));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /**
     * 设置移动侦测检测灵敏度
     *
     * @param device 设备
     * @return 是否成功
     */
    public Observable<Integer> setMotionDetectionSensitivity(final QvDevice device, final int channelId, final boolean state, final int sensitivity) {
        // Sets enable state and sensitivity together for one channel, so both values are sent even
        // when only one changes.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.setMotionDetectionSensitivity(DeviceRequestHelp.setMotionDetectionSensitivity(device, channelId, state, sensitivity));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /**
     * Builds the request from a QvAlarmConfig instead of separate fields, the same type
     * getDeviceAllInfo produces for motion detection.
     */
    public Observable<Integer> setMotionDetectionSensitivity(final QvDevice device, final QvAlarmConfig config) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.setMotionDetectionSensitivity(DeviceRequestHelp.setMotionDetectionSensitivity(device, config));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /**
     * 获取设备时区制信息
     *
     * @param device 设备
     * @return 时区,时间
     */
    public Observable<String> getTimeZone(final QvDevice device) {
        // Reads the time zone and current device time and emits them as one string.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<GetTimeZoneResp>>() {
                    @Override
                    public ObservableSource<GetTimeZoneResp> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.getTimeZone(DeviceRequestHelp.getTimeZone(device));
                    }
                })
                .flatMap(new Function<GetTimeZoneResp, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(final GetTimeZoneResp getTimeZoneResp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                if (getTimeZoneResp.getBody().getError() != 0) {
                                    EmitterUtils.onError(emitter, getTimeZoneResp.getBody().getError());
                                    return;
                                }
                                GetTimeZoneResp.Time data = getTimeZoneResp.getBody().getContent().getTime();
                                // The two parts are joined with a comma in the order zone then
                                // datetime. For example a zone "Z" and datetime "T" give "Z,T". A
                                // null field becomes the text "null" through string concatenation.
                                String string = data.getTimeZone() + "," + data.getDatetime();
                                emitter.onNext(string);
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * 设置设备时区
     *
     * @param device   设备
     * @return 是否成功
     */
    public Observable<Integer> setTimeZone(final QvDevice device, final String timeZone, final String dateTime) {
        // Sets time zone and datetime from strings. The result goes through getComRespFunction.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.setTimeZone(DeviceRequestHelp.setTimeZone(device, timeZone, dateTime));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /**
     * 设置设备时区
     *
     * @param device   设备
     * @return 是否成功
     */
    public Observable<Integer> setTimeZone(final QvDevice device, final SetTimeZoneContent.Dstset dstset) {
        // Sets the daylight-saving rules from a SetTimeZoneContent.Dstset object, using the same
        // setTimeZone endpoint as the string overload.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.setTimeZone(DeviceRequestHelp.setTimeZone(device, dstset));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /**
     * 更新访问秘钥
     *
     * @param device 设备
     * @return 更新访问秘钥
     */
    public Observable<Integer> modifyDevOuterAuthCode(final QvDevice device, final String easeId, final String oldDeviceSecret, final String newDeviceSecret) {
        // Replaces the device's access secret. Only the error code is used from the response: a
        // non-zero code fails the stream, and success emits 0.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ModifyDevOuterAuthCodeResp>>() {
                    @Override
                    public ObservableSource<ModifyDevOuterAuthCodeResp> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.modifyDevOuterAuthCode(DeviceRequestHelp.modifyDevOuterAuthCode(device, easeId, oldDeviceSecret, newDeviceSecret));
                    }
                }).flatMap(new Function<ModifyDevOuterAuthCodeResp, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(@NonNull final ModifyDevOuterAuthCodeResp deviceSecretResp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                                ModifyDevOuterAuthCodeResp.Body body = deviceSecretResp.getBody();
                                int error = body.getError();
                                if (error != 0) {
                                    EmitterUtils.onError(emitter, error);
                                    return;
                                }
                                // error is known to be 0 here, so callers always receive 0 on
                                // success.
                                emitter.onNext(error);
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * 更新访问秘钥
     *
     * @param device 设备
     * @return 更新访问秘钥
     */
    public Observable<QvDevice> modifyDevOuterAuthCode(final QvDevice device, final String easeId, final String oldDeviceSecret, final String newDeviceSecret, final boolean encode) {
        // Variant that passes an encode flag to the request builder and returns the new
        // credentials. A fresh QvDevice carries only the returned data key and password; it is not
        // the device passed in.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ModifyDevOuterAuthCodeResp>>() {
                    @Override
                    public ObservableSource<ModifyDevOuterAuthCodeResp> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.modifyDevOuterAuthCode(DeviceRequestHelp.modifyDevOuterAuthCode(device, easeId, oldDeviceSecret, newDeviceSecret, encode));
                    }
                }).flatMap(new Function<ModifyDevOuterAuthCodeResp, ObservableSource<QvDevice>>() {
                    @Override
                    public ObservableSource<QvDevice> apply(@NonNull final ModifyDevOuterAuthCodeResp deviceSecretResp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<QvDevice>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<QvDevice> emitter) throws Exception {
                                ModifyDevOuterAuthCodeResp.Body body = deviceSecretResp.getBody();
                                int error = body.getError();
                                if (error != 0) {
                                    EmitterUtils.onError(emitter, error);
                                    return;
                                }
                                // Empty or null key and password values are stored as "", so
                                // callers can test them with isEmpty without a null check.
                                QvDevice tmpDevice = new QvDevice();
                                String authCode = body.getContent().getKey();
                                String tdc = body.getContent().getTdc();
                                tmpDevice.setDataEncodeKey(TextUtils.isEmpty(authCode) ? "" : authCode);
                                tmpDevice.setPassword(TextUtils.isEmpty(tdc) ? "" : tdc);
                                emitter.onNext(tmpDevice);
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * 获取AllInfo
     *
     * @param device 设备
     * @return AllInfo
     */
    public Observable<QvDeviceAllInfo> getDeviceAllInfo(final QvDevice device) {
        // Collects many settings from a single response into one QvDeviceAllInfo. Most sections
        // are optional: a missing section leaves the matching fields at the entity's defaults, or
        // at the fallback values noted below. Only a non-zero device error fails the stream.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<DeviceAllInfoResp>>() {
                    @Override
                    public ObservableSource<DeviceAllInfoResp> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.getAllInfo(DeviceRequestHelp.getDeviceAllInfo(device));
                    }
                })
                .flatMap(new Function<DeviceAllInfoResp, ObservableSource<QvDeviceAllInfo>>() {
                    @Override
                    public ObservableSource<QvDeviceAllInfo> apply(final DeviceAllInfoResp deviceAllInfoResp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<QvDeviceAllInfo>() {
                            @Override
                            public void subscribe(ObservableEmitter<QvDeviceAllInfo> emitter) throws Exception {
                                if (deviceAllInfoResp.getBody().getError() != 0) {
                                    EmitterUtils.onError(emitter, deviceAllInfoResp.getBody().getError());
                                    return;
                                }
                                QvDeviceAllInfo qvDeviceAllInfo = new QvDeviceAllInfo();
                                DeviceAllInfoResp.Content content = deviceAllInfoResp.getBody().getContent();
                                // A missing mirror section becomes "", which getScreenFlipState
                                // maps to 0, the same value as "close".
                                qvDeviceAllInfo.setScreenFilpState(getScreenFlipState(content.getMirror() == null ? "" : content.getMirror().getValue()));
                                // The rotation string defaults to "" when absent and is matched
                                // exactly. "r90", "r180" and "r270" give those angles; anything
                                // else, including "", gives 0.
                                String str = content.getRotate() == null ? "" : content.getRotate().getValue();
                                if (str.equals("r90")) {
                                    qvDeviceAllInfo.setScreenFilpAngle(90);
                                } else if (str.equals("r180")) {
                                    qvDeviceAllInfo.setScreenFilpAngle(180);
                                } else if (str.equals("r270")) {
                                    qvDeviceAllInfo.setScreenFilpAngle(270);
                                } else {
                                    qvDeviceAllInfo.setScreenFilpAngle(0);

                                }
                                // A missing vionoff section becomes "", which getVideoSwitchState
                                // maps to 0, the same as "video_off".
                                qvDeviceAllInfo.setVideoSwitchState(getVideoSwitchState(content.getVionoff() == null ? "" : content.getVionoff().getValue()));

                                // The card section is optional. When present, the formatting flag
                                // is always set, and the per-disk list is built only when the
                                // device is not formatting, as in getTfCardInfo.
                                if (content.getTfCard() != null) {
                                    boolean b = content.getTfCard().getFormatting().equals("true");//是否格式化
                                    qvDeviceAllInfo.setFormatting(b);
                                    if (!b) {
                                        List<QvDeviceAllInfo.Info> infoList = new ArrayList<>();
                                        List<DeviceAllInfoResp.Data> dataList = content.getTfCard().getDataList().getDataList();
                                        for (DeviceAllInfoResp.Data data : dataList) {
                                            infoList.add(new QvDeviceAllInfo.Info(data.getExist().equals("true"), data.getDiskId(), getTfCardState(data.getStatus()), data.getTotal(), data.getFree()));
                                        }
                                        qvDeviceAllInfo.setTfCardInfoList(infoList);
                                    }
                                    // Totals are copied whether or not a format is in progress.
                                    qvDeviceAllInfo.setTotalSum(content.getTfCard().getTotalSum());
                                    qvDeviceAllInfo.setFreeSum(content.getTfCard().getFreeSum());
                                }

                                // Identity fields are set only if the info section exists;
                                // otherwise mac, version, release date and model keep the entity's
                                // defaults.
                                if (content.getInfo() != null) {
                                    qvDeviceAllInfo.setMac(content.getInfo().getMac());
                                    qvDeviceAllInfo.setVersion(content.getInfo().getVersion());
                                    qvDeviceAllInfo.setReleaseDate(content.getInfo().getReleaseDate());
                                    qvDeviceAllInfo.setModel(content.getInfo().getModel());
                                }

                                // fps and fpsMode are copied as the response holds them, with no
                                // null check.
                                qvDeviceAllInfo.setFps(content.getFps());
                                qvDeviceAllInfo.setFpsMode(content.getFpsMode());

                                // The time section supplies the time zone and daylight-saving
                                // rules. A null or empty time zone is stored as "". The datetime
                                // getter is read, but its value is not kept.
                                DeviceAllInfoResp.Time data = content.getTime();
                                if (data != null) {
                                    String timeZone = data.getTimeZone();
                                    data.getDatetime();
                                    DeviceAllInfoResp.Dstset dstset = data.getDstset();
                                    qvDeviceAllInfo.setTimeZone(TextUtils.isEmpty(timeZone) ? "" : timeZone);
                                    // Daylight-saving details are built only when a dstset element
                                    // exists. Its type element is read without a null check, so
                                    // dstset is expected to carry one.
                                    if (dstset != null) {
                                        QvDeviceSummerTime qvDeviceSummerTime = new QvDeviceSummerTime();
                                        qvDeviceSummerTime.setEnabled(dstset.isEnabled());
                                        qvDeviceSummerTime.setType(dstset.getType().getValue());
                                        qvDeviceSummerTime.setSupported(dstset.getType().getSupported());

                                        // The start and end blocks are optional independently. A
                                        // missing block leaves those six fields at the
                                        // QvDeviceSummerTime defaults.
                                        DeviceAllInfoResp.Start start = dstset.getStart();
                                        if (start != null) {
                                            qvDeviceSummerTime.setStartYear(start.getYear());
                                            qvDeviceSummerTime.setStartMonth(dstset.getStart().getMonth());
                                            qvDeviceSummerTime.setStartDay(start.getDay());
                                            qvDeviceSummerTime.setStartWeek(start.getWeek());
                                            qvDeviceSummerTime.setStartHour(start.getHour());
                                            qvDeviceSummerTime.setStartMinute(start.getMinute());
                                        }

                                        DeviceAllInfoResp.End end = dstset.getEnd();
                                        if (end != null) {
                                            qvDeviceSummerTime.setEndYear(end.getYear());
                                            qvDeviceSummerTime.setEndMonth(end.getMonth());
                                            qvDeviceSummerTime.setEndDay(end.getDay());
                                            qvDeviceSummerTime.setEndWeek(end.getWeek());
                                            qvDeviceSummerTime.setEndHour(end.getHour());
                                            qvDeviceSummerTime.setEndMinute(end.getMinute());
                                        }
                                        qvDeviceAllInfo.setQvDeviceSummerTime(qvDeviceSummerTime);
                                    }
                                }

                                // The summertime value is stored as "" when the element is absent.
                                qvDeviceAllInfo.setSummerTime(content.getSummertime() == null ? "" : content.getSummertime().getValue());

                                // Channel data covers motion detection and the recording plan.
                                // Without a channel section, neither the motion alarm config nor
                                // the video program is set.
                                if (content.getChannel() != null) {
                                    qvDeviceAllInfo.setChannelId(content.getChannel().getId());

                                    DeviceAllInfoResp.MotionDetection motionDetection = content.getChannel().getMotionDetection();
                                    // When motion detection is present, the same enabled and
                                    // sensitivity values feed both the flat fields and a
                                    // QvAlarmConfig, which also carries the whistle and
                                    // alarm-light flags.
                                    if (motionDetection != null) {
                                        qvDeviceAllInfo.setMotionDetectionEnabled(motionDetection.getEnabled().equals("true"));
                                        qvDeviceAllInfo.setMotionDetectionSensitivity(motionDetection.getSensitivity());
                                        qvDeviceAllInfo.setMotionDetectionRange(motionDetection.getRange());
                                        QvAlarmConfig motionConfig = new QvAlarmConfig(
                                                motionDetection.getEnabled().equals("true"),
                                                motionDetection.getSensitivity(),
                                                motionDetection.getWhistleEnable(),
                                                motionDetection.getAlarmLightEnable());
                                        qvDeviceAllInfo.setMotionAlarmConfig(motionConfig);
                                    } else {
                                        // Without motion detection data, a disabled config with
                                        // sensitivity 0 and null whistle and light flags is
                                        // stored, so callers always find a motion alarm config
                                        // once a channel exists.
                                        QvAlarmConfig motionConfig = new QvAlarmConfig(
                                                false,
                                                0,
                                                null,
                                                null);
                                        qvDeviceAllInfo.setMotionAlarmConfig(motionConfig);

                                    }

                                    // Recording control "manual" maps to program 0. "schedule"
                                    // builds a per-day list, and any other value also gives 0.
                                    // With no recordconfig element, neither is set.
                                    DeviceAllInfoResp.RecordConfig recordConfig = content.getChannel().getRecordconfig();
                                    if (recordConfig != null) {
                                        String recordControl = recordConfig.getRecordcontrol();
                                        if (recordControl.equals("manual")) {
                                            qvDeviceAllInfo.setVideoProgram(0);
                                        } else if (recordControl.equals("schedule")) {
                                            // The schedule element is read without a null check
                                            // once the control is "schedule".
                                            DeviceAllInfoResp.Schedule schedule = content.getChannel().getRecordconfig().getSchedule();
                                            DeviceAllInfoResp.Monday monday = schedule.getMonday();
                                            DeviceAllInfoResp.Tuesday tuesday = schedule.getTuesday();
                                            DeviceAllInfoResp.Wednesday wednesday = schedule.getWednesday();
                                            DeviceAllInfoResp.Thursday thursday = schedule.getThursday();
                                            DeviceAllInfoResp.Friday friday = schedule.getFriday();
                                            DeviceAllInfoResp.Saturday saturday = schedule.getSaturday();
                                            DeviceAllInfoResp.Sunday sunday = schedule.getSunday();


                                            // The list always gets seven entries, Monday first
                                            // with day 1 through Sunday with day 7. A missing day
                                            // is kept as a null entry so the index still equals
                                            // day minus one.
                                            List<QvDeviceVideoProgramInfo> videoProgramInfos = new ArrayList<>();

                                            // Each setVideoProgramTime call also overwrites the
                                            // info's videoProgram, so the last present day decides
                                            // it. For example, Monday "standard" and Sunday
                                            // "md,alarm" leave videoProgram at 1.
                                            if (monday != null) {
                                                videoProgramInfos.add(setVideoProgramTime(qvDeviceAllInfo, monday.getTime(), 1));
                                            } else {
                                                videoProgramInfos.add(null);
                                            }

                                            if (tuesday != null) {
                                                videoProgramInfos.add(setVideoProgramTime(qvDeviceAllInfo, tuesday.getTime(), 2));
                                            } else {
                                                videoProgramInfos.add(null);
                                            }

                                            if (wednesday != null) {
                                                videoProgramInfos.add(setVideoProgramTime(qvDeviceAllInfo, wednesday.getTime(), 3));
                                            } else {
                                                videoProgramInfos.add(null);
                                            }

                                            if (thursday != null) {
                                                videoProgramInfos.add(setVideoProgramTime(qvDeviceAllInfo, thursday.getTime(), 4));
                                            } else {
                                                videoProgramInfos.add(null);
                                            }

                                            if (friday != null) {
                                                videoProgramInfos.add(setVideoProgramTime(qvDeviceAllInfo, friday.getTime(), 5));
                                            } else {
                                                videoProgramInfos.add(null);
                                            }

                                            if (saturday != null) {
                                                videoProgramInfos.add(setVideoProgramTime(qvDeviceAllInfo, saturday.getTime(), 6));
                                            } else {
                                                videoProgramInfos.add(null);
                                            }

                                            if (sunday != null) {
                                                videoProgramInfos.add(setVideoProgramTime(qvDeviceAllInfo, sunday.getTime(), 7));
                                            } else {
                                                videoProgramInfos.add(null);
                                            }
                                            // Only the schedule branch sets the per-day list; the
                                            // manual and other branches set only the program
                                            // number.
                                            qvDeviceAllInfo.setVideoProgramInfos(videoProgramInfos);
                                        } else {
                                            qvDeviceAllInfo.setVideoProgram(0);
                                        }

                                    }
                                }

                                // Upgrade status is copied as is. Latest version and release time
                                // become "" when null.
                                qvDeviceAllInfo.setUpgradeStatus(content.getUpgradeStatus());
                                qvDeviceAllInfo.setLatestVersion(content.getLatestVersion() == null ? "" : content.getLatestVersion());
                                qvDeviceAllInfo.setLatestReleaseDate(content.getLatestReleaseTime() == null ? "" : content.getLatestReleaseTime());

                                // The data encode key and ability mask are copied without null
                                // handling.
                                qvDeviceAllInfo.setDataEncodeKey(content.getKey());
                                qvDeviceAllInfo.setDevAbility(content.getDevability());

                                // Move detection, human tracing and the LED state collapse to
                                // false when their section is missing.
                                DeviceAllInfoResp.MoveDetection moveDetection = content.getMoveDetection();
                                qvDeviceAllInfo.setMoveDetection(moveDetection != null && moveDetection.isEnabled());

                                // Cry detection fields are set only when present, so the entity's
                                // defaults remain otherwise.
                                DeviceAllInfoResp.Crydetection crydetection = content.getCrydetection();
                                if (crydetection != null) {
                                    qvDeviceAllInfo.setCryingDetection(crydetection.isEnabled());
                                    qvDeviceAllInfo.setCryDetectionSensitivity(crydetection.getSensitivity());
                                }

                                // Human detection builds an alarm config with a null sensitivity.
                                // Sensitivity is not read for this section.
                                DeviceAllInfoResp.Humandetection humandetection = content.getHumandetection();
                                if (humandetection != null) {
                                    qvDeviceAllInfo.setHumanDetection(humandetection.isEnabled());
                                    qvDeviceAllInfo.setHumanDetectionAlarmConfig(new QvAlarmConfig(
                                            humandetection.isEnabled(),
                                            null,
                                            humandetection.getWhistleEnable(),
                                            humandetection.getAlarmLightEnable()));
                                } else {
                                    // With no human detection section, a disabled config with
                                    // all-null options is still stored, so the field is always
                                    // filled.
                                    qvDeviceAllInfo.setHumanDetectionAlarmConfig(new QvAlarmConfig(
                                            false,
                                            null,
                                            null,
                                            null));
                                }

                                DeviceAllInfoResp.HumanTrace humanTrace = content.getHumantrace();
                                qvDeviceAllInfo.setHumanTraceInfo(humanTrace != null && humanTrace.isEnabled());

                                // The LED counts as on only for the exact value "led_on".
                                DeviceAllInfoResp.LedStatus ledStatus = content.getLedstatus();
                                qvDeviceAllInfo.setLedStatus(ledStatus != null && ledStatus.getValue().equals("led_on"));

                                // Network data is copied only when present. DHCP is true for
                                // "true" in any letter case, such as "TRUE".
                                if (content.getNetWork() != null) {
                                    QvNetworkConfigInfo networkConfigInfo = new QvNetworkConfigInfo();
                                    networkConfigInfo.setDHCPMode("true".equalsIgnoreCase(content.getNetWork().getDhcp()));
                                    networkConfigInfo.setIp(content.getNetWork().getAddress());
                                    networkConfigInfo.setGatWay(content.getNetWork().getGateWay());
                                    networkConfigInfo.setSubMask(content.getNetWork().getSubMask());
                                    qvDeviceAllInfo.setNetworkConfigInfo(networkConfigInfo);
                                }

                                // The signal strength arrives as text. A value that does not
                                // parse, such as "" or "-50dBm", is logged and skipped, leaving
                                // rssi at its default while the SSID is still set.
                                if (content.getWifiInfo() != null) {
                                    qvDeviceAllInfo.setSsid(content.getWifiInfo().getSsid());
                                    try {
                                        qvDeviceAllInfo.setRssi(Integer.parseInt(content.getWifiInfo().getRssi()));
                                    } catch (Exception e) {
                                        LogUtil.i(e.toString());
                                    }

                                }

                                // The infrared mode is translated only when both the section and
                                // its mode exist.
                                if (content.getInfraredLight() != null && content.getInfraredLight().getMode() != null) {
                                    String mode = content.getInfraredLight().getMode();
                                    // 红外灯模式 0：开，1：关，2：自动
                                    switch (mode) {
                                        case "on":
                                            qvDeviceAllInfo.setInfraredLightMode(0);
                                            break;
                                        case "off":
                                            qvDeviceAllInfo.setInfraredLightMode(1);
                                            break;
                                        case "auto":
                                            qvDeviceAllInfo.setInfraredLightMode(2);
                                            break;
                                        // Unknown mode strings leave the infrared mode at the
                                        // entity's default instead of guessing one.
                                        default:
                                            break;
                                    }
                                }


                                // Emits exactly one QvDeviceAllInfo and completes. Sections
                                // missing from the response are not treated as errors.
                                emitter.onNext(qvDeviceAllInfo);
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * Converts one day's schedule entry and, as a side effect, writes the recording program on the
     * shared QvDeviceAllInfo. Called once per present day, so the last call wins. The day number
     * comes from the caller: 1 for Monday up to 7 for Sunday.
     */
    private QvDeviceVideoProgramInfo setVideoProgramTime(QvDeviceAllInfo qvDeviceAllInfo, DeviceAllInfoResp.VideoTime videoTime, int number) {
        String type = videoTime.getType();
        //录制类型
        //md,alarm 移动侦测和报警录像
        //standard 完整录像
        if (type.equals("standard")) {
            // Full recording maps to 2, motion/alarm recording to 1, and any other type string to
            // 0. The type is read without a null check.
            qvDeviceAllInfo.setVideoProgram(2);
        } else if (type.equals("md,alarm")) {
            qvDeviceAllInfo.setVideoProgram(1);
        } else {
            qvDeviceAllInfo.setVideoProgram(0);
        }

        // The returned entry holds only the day and the start and end times. The type goes to the
        // program field on qvDeviceAllInfo, not onto this entry.
        QvDeviceVideoProgramInfo qvDeviceVideoProgramInfo = new QvDeviceVideoProgramInfo();
        qvDeviceVideoProgramInfo.setDay(number);
        qvDeviceVideoProgramInfo.setStartTime(videoTime.getStart());
        qvDeviceVideoProgramInfo.setEndTime(videoTime.getEnd());
        return qvDeviceVideoProgramInfo;
    }

    /**
     * 录像设置
     *
     * @param device  设备
     * @param content 入参
     * @return 是否成功
     */
    public Observable<Integer> setVideoProgram(final QvDevice device, final VideoProgramContent content) {
        // Sends a recording schedule built by the caller as VideoProgramContent; the result goes
        // through getComRespFunction.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.setVideoProgram(DeviceRequestHelp.setDeviceVideoProgram(device, content));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /**
     * 获取录像设置
     *
     * @param device 设备
     * @return 录像设置信息
     */
    public Observable<List<QvDeviceVideoProgramInfo>> getVideoProgram(final QvDevice device) {
        // Reads the recording schedule and emits seven per-day entries. Each nested level of the
        // response is null-checked before it is read.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<VideoProgramResp>>() {
                    @Override
                    public ObservableSource<VideoProgramResp> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.getVideoProgram(DeviceRequestHelp.getDeviceVideoProgram(device));
                    }
                })
                .flatMap(new Function<VideoProgramResp, ObservableSource<List<QvDeviceVideoProgramInfo>>>() {
                    @Override
                    public ObservableSource<List<QvDeviceVideoProgramInfo>> apply(@NonNull final VideoProgramResp videoProgramResp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<List<QvDeviceVideoProgramInfo>>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<List<QvDeviceVideoProgramInfo>> emitter) throws Exception {
                                VideoProgramResp.Body body = videoProgramResp.getBody();
                                if (body == null) {
                                    return;
                                }

                                VideoProgramResp.Content content = body.getContent();
                                if (content == null) {
                                    return;
                                }

                                VideoProgramResp.Channel channel = content.getChannel();
                                if (channel == null) {
                                    return;
                                }

                                VideoProgramResp.Recordconfig recordconfig = channel.getRecordconfig();
                                if (recordconfig == null) {
                                    return;
                                }

                                VideoProgramResp.Schedule schedule = recordconfig.getSchedule();
                                if (schedule == null) {
                                    return;
                                }

                                // The list is filled Monday to Sunday with days 1 to 7. A missing
                                // day adds null, so the list length stays seven and the position
                                // still matches the day.
                                List<QvDeviceVideoProgramInfo> infoList = new ArrayList<>();

                                VideoProgramResp.Monday monday = schedule.getMonday();
                                VideoProgramResp.Tuesday tuesday = schedule.getTuesday();
                                VideoProgramResp.Wednesday wednesday = schedule.getWednesday();
                                VideoProgramResp.Thursday thursday = schedule.getThursday();
                                VideoProgramResp.Friday friday = schedule.getFriday();
                                VideoProgramResp.Saturday saturday = schedule.getSaturday();
                                VideoProgramResp.Sunday sunday = schedule.getSunday();

                                if (monday != null) {
                                    VideoProgramResp.VideoTime time = monday.getTime();
                                    infoList.add(getVideoProgramInfo(time, 1));
                                } else {
                                    infoList.add(null);
                                }

                                if (tuesday != null) {
                                    VideoProgramResp.VideoTime time = tuesday.getTime();
                                    infoList.add(getVideoProgramInfo(time, 2));
                                } else {
                                    infoList.add(null);
                                }

                                if (wednesday != null) {
                                    VideoProgramResp.VideoTime time = wednesday.getTime();
                                    infoList.add(getVideoProgramInfo(time, 3));
                                } else {
                                    infoList.add(null);
                                }

                                if (thursday != null) {
                                    VideoProgramResp.VideoTime time = thursday.getTime();
                                    infoList.add(getVideoProgramInfo(time, 4));
                                } else {
                                    infoList.add(null);
                                }

                                if (friday != null) {
                                    VideoProgramResp.VideoTime time = friday.getTime();
                                    infoList.add(getVideoProgramInfo(time, 5));
                                } else {
                                    infoList.add(null);
                                }

                                if (saturday != null) {
                                    VideoProgramResp.VideoTime time = saturday.getTime();
                                    infoList.add(getVideoProgramInfo(time, 6));
                                } else {
                                    infoList.add(null);
                                }

                                if (sunday != null) {
                                    VideoProgramResp.VideoTime time = sunday.getTime();
                                    infoList.add(getVideoProgramInfo(time, 7));
                                } else {
                                    infoList.add(null);
                                }

                                emitter.onNext(infoList);
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * 开锁
     *
     * @param device 设备
     * @param lockNumber 门锁序号
     * @param password 开锁密码
     * @return 是否成功
     */
    public Observable<Integer> openLock(final QvDevice device, final int lockNumber, final String password) {
        // Sends an unlock request for the numbered lock with its password. getComRespFunction
        // turns the reply into 0 or an error.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.openLock(DeviceRequestHelp.openLock(device, lockNumber, password));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /**
     * 帧率设置
     *
     * @param device 设备
     * @param channels 设置的各路帧率信息
     * @param fpsMode 帧率模式
     * @return 是否成功
     */
    public Observable<Integer> setFps(final QvDevice device, final QvDeviceFpsInfo channels, final int fpsMode) {
        // Copies each QvDeviceFpsInfo channel into a request channel with the same id, stream and
        // fps, then sends them all with the mode in one request.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                        ArrayList<SetFpsContent.Channel> setFpsChannelList = new ArrayList<>();
                        for (QvDeviceFpsInfo.Channel channel: channels.getChannelList()) {
                            setFpsChannelList.add(new SetFpsContent.Channel(channel.getId(), channel.getStream(), channel.getFps()));
                        }
                        return deviceApi.setFps(DeviceRequestHelp.setFps(device, setFpsChannelList, fpsMode));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /**
     * 帧率信息获取
     *
     * @param device 设备
     * @param channel 通道 -1：获取设备所有通道 其他：获取指定通道的所有码流帧率信息
     * @param stream 码流 -1：获取设备所有通道的所有码流 其他：获取指定通道、指定码流的帧率信息
     * @return 帧率信息
     */
    public Observable<QvDeviceFpsInfo> getFps(final QvDevice device, final int channel, final int stream) {
        // Builds a flat list of (channel, stream, fps) entries. How the list is built depends on
        // which of channel and stream are -1, because the device returns a different shape for
        // each query.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<DeviceFpsResp>>() {
                    @Override
                    public ObservableSource<DeviceFpsResp> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.getFps(DeviceRequestHelp.getFps(device, channel, stream));
                    }
                })
                .flatMap(new Function<DeviceFpsResp, ObservableSource<QvDeviceFpsInfo>>() {
                    @Override
                    public ObservableSource<QvDeviceFpsInfo> apply(final DeviceFpsResp deviceFpsResp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<QvDeviceFpsInfo>() {
                            @Override
                            public void subscribe(ObservableEmitter<QvDeviceFpsInfo> emitter) throws Exception {
                                if (deviceFpsResp.getBody().getError() != 0) {
                                    EmitterUtils.onError(emitter, deviceFpsResp.getBody().getError());
                                    return;
                                }
                                QvDeviceFpsInfo qvDeviceFpsInfo = new QvDeviceFpsInfo();
                                ArrayList<QvDeviceFpsInfo.Channel> channelList = new ArrayList<>();
                                List<DeviceFpsResp.Channel> fpsContentList = deviceFpsResp.getBody().getContent().getChannels();

                                // Both wildcards: every channel's fps array is expanded, with the
                                // array position as the stream. For example, two channels with
                                // arrays [25,15] and [30,10] give (0,0,25), (0,1,15), (1,0,30),
                                // (1,1,10).
                                if(channel == -1 && stream == -1) {
                                    for (int i = 0; i < fpsContentList.size(); i++) {
                                        for (int j = 0; j < fpsContentList.get(i).getFps().length; j++) {
                                            channelList.add(new QvDeviceFpsInfo.Channel(i, j, fpsContentList.get(i).getFps()[j]));
                                        }
                                    }
                                } else if(channel != -1 && stream == -1) {
                                    // One channel, all streams: only the first returned channel is
                                    // read, and its entries are tagged with the requested channel
                                    // id. For channel 2 and array [25,15] the result is (2,0,25),
                                    // (2,1,15).
                                    for (int i = 0; i < fpsContentList.get(0).getFps().length; i++) {
                                        channelList.add(new QvDeviceFpsInfo.Channel(channel, i, fpsContentList.get(0).getFps()[i]));
                                    }
                                } else if(channel == -1){
                                    // All channels, one stream: each returned channel gives one
                                    // entry from the first element of its fps array, tagged with
                                    // the requested stream.
                                    for (int i = 0; i < fpsContentList.size(); i++) {
                                        channelList.add(new QvDeviceFpsInfo.Channel(i, stream, fpsContentList.get(i).getFps()[0]));
                                    }
                                } else {
                                    // Both given: a single entry from the first element of the
                                    // first channel.
                                    channelList.add(new QvDeviceFpsInfo.Channel(channel, stream, fpsContentList.get(0).getFps()[0]));
                                }

                                qvDeviceFpsInfo.setChannelList(channelList);
                                emitter.onNext(qvDeviceFpsInfo);
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }
    
    /**
     * Returns the device's QR code text. Any device error, or a null code, yields "" instead of an
     * error, so callers must treat an empty string as failure.
     */
    public Observable<String> getDeviceQrCode(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<DeviceQrCodeResp>>() {
                    @Override
                    public ObservableSource<DeviceQrCodeResp> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.getQrCode(DeviceRequestHelp.getDeviceQrCode(device));
                    }
                })
                .map(new Function<DeviceQrCodeResp, String>() {
                    @Override
                    public String apply(DeviceQrCodeResp deviceQrCodeResp) throws Exception {
                        String qrCode = "";
                        if (deviceQrCodeResp.getBody().getError() == 0) {
                            qrCode = deviceQrCodeResp.getBody().getContent().getQrCode();
                        }
                        return qrCode == null ? "" : qrCode;
                    }
                });
    }


    /**
     * Reads the device's credentials into a fresh QvDevice. A device error fails the stream.
     */
    public Observable<QvDevice> getDeviceSecret(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<GetDeviceSecretResp>>() {
                    @Override
                    public ObservableSource<GetDeviceSecretResp> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.getDeviceSecret(DeviceRequestHelp.getSecret(device));
                    }
                }).flatMap(new Function<GetDeviceSecretResp, ObservableSource<QvDevice>>() {
                    @Override
                    public ObservableSource<QvDevice> apply(@NonNull final GetDeviceSecretResp deviceSecretResp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<QvDevice>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<QvDevice> emitter) throws Exception {
                                GetDeviceSecretResp.Body body = deviceSecretResp.getBody();
                                int error = body.getError();
                                if (error != 0) {
                                    EmitterUtils.onError(emitter, error);
                                    return;
                                }
                                GetDeviceSecretResp.Content content = body.getContent();
                                QvDevice tmpDevice = new QvDevice();
                                // An empty or null password is normalized to "". The key is copied
                                // as is and may be null.
                                tmpDevice.setPassword(TextUtils.isEmpty(content.getTdc()) ? "" : content.getTdc());
                                tmpDevice.setDataEncodeKey(content.getKey());
                                emitter.onNext(tmpDevice);
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * 查询报警编程
     */
    public Observable<List<QvDeviceAlarmProgramInfo>> getAlarmMotiondetectionSchedule(final QvDevice device) {
        // Reads the motion-detection alarm schedule and emits seven per-day entries. Each level of
        // the response is null-checked before it is read.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<GetAlarmProgramResp>>() {
                    @Override
                    public ObservableSource<GetAlarmProgramResp> apply(@NonNull DeviceApi deviceApi) throws Exception {
                        return deviceApi.getAlarmProgramSchedule(DeviceRequestHelp.getAlarmProgram(device));
                    }
                })
                .flatMap(new Function<GetAlarmProgramResp, ObservableSource<List<QvDeviceAlarmProgramInfo>>>() {
                    @Override
                    public ObservableSource<List<QvDeviceAlarmProgramInfo>> apply(@NonNull final GetAlarmProgramResp getAlarmProgramResp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<List<QvDeviceAlarmProgramInfo>>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<List<QvDeviceAlarmProgramInfo>> emitter) throws Exception {
                                GetAlarmProgramResp.Body body = getAlarmProgramResp.getBody();
                                if (body == null) {
                                    return;
                                }

                                GetAlarmProgramResp.Content content = body.getContent();
                                if (content == null) {
                                    return;
                                }

                                GetAlarmProgramResp.Channel channel = content.getChannel();
                                if (channel == null) {
                                    return;
                                }

                                GetAlarmProgramResp.Motiondetection motiondetection = channel.getMotiondetection();
                                if (motiondetection == null) {
                                    return;
                                }

                                GetAlarmProgramResp.Schedule schedule = motiondetection.getSchedule();
                                if (schedule == null) {
                                    return;
                                }

                                // Unlike getVideoProgram, this list starts with Sunday as day 0
                                // and runs through Saturday as day 6. This numbering matches the
                                // day values setAlarmProgram accepts, and a missing day adds null
                                // to keep positions aligned.
                                List<QvDeviceAlarmProgramInfo> infoList = new ArrayList<>();

                                GetAlarmProgramResp.Monday monday = schedule.getMonday();
                                GetAlarmProgramResp.Tuesday tuesday = schedule.getTuesday();
                                GetAlarmProgramResp.Wednesday wednesday = schedule.getWednesday();
                                GetAlarmProgramResp.Thursday thursday = schedule.getThursday();
                                GetAlarmProgramResp.Friday friday = schedule.getFriday();
                                GetAlarmProgramResp.Saturday saturday = schedule.getSaturday();
                                GetAlarmProgramResp.Sunday sunday = schedule.getSunday();

                                if (sunday != null) {
                                    GetAlarmProgramResp.AlarmProgramTime alarmProgramTime = sunday.getTime();
                                    infoList.add(getDeviceAlarmProgramInfo(alarmProgramTime, 0));
                                } else {
                                    infoList.add(null);
                                }

                                if (monday != null) {
                                    GetAlarmProgramResp.AlarmProgramTime alarmProgramTime = monday.getTime();
                                    infoList.add(getDeviceAlarmProgramInfo(alarmProgramTime, 1));
                                } else {
                                    infoList.add(null);
                                }

                                if (tuesday != null) {
                                    GetAlarmProgramResp.AlarmProgramTime alarmProgramTime = tuesday.getTime();
                                    infoList.add(getDeviceAlarmProgramInfo(alarmProgramTime, 2));
                                } else {
                                    infoList.add(null);
                                }

                                if (wednesday != null) {
                                    GetAlarmProgramResp.AlarmProgramTime alarmProgramTime = wednesday.getTime();
                                    infoList.add(getDeviceAlarmProgramInfo(alarmProgramTime, 3));
                                } else {
                                    infoList.add(null);
                                }

                                if (thursday != null) {
                                    GetAlarmProgramResp.AlarmProgramTime alarmProgramTime = thursday.getTime();
                                    infoList.add(getDeviceAlarmProgramInfo(alarmProgramTime, 4));
                                } else {
                                    infoList.add(null);
                                }

                                if (friday != null) {
                                    GetAlarmProgramResp.AlarmProgramTime alarmProgramTime = friday.getTime();
                                    infoList.add(getDeviceAlarmProgramInfo(alarmProgramTime, 5));
                                } else {
                                    infoList.add(null);
                                }

                                if (saturday != null) {
                                    GetAlarmProgramResp.AlarmProgramTime alarmProgramTime = saturday.getTime();
                                    infoList.add(getDeviceAlarmProgramInfo(alarmProgramTime, 6));
                                } else {
                                    infoList.add(null);
                                }

                                emitter.onNext(infoList);
                                emitter.onComplete();
                            }
                        });
                    }
                });


    }

    /**
     * 设置报警编程
     */
    public Observable<Integer> setAlarmProgram(final QvDevice device, List<QvDeviceAlarmProgramInfo> datas) {
        // Builds the channel, motion detection and schedule tree locally before any request. Only
        // the days present in datas are filled, so the other days stay unset in the sent content.
        final AlarmProgramScheduleContent content = new AlarmProgramScheduleContent();
        AlarmProgramScheduleContent.Channel channel = new AlarmProgramScheduleContent.Channel();
        AlarmProgramScheduleContent.Motiondetection motiondetection = new AlarmProgramScheduleContent.Motiondetection();
        AlarmProgramScheduleContent.Schedule schedule = new AlarmProgramScheduleContent.Schedule();
        motiondetection.setSchedule(schedule);
        channel.setMotiondetection(motiondetection);
        content.setChannel(channel);

        // Day numbers follow the same scheme as getAlarmMotiondetectionSchedule: 0 Sunday through
        // 6 Saturday. Any other value is skipped, and a repeated day overwrites the earlier entry
        // for that day.
        for (int i = 0; i < datas.size(); i++) {
            QvDeviceAlarmProgramInfo info = datas.get(i);

            int day = info.getDay();

            if (day == 1) {//周一
                AlarmProgramScheduleContent.Monday monday = new AlarmProgramScheduleContent.Monday();
                // The enabled value is sent in its string form, alongside the start and end times
                // taken unchanged from the info.
                AlarmProgramScheduleContent.AlarmProgramTime alarmProgramTime = new AlarmProgramScheduleContent.AlarmProgramTime(info.getEnabled() + "", info.getStartTime(), info.getEndTime());
                monday.setTime(alarmProgramTime);
                schedule.setMonday(monday);
            } else if (day == 2) {//周二
                AlarmProgramScheduleContent.Tuesday tuesday = new AlarmProgramScheduleContent.Tuesday();
                AlarmProgramScheduleContent.AlarmProgramTime alarmProgramTime = new AlarmProgramScheduleContent.AlarmProgramTime(info.getEnabled() + "", info.getStartTime(), info.getEndTime());
                tuesday.setTime(alarmProgramTime);
                schedule.setTuesday(tuesday);
            } else if (day == 3) {//周三
                AlarmProgramScheduleContent.Wednesday wednesday = new AlarmProgramScheduleContent.Wednesday();
                AlarmProgramScheduleContent.AlarmProgramTime alarmProgramTime = new AlarmProgramScheduleContent.AlarmProgramTime(info.getEnabled() + "", info.getStartTime(), info.getEndTime());
                wednesday.setTime(alarmProgramTime);
                schedule.setWednesday(wednesday);
            } else if (day == 4) {//周四
                AlarmProgramScheduleContent.Thursday thursday = new AlarmProgramScheduleContent.Thursday();
                AlarmProgramScheduleContent.AlarmProgramTime alarmProgramTime = new AlarmProgramScheduleContent.AlarmProgramTime(info.getEnabled() + "", info.getStartTime(), info.getEndTime());
                thursday.setTime(alarmProgramTime);
                schedule.setThursday(thursday);
            } else if (day == 5) {//周五
                AlarmProgramScheduleContent.Friday friday = new AlarmProgramScheduleContent.Friday();
                AlarmProgramScheduleContent.AlarmProgramTime alarmProgramTime = new AlarmProgramScheduleContent.AlarmProgramTime(info.getEnabled() + "", info.getStartTime(), info.getEndTime());
                friday.setTime(alarmProgramTime);
                schedule.setFriday(friday);
            } else if (day == 6) {//周六
                AlarmProgramScheduleContent.Saturday saturday = new AlarmProgramScheduleContent.Saturday();
                AlarmProgramScheduleContent.AlarmProgramTime alarmProgramTime = new AlarmProgramScheduleContent.AlarmProgramTime(info.getEnabled() + "", info.getStartTime(), info.getEndTime());
                saturday.setTime(alarmProgramTime);
                schedule.setSaturday(saturday);
            } else if (day == 0) {//周日
                AlarmProgramScheduleContent.Sunday sunday = new AlarmProgramScheduleContent.Sunday();
                AlarmProgramScheduleContent.AlarmProgramTime alarmProgramTime = new AlarmProgramScheduleContent.AlarmProgramTime(info.getEnabled() + "", info.getStartTime(), info.getEndTime());
                sunday.setTime(alarmProgramTime);
                schedule.setSunday(sunday);
            }
        }

        // The prepared content is captured and sent once the DeviceApi is available; the result
        // goes through getComRespFunction.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(@NonNull DeviceApi deviceApi) throws Exception {
                        return deviceApi.setAlarmProgram(DeviceRequestHelp.setAlarmProgram(device, content));
                    }
                })
                .flatMap(getComRespFunction());
    }


    /***
     * 设备连接模式设置
     * @param device    设备
     * @param mode      模式
     */
    public Observable<Integer> setDeviceConnectMode(final QvDevice device, final int mode) {
        // Sends the connection mode number to the device; the result goes through
        // getComRespFunction.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(@NonNull DeviceApi deviceApi) throws Exception {
                        return deviceApi.setDeviceConnectMode(DeviceRequestHelp.setConnectMode(device, mode));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /***
     * 设备设置网络地址
     */
    public Observable<Integer> setDeviceNetworkConfig(final QvDevice device) {
        // The request is built from the device object alone, so its address fields must be set on
        // device before calling.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(@NonNull DeviceApi deviceApi) throws Exception {
                        return deviceApi.setDeviceNetworkConfig(DeviceRequestHelp.setNetworkConfig(device));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /***
     * 获取地址等网络详细
     */
    public Observable<QvDevice> getDeviceNetworkConfig(final QvDevice device) {
        // Reads IP, DHCP, subnet mask and gateway into a fresh QvDevice, so the caller decides
        // whether to copy them onto its own device.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<GetNetworkConfigResp>>() {
                    @Override
                    public ObservableSource<GetNetworkConfigResp> apply(@NonNull DeviceApi deviceApi) throws Exception {
                        return deviceApi.getDeviceNetworkConfig(DeviceRequestHelp.GetNetworkConfig(device));
                    }
                })
                .flatMap(new Function<GetNetworkConfigResp, ObservableSource<QvDevice>>() {
                    @Override
                    public ObservableSource<QvDevice> apply(@NonNull final GetNetworkConfigResp getNetworkConfigResp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<QvDevice>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<QvDevice> emitter) throws Exception {
                                GetNetworkConfigResp.Body body = getNetworkConfigResp.getBody();
                                // A missing body is reported as error -1, separate from device
                                // error codes.
                                if (body == null) {
                                    EmitterUtils.onError(emitter, -1);
                                    return;
                                }

                                int error = body.getError();
                                if (error != 0) {
                                    EmitterUtils.onError(emitter, error);
                                    return;
                                }

                                // The content and network elements are read without null checks
                                // once the error is 0.
                                QvDevice tmpDevice = new QvDevice();
                                GetNetworkConfigResp.Network network = body.getContent().getNetwork();
                                tmpDevice.setIp(network.getAddress());
                                tmpDevice.setDhcp(network.isIdhcp());
                                tmpDevice.setSubmask(network.getSubmask());
                                tmpDevice.setGateway(network.getGateway());

                                emitter.onNext(tmpDevice);
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /***
     * 获取时间OSD位置属性
     */

    public Observable<List<QvDeviceTimeTitleInfo>> getDeviceTimeTitle(final QvDevice device) {
        // Reads time overlay placement for each stream. The mapping is done eagerly inside
        // flatMap, and the finished list is then wrapped in a single-item Observable.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<DeviceTimeTileResp>>() {
                    @Override
                    public ObservableSource<DeviceTimeTileResp> apply(@NonNull DeviceApi deviceApi) throws Exception {
                        return deviceApi.getDeviceTimeTitle(DeviceRequestHelp.GetTimeTitle(device));
                    }
                })
                .flatMap(new Function<DeviceTimeTileResp, ObservableSource<List<QvDeviceTimeTitleInfo>>>() {
                    @Override
                    public ObservableSource<List<QvDeviceTimeTitleInfo>> apply(@NonNull DeviceTimeTileResp deviceTimeTileResp) throws Exception {
                        // A non-zero device error, a missing content or a missing data list all
                        // produce an empty list rather than an error. Callers cannot tell failure
                        // from no overlays.
                        final List<QvDeviceTimeTitleInfo> infoList = new ArrayList<>();

                        if (deviceTimeTileResp.getBody().getError() == 0) {
                            DeviceTimeTileResp.Content content = deviceTimeTileResp.getBody().getContent();
                            if (content != null) {
                                DeviceTimeTileResp.DataList datasList = content.getDatasList();
                                if (datasList != null) {
                                    List<DeviceTimeTileResp.Data> datas = datasList.getDatas();
                                    for (int i = 0; i < datas.size(); i++) {
                                        DeviceTimeTileResp.Data data = datas.get(i);
                                        // Each entry keeps the overlay position and size together
                                        // with the video size and stream type, as read from the
                                        // response.
                                        QvDeviceTimeTitleInfo qvDeviceTimeTitleInfo = new QvDeviceTimeTitleInfo();
                                        qvDeviceTimeTitleInfo.setLocationX(data.getLocationX());
                                        qvDeviceTimeTitleInfo.setLocationY(data.getLocationY());
                                        qvDeviceTimeTitleInfo.setStreamType(data.getStreamType());
                                        qvDeviceTimeTitleInfo.setTitleHeight(data.getTitleHeight());
                                        qvDeviceTimeTitleInfo.setTitleWidth(data.getTitleWidth());
                                        qvDeviceTimeTitleInfo.setVideoHeight(data.getVideoHeight());
                                        qvDeviceTimeTitleInfo.setVideoWidth(data.getVideoWidth());
                                        infoList.add(qvDeviceTimeTitleInfo);
                                    }
                                }
                            }
                        }

                        return Observable.create(new ObservableOnSubscribe<List<QvDeviceTimeTitleInfo>>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<List<QvDeviceTimeTitleInfo>> emitter) throws Exception {
                                emitter.onNext(infoList);
                                emitter.onComplete();
                            }
                        });

                    }
                });
    }

    /**
     * 设置开锁密码
     * @param device
     * @param oldPassword
     * @param newPassword
     * @return 设置结果
     */
    public Observable<Integer> setUnlockPassword(final QvDevice device, final String oldPassword, final String newPassword) {
        // Changes the unlock password. getComRespFunction emits 0 or fails with the device error.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.setUnlockPassword(DeviceRequestHelp.SetUnlockPassword(device, newPassword, oldPassword));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /**
     * Checks a password without failing on a wrong one. The device error code itself is emitted as
     * the value, so 0 means accepted and any other value gives the reason.
     */
    public Observable<Integer> checkUnlockPassword(final QvDevice device, final String password) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.checkUnlockPassword(DeviceRequestHelp.CheckUnlockPassword(device, password));
                    }
                })
                .map(new Function<ComRes, Integer>() {
                    @Override
                    public Integer apply(ComRes comRes) throws Exception {
                        return comRes.getBody().getError();
                    }
                });
    }

    /**
     * Turns move detection on or off; the result goes through getComRespFunction.
     */
    public Observable<Integer> setMoveDetectionInfo(final QvDevice device, final boolean isEnable) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.setMoveDetectionInfo(
                                DeviceRequestHelp.setMoveDetectionInfo(device, isEnable));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /**
     * Emits whether move detection is on. A device error is reported as false, not as an error, so
     * callers cannot tell off from failure.
     */
    public Observable<Boolean> getMoveDetectionInfo(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<GetMoveDetectionInfoResp>>() {
                    @Override
                    public ObservableSource<GetMoveDetectionInfoResp> apply(DeviceApi deviceApi) throws  Exception{
                        return deviceApi.getMoveDetectionInfo(
                                DeviceRequestHelp.getMoveDetectionInfo(device));
                    }
                })
                .flatMap(new Function<GetMoveDetectionInfoResp, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(GetMoveDetectionInfoResp resp) throws Exception{
                        GetMoveDetectionInfoResp.Body body = resp.getBody();
                        boolean enabled = false;
                        if (body.getError() == 0) {
                            enabled = body.getContent().isEnabled();
                        }
                        final boolean finalEnable = enabled;
                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception{
                                emitter.onNext(finalEnable);
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * Saves the current PTZ position as a preset under the given name.
     */
    public Observable<Integer> setPTZPreset(final QvDevice device, final String name) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws  Exception{
                        return deviceApi.setPTZPreset(
                                DeviceRequestHelp.setPTZPreset(device, name));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /**
     * Lists saved PTZ presets. Missing content or preset list gives an empty list on success,
     * while a non-zero device error fails the stream.
     */
    public Observable<List<GetPTZPresetResp.Preset>> getPTZPreset(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<GetPTZPresetResp>>() {
                    @Override
                    public ObservableSource<GetPTZPresetResp> apply(DeviceApi deviceApi) throws Exception{
                        return deviceApi.getPTZPreset(
                                DeviceRequestHelp.getPTZPreset(device));
                    }
                })
                .flatMap(new Function<GetPTZPresetResp, ObservableSource<List<GetPTZPresetResp.Preset>>>() {
                    @Override
                    public ObservableSource<List<GetPTZPresetResp.Preset>> apply(final GetPTZPresetResp getPTZPresetResp) throws Exception{
                        return Observable.create(new ObservableOnSubscribe<List<GetPTZPresetResp.Preset>>() {
                            @Override
                            public void subscribe(ObservableEmitter<List<GetPTZPresetResp.Preset>> emitter) throws Exception {
                                int error = getPTZPresetResp.getBody().getError();
                                List<GetPTZPresetResp.Preset> presets = new ArrayList<>();
                                if (error == 0) {
                                    GetPTZPresetResp.Content content = getPTZPresetResp.getBody().getContent();
                                    if (content != null) {
                                        GetPTZPresetResp.Presetlist presetlist = content.getPresetList();
                                        if (presetlist != null) {
                                            presets.addAll(presetlist.getPresetsList());
                                        }
                                    }
                                    emitter.onNext(presets);
                                    emitter.onComplete();
                                } else {
                                    EmitterUtils.onError(emitter, error);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Wraps each preset id in a request entry and deletes them all in one request. An empty idList
     * still sends a request, with an empty list.
     */
    public Observable<Integer> deletePTZPreset(final QvDevice device, final List<String> idList) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws  Exception{
                        List<DeletePTZPresetContent.Preset> list = new ArrayList<>();
                        for (String id : idList) {
                            list.add(new DeletePTZPresetContent.Preset(id));
                        }
                        return deviceApi.deletePTZPreset(
                                DeviceRequestHelp.deletePTZPreset(device, list));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /**
     * Moves the camera to a stored preset by id.
     */
    public Observable<Integer> setPTZPresetPosition(final QvDevice device, final String presetId) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws  Exception{
                        SetPTZPresetPositionContent.Ptz ptz = new SetPTZPresetPositionContent.Ptz(presetId);
                        return deviceApi.setPTZPresetPosition(
                                DeviceRequestHelp.setPTZPresetPosition(device, ptz));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /**
     * Sends the enabled flag and sensitivity together in one cry detection request.
     */
    public Observable<Integer> setCryingDetection(final QvDevice device, final boolean enabled, final int sensitivity) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                        SetCryingDetectionContent setCryingDetectionContent = new SetCryingDetectionContent(
                                new SetCryingDetectionContent.Crydetection(enabled, sensitivity)
                        );
                        return deviceApi.setCryingDetection(
                                DeviceRequestHelp.setCryingDetection(device, setCryingDetectionContent));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /**
     * Reads cry detection. A device error fails the stream.
     */
    public Observable<QvDeviceCryingDetectionInfo> getCryingDetection(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<GetCryingDetectionResp>>() {
                    @Override
                    public ObservableSource<GetCryingDetectionResp> apply(DeviceApi deviceApi) throws Exception{
                        return deviceApi.getCryingDetection(
                                DeviceRequestHelp.getCryingDetection(device));
                    }
                })
                .flatMap(new Function<GetCryingDetectionResp, ObservableSource<QvDeviceCryingDetectionInfo>>() {
                    @Override
                    public ObservableSource<QvDeviceCryingDetectionInfo> apply(final GetCryingDetectionResp getCryingDetectionResp) throws Exception{
                        return Observable.create(new ObservableOnSubscribe<QvDeviceCryingDetectionInfo>() {
                            @Override
                            public void subscribe(ObservableEmitter<QvDeviceCryingDetectionInfo> emitter) throws Exception{
                                // Starts from disabled with sensitivity 1, so a successful
                                // response without content or crydetection data still emits these
                                // defaults.
                                QvDeviceCryingDetectionInfo qvDeviceCryingDetectionInfo = new QvDeviceCryingDetectionInfo(false, 1);
                                int error = getCryingDetectionResp.getBody().getError();
                                if (error == 0) {
                                    GetCryingDetectionResp.Content content = getCryingDetectionResp.getBody().getContent();
                                    if (content != null) {
                                        GetCryingDetectionResp.Crydetection crydetection = content.getCrydetection();
                                        if (crydetection != null) {
                                            qvDeviceCryingDetectionInfo.setEnabled(crydetection.isEnabled());
                                            qvDeviceCryingDetectionInfo.setSensitivity(crydetection.getSensitivity());
                                        }
                                    }
                                    emitter.onNext(qvDeviceCryingDetectionInfo);
                                    emitter.onComplete();
                                } else {
                                    EmitterUtils.onError(emitter, error);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Toggles human detection with only an enabled flag; other alarm options are not sent by this
     * overload.
     */
    public Observable<Integer> setHumanDetection(final QvDevice device, final boolean enabled) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception{
                        return deviceApi.setHumanDetection(DeviceRequestHelp.setHumanDetection(device, enabled));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /**
     * Sends a full QvAlarmConfig, as produced by getDeviceAllInfo, to set human detection and its
     * alarm options together.
     */
    public Observable<Integer> setHumanDetection(final QvDevice device, final QvAlarmConfig humanDetectionAlarmConfig) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception{
                        return deviceApi.setHumanDetection(
                                DeviceRequestHelp.setHumanDetection(device, humanDetectionAlarmConfig)
                        );
                    }
                })
                .flatMap(getComRespFunction());
    }

    /**
     * Emits whether human detection is on. A device error fails the stream through
     * EmitterUtils.onError.
     */
    public Observable<Boolean> getHumanDetection(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<GetHumanDetectionResp>>() {
                    @Override
                    public ObservableSource<GetHumanDetectionResp> apply(DeviceApi deviceApi) throws Exception{
                        return deviceApi.getHumanDetection(
                                DeviceRequestHelp.getHumanDetection(device));
                    }
                })
                .flatMap(new Function<GetHumanDetectionResp, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(final GetHumanDetectionResp getHumanDetectionResp) throws Exception{
                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception{
                                int error = getHumanDetectionResp.getBody().getError();
                                if (error == 0) {
                                    GetHumanDetectionResp.Content content = getHumanDetectionResp.getBody().getContent();
                                    if (content != null) {
                                        GetHumanDetectionResp.Humandetection humandetection = content.getHumandetection();
                                        if (humandetection != null) {
                                            boolean enabled = humandetection.isEnabled();
                                            emitter.onNext(enabled);
                                            emitter.onComplete();
                                        }
                                    }
                                } else {
                                    EmitterUtils.onError(emitter, error);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Turns human tracking on or off; the result goes through getComRespFunction.
     */
    public Observable<Integer> setHumanTraceInfo(final QvDevice device, final boolean enabled) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.setHumanTraceInfo(
                                DeviceRequestHelp.setHumanTraceInfo(device, enabled));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /**
     * Emits whether human tracking is on. A missing body fails with -1, and a device error fails
     * with its own code.
     */
    public Observable<Boolean> getHumanTraceInfo(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<GetHumantraceInfoResp>>() {
                    @Override
                    public ObservableSource<GetHumantraceInfoResp> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.getHumanTraceInfo(
                                DeviceRequestHelp.getHumanTraceInfo(device));
                    }
                })
                .flatMap(new Function<GetHumantraceInfoResp, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(final GetHumantraceInfoResp comRes) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                                GetHumantraceInfoResp.Body body = comRes.getBody();
                                if (body != null) {
                                    int error = body.getError();
                                    if (error == 0) {
                                        boolean enabled = body.getContent().isEnabled();
                                        emitter.onNext(enabled);
                                        emitter.onComplete();
                                    } else {
                                        EmitterUtils.onError(emitter, error);
                                    }
                                } else {
                                    EmitterUtils.onError(emitter, -1);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Runs a two-step time check. First it sends a "send" stamp with the phone's current time; if
     * that succeeds, it sends a "recv" stamp taken after the first reply. The final result goes
     * through getComRespFunction.
     */
    public Observable<Integer> setDebugSyncTime(final QvDevice device) {
        // Stamps have millisecond precision, with a space before the milliseconds. Locale.ENGLISH
        // keeps the digits in ASCII whatever the phone's language.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.ENGLISH);
        // A one-element array lets the second flatMap reuse the DeviceApi captured by the first,
        // because anonymous classes can only capture final variables.
        final DeviceApi[] sendApi = new DeviceApi[1];
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                        String time = format.format(new Date());
                        sendApi[0] = deviceApi;
                        return deviceApi.setDebugSyncTime(
                                DeviceRequestHelp.setDebugSyncTime(device, "send", time)
                        );
                    }
                })
                .flatMap(new Function<ComRes, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(ComRes comRes) throws Exception {
                        // A failed first step ends the chain with a Throwable whose message is the
                        // error code, so no "recv" stamp is sent.
                        if (comRes.getBody().getError() != 0) {
                            return Observable.error(new Throwable(String.valueOf(comRes.getBody().getError())));
                        } else {
                            String time = format.format(new Date());
                            return sendApi[0].setDebugSyncTime(
                                    DeviceRequestHelp.setDebugSyncTime(device, "recv", time));
                        }
                    }
                })
                .flatMap(getComRespFunction());

    }

    /**
     * Sets a smart light's mode, identified by room and light number.
     */
    public Observable<Integer> setSmartLightMode(final QvDevice device, final int mode, final int room, final int lightNum) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.setSmartLightMode(
                                DeviceRequestHelp.setSmartLightMode(device, mode, room, lightNum));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /**
     * Renames a smart light and assigns it a scene value, identified by room and light number.
     */
    public Observable<Integer> setSmartLightInfo(final QvDevice device, final String name, final int room, final int lightNum, final long scene) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.setSmartLightInfo(
                                DeviceRequestHelp.setSmartLightInfo(device, name, room, lightNum, scene));
                    }
                }).flatMap(getComRespFunction());
    }

    /**
     * Reads smart light info for the given number and emits the room, light count and per-light
     * name, state and number. A device error fails the stream.
     */
    public Observable<QvDeviceSmartLightInfo> getSmartLightInfo(final QvDevice device, final int num) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<GetSmartLightInfoResp>>() {
                    @Override
                    public ObservableSource<GetSmartLightInfoResp> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.getSmartLightInfo(DeviceRequestHelp.getSmartLightInfo(device, num));
                    }
                })
                .flatMap(new Function<GetSmartLightInfoResp, ObservableSource<QvDeviceSmartLightInfo>>() {
                    @Override
                    public ObservableSource<QvDeviceSmartLightInfo> apply(final GetSmartLightInfoResp getSmartLightInfoResp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<QvDeviceSmartLightInfo>() {
                            @Override
                            public void subscribe(ObservableEmitter<QvDeviceSmartLightInfo> emitter) throws Exception{
                                GetSmartLightInfoResp.Body body = getSmartLightInfoResp.getBody();
                                if (body.getError() != 0) {
                                    EmitterUtils.onError(emitter, body.getError());
                                    return;
                                }
                                GetSmartLightInfoResp.Content content = body.getContent();
                                // content.getRoom() is used only as the initial capacity of the
                                // list; the list grows to match the lights in the response.
                                List<QvDeviceSmartLightInfo.LightInfo> list = new ArrayList<>(content.getRoom());
                                for (GetSmartLightInfoResp.LightInfo lightInfo : content.getList()) {
                                    QvDeviceSmartLightInfo.LightInfo info =
                                            new QvDeviceSmartLightInfo.LightInfo(
                                                    lightInfo.getName(),
                                                    lightInfo.getState(),
                                                    lightInfo.getNum());
                                    list.add(info);
                                }
                                QvDeviceSmartLightInfo info =
                                        new QvDeviceSmartLightInfo(
                                                content.getRoom(),
                                                content.getLightNum(),
                                                list);
                                emitter.onNext(info);
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * 获取指定设备当前可以连接的WiFi列表
     * @param device 设备信息
     * @return WiFi列表
     */
    public Observable<List<QvDeviceWifiInfo>> getWifiList(final QvDevice device) {
        // Lists the Wi-Fi networks the device can see. A device error fails the stream; otherwise
        // a possibly empty list is emitted.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<GetWifiListResp>>() {
                    @Override
                    public ObservableSource<GetWifiListResp> apply(@NonNull DeviceApi deviceApi) throws Exception {
                        return deviceApi.getWifiList(DeviceRequestHelp.getWifiList(device));
                    }
                })
                .flatMap(new Function<GetWifiListResp, ObservableSource<List<QvDeviceWifiInfo>>>() {
                    @Override
                    public ObservableSource<List<QvDeviceWifiInfo>> apply(final GetWifiListResp getWifiListResp) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<List<QvDeviceWifiInfo>>() {
                            @Override
                            public void subscribe(ObservableEmitter<List<QvDeviceWifiInfo>> emitter) throws Exception {
                                GetWifiListResp.Body body = getWifiListResp.getBody();
                                if (body.getError() != 0) {
                                    EmitterUtils.onError(emitter, body.getError());
                                    return;
                                }
                                GetWifiListResp.Content content = body.getContent();
                                List<QvDeviceWifiInfo> infoList = new ArrayList<>(content.getWifiList().size());
                                for (GetWifiListResp.Wifi wifi : content.getWifiList()) {
                                    // Entries with an empty or null SSID are dropped, so the list
                                    // can be shorter than the device's list.
                                    if (TextUtils.isEmpty(wifi.getSsid())) {
                                        continue;
                                    }
                                    QvDeviceWifiInfo info = new QvDeviceWifiInfo();
                                    info.setId(wifi.getId());
                                    info.setSsid(wifi.getSsid());
                                    // RSSI arrives as text. A value that does not parse is logged,
                                    // and the entry is kept with its default rssi.
                                    try {
                                        info.setRssi(Integer.parseInt(wifi.getRssi()));
                                    } catch (Exception e) {
                                        LogUtil.i(e.toString());
                                    }
                                    // Encryption is true for every value except "1", so "0", "" or
                                    // null all count as encrypted.
                                    info.setEncrypt(!"1".equalsIgnoreCase(wifi.getEncrypt()));
                                    infoList.add(info);
                                }
                                emitter.onNext(infoList);
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * 响应以"{"开头时按新版JSON格式解析，否则按旧版XML格式解析
     * @param device 设备信息
     * @return 附件信息
     */
    public Observable<QvDeviceAttachmentInfo> getAttachmentInfo(final QvDevice device) {
        // Fetches attachment info as a raw body and parses it by hand. The asynchronous enqueue
        // callback is bridged into the emitter, so the result arrives on whatever thread Retrofit
        // uses for callbacks.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<QvDeviceAttachmentInfo>>() {
                    @Override
                    public ObservableSource<QvDeviceAttachmentInfo> apply(final DeviceApi deviceApi) throws Exception{
                        return Observable.create(new ObservableOnSubscribe<QvDeviceAttachmentInfo>() {
                            @Override
                            public void subscribe(@NonNull final ObservableEmitter<QvDeviceAttachmentInfo> e) throws Exception{
                                deviceApi.getAttachmentInfo(DeviceRequestHelp.getAttachmentInfo(device))
                                        .enqueue(new Callback<ResponseBody>() {
                                            @Override
                                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                                String xmlStr = null;
                                                // If reading the body throws, the error is emitted,
                                                // and the null check below stops further work.
                                                try {
                                                    xmlStr = response.body().string();
                                                } catch (Exception readError) {
                                                    e.onError(readError);
                                                }
                                                if (xmlStr == null) {
                                                    return;
                                                }

                                                // An empty body fails with the text "info is null"
                                                // before any parsing.
                                                if (TextUtils.isEmpty(xmlStr)) {
                                                    EmitterUtils.onError(e, "info is null");
                                                    return;
                                                }

                                                Exception error = null;
                                                QvDeviceAttachmentInfo info = null;
                                                try {
                                                    // JSON bodies are decoded with Gson into a generic
                                                    // QvBaseJsonRespond; a missing body gives error -1
                                                    // and a device error gives its code.
                                                    if (xmlStr.startsWith("{")) {
                                                        QvBaseJsonRespond<GetSubDeviceListResp.ContentBean> respond = new Gson().fromJson(xmlStr, new TypeToken<QvBaseJsonRespond<GetSubDeviceListResp.ContentBean>>() {}.getType());
                                                        if (respond.getBody() == null) {
                                                            error = new Exception(String.valueOf(-1));
                                                        } else if (respond.getBody().getError() != 0) {
                                                            error = new Exception(String.valueOf(respond.getBody().getError()));
                                                        } else {
                                                            info = QvDeviceHelper.getInstance().getAttachmentInfo(respond.getBody().getContent(), false);
                                                        }
                                                    } else {
                                                        // Other bodies are read as XML with the Simple XML
                                                        // Persister. A device error becomes an exception
                                                        // carrying its code.
                                                        Persister serializerBin = new Persister();
                                                        GetDeviceAttachmentResp.Body body = serializerBin.read(GetDeviceAttachmentResp.class, xmlStr).getBody();
                                                        if (body.getError() != 0) {
                                                            error = new Exception(String.valueOf(body.getError()));
                                                        } else {
                                                            info = QvDeviceHelper.getInstance().getDeviceAttachmentInfoEx(body);
                                                        }
                                                    }
                                                } catch (Exception parseError) {
                                                    error = parseError;
                                                }
                                                // Exactly one terminal signal is sent: the parse or
                                                // device error, the info followed by completion, or
                                                // -1 when parsing produced no info.
                                                if (error != null) {
                                                    e.onError(error);
                                                } else if (info != null) {
                                                    e.onNext(info);
                                                    e.onComplete();
                                                } else {
                                                    LogUtil.e("info is null");
                                                    EmitterUtils.onError(e, -1);
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                // Transport failures from Retrofit are passed
                                                // straight to the stream.
                                                e.onError(t);
                                            }
                                        });
                            }
                        });
                    }
                });
    }

    /**
     *
     * @param device 设备信息
     * @param lockNum 门锁序号
     * @param value 开锁密码
     * @return 是否成功
     */
    public Observable<Integer> deviceUnlock(final QvDevice device, final int channelNum, final int lockNum, final String value) {
        // Unlocks the numbered lock on the given channel with the supplied value; the result goes
        // through getComRespFunction.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(new Function<DeviceApi, ObservableSource<ComRes>>() {
                    @Override
                    public ObservableSource<ComRes> apply(DeviceApi deviceApi) throws Exception {
                        return deviceApi.deviceUnlock(DeviceRequestHelp.deviceUnlock(device, channelNum, lockNum, value));
                    }
                })
                .flatMap(getComRespFunction());
    }

    /**
     * Turns one day of a recording schedule into an entry with day, start, end and type. The
     * caller supplies the day as 1 to 7.
     */
    private QvDeviceVideoProgramInfo getVideoProgramInfo(VideoProgramResp.VideoTime time, int day) {
        QvDeviceVideoProgramInfo info = new QvDeviceVideoProgramInfo();
        info.setDay(day);
        info.setStartTime(time.getStart());
        info.setEndTime(time.getEnd());
        String type = time.getType();
        //录制类型
        //md,alarm 移动侦测和报警录像
        //standard 完整录像
        if (type.equals("standard")) {
            // "standard" maps to type 2. "md,alarm" and any other string both give 1.
            info.setType(2);
        } else if (type.equals("md,alarm")) {
            info.setType(1);
        } else {
            info.setType(1);
        }
        return info;
    }

    /**
     * Builds one alarm schedule entry for the given day, which the caller numbers 0 for Sunday
     * through 6.
     */
    private QvDeviceAlarmProgramInfo getDeviceAlarmProgramInfo(GetAlarmProgramResp.AlarmProgramTime alarmProgramTime, int day) {
        QvDeviceAlarmProgramInfo alarmProgramInfo = new QvDeviceAlarmProgramInfo();
        alarmProgramInfo.setDay(day);
        alarmProgramInfo.setStartTime(alarmProgramTime.getStart());
        alarmProgramInfo.setEndTime(alarmProgramTime.getEnd());
        // The flag counts as enabled when its text contains "true" anywhere, not only on an exact
        // match.
        alarmProgramInfo.setEnabled(alarmProgramTime.getEnabled().contains("true"));
        return alarmProgramInfo;
    }

    /**
     * Shared tail for plain setter chains. It turns a ComRes into a single Integer: a non-zero
     * error goes to EmitterUtils.onError, and otherwise 0 is emitted and the stream completes.
     */
    private Function<ComRes, ObservableSource<Integer>> getComRespFunction() {
        return new Function<ComRes, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(final ComRes comRes) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        if (comRes.getBody().getError() != 0) {
                            EmitterUtils.onError(emitter, comRes.getBody().getError());
                            return;
                        }
                        emitter.onNext(comRes.getBody().getError());
                        emitter.onComplete();
                    }
                });
            }
        };
    }

    /**
     * 根据获取的 RecordMessage, 构建录像信息
     *
     * @param device   设备
     * @param recordes 使用api获取的录像数据
     * @return 通用录像信息
     */
    private QvSearchMedia generateQvSearchMedia(final QvDevice device, List<RecordMessageRes.FileRecord> recordes) {
        // Converts device file records to QvMediaFile entries and returns them sorted by start
        // time, oldest first.
        QvSearchMedia qvSearchMedia = new QvSearchMedia();
        List<QvMediaFile> qvMediaFileList = new ArrayList<>();
        for (RecordMessageRes.FileRecord record : recordes) {
            QvMediaFile qvMediaFile = new QvMediaFile();
            // The playback URL is built from the device and the record by
            // HttpUtils.generateCgiUrl.
            qvMediaFile.setUrl(HttpUtils.generateCgiUrl(device, record));
            qvMediaFile.setStartTime(new QvDateTime(record.getStartTime()));
            qvMediaFile.setEndTime(new QvDateTime(record.getEndTime()));
            // File size is multiplied by 1024, so a record of 2048 becomes 2097152. The int
            // product overflows above about two million units.
            qvMediaFile.setFileSize(record.getFileSize() * 1024);
            // File type and occurrence type are translated through CgiUtils. Stream type and frame
            // rate come from the record's address.
            int type = CgiUtils.getComMediaType(record.getFileType());
            qvMediaFile.setMediaType((short) type);
            qvMediaFile.setStreamType((short) record.getAddress().getIds());
            qvMediaFile.setChNo(record.getChannel());
            qvMediaFile.setRecordType(CgiUtils.getRecordType(record.getOccurType()));
            qvMediaFile.setVideoFrameRate(record.getAddress().getIdf());
            qvMediaFile.setDescribe(record.getDescribe());
            // Newlines are stripped from the name. The saved name gets ".mp4" for video and ".jpg"
            // otherwise, for example "rec01" becomes "rec01.mp4". A record with an empty name
            // keeps no file name.
            if (!TextUtils.isEmpty(record.getFileName())) {
                qvMediaFile.setFileName(record.getFileName().replace("\n", ""));
                if (qvMediaFile.isVideo()) {
                    qvMediaFile.setSaveFileName(qvMediaFile.getFileName() + ".mp4");
                } else {
                    qvMediaFile.setSaveFileName(qvMediaFile.getFileName() + ".jpg");
                }
            }
            qvMediaFileList.add(qvMediaFile);
        }

        // Sorts ascending by start time. Equal times return 0, and Collections.sort is stable, so
        // such records keep their response order.
        Collections.sort(qvMediaFileList, new Comparator<QvMediaFile>() {
            @Override
            public int compare(QvMediaFile lhs, QvMediaFile rhs) {
                Calendar calendar1 = lhs.getStartTime().toCalendar();
                Calendar calendar2 = rhs.getStartTime().toCalendar();
                if (calendar1.before(calendar2)) {
                    return -1;
                }
                if (calendar1.after(calendar2)) {
                    return 1;
                }
                return 0;
            }
        });

        qvSearchMedia.setFileList(qvMediaFileList);
        return qvSearchMedia;
    }

    /**
     * Maps the device mirror string to an int: "up_down" gives 1, while "close" and any other text
     * give 0. A null string throws in the switch, so callers pass "" for a missing value.
     */
    private int getScreenFlipState(String state) {
        int s = 0;
        switch (state) {
            case "close":
                s = 0;
                break;
            case "up_down":
                s = 1;
                break;
        }
        return s;
    }

    /**
     * Maps the video switch string: "video_on" gives 1, while "video_off" and any unknown text
     * give 0.
     */
    private int getVideoSwitchState(String state) {
        int s = 0;
        switch (state) {
            case "video_on":
                s = 1;
                break;
            case "video_off":
                s = 0;
                break;
        }
        return s;
    }

    /**
     * Maps a disk status string to a code from 1 to 5 in the order notformatted, error, sleep,
     * normal, nodisk. Unknown text yields -1.
     */
    private int getTfCardState(String s) {
        int ret = -1;
        switch (s) {
            case "notformatted":
                ret = 1;
                break;
            case "error":
                ret = 2;
                break;
            case "sleep":
                ret = 3;
                break;
            case "normal":
                ret = 4;
                break;
            case "nodisk":
                ret = 5;
                break;
        }
        return ret;
    }

    private int getValue(String str) {
        if (str == null) {
            return -1;
        }
        return Integer.valueOf(str);
    }
}
