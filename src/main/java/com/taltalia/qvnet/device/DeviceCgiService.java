/*
 * Exposes device alarm-event settings and face-library operations as RxJava Observables. Each one
 * runs a blocking QvJniFunc call on the io scheduler. A public *Async method wraps a private
 * synchronous method or an inline body. That body first runs checkDevCgiParamValid, which may
 * write a looked-up CGI port into the device, then builds an HTTPS URL that carries the
 * credentials. Results arrive as a QvResult, a plain int code or an onError signal. The sample
 * search is the exception: it emits only when the static searchFaceCaptureListener is invoked.
 */
package com.taltalia.qvnet.device;

import android.text.TextUtils;

import com.taltalia.publico.common.SDKConst;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.qvnet.device.entity.ChannelSwitch;
import com.taltalia.qvnet.device.entity.FaceCaptureInfo;
import com.taltalia.qvnet.device.entity.FaceCaptureSample;
import com.taltalia.qvnet.device.entity.FaceInfoQueryParam;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvnet.device.entity.QvFaceInfo;
import com.taltalia.qvplayer.jni.QvJniFunc;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DeviceCgiService {
    /**
     * One static slot is shared by every search. Each new search subscription overwrites it, so
     * only the most recent search's listener is reachable through this field.
     */
    public static SearchFaceCaptureListener searchFaceCaptureListener;

    private DeviceCgiService() {

    }

    /**
     * Lazy singleton. The JVM initialises the holder class on first call, which makes creation
     * thread-safe without locking.
     */
    public static DeviceCgiService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static DeviceCgiService INSTANCE = new DeviceCgiService();
    }

    /**
     * 查询报警事件能力列表，qvAlarmEventInfo 为 true 时同时查询使能状态
     *
     * @param dev 设备
     * @param ch  通道
     */
    public Observable<QvResult<List<ChannelSwitch>>> queryAlarmEventListAsync(
            @NonNull final QvDevice dev,
            int ch,
            final boolean qvAlarmEventInfo
    ) {
        // The Observable is cold, so nothing reaches the device until subscription, and each
        // subscription repeats the query. The blocking native call runs on an io thread, not on
        // the subscriber's thread.
        return Observable.create(new ObservableOnSubscribe<QvResult<List<ChannelSwitch>>>() {
            @Override
            public void subscribe(ObservableEmitter<QvResult<List<ChannelSwitch>>> emitter)
                    throws Exception {
                emitter.onNext(queryAlarmEventList(dev, ch, qvAlarmEventInfo));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Returns a QvResult with either an error code or the supported alarm events. When
     * qvAlarmEventInfo is false, pbyValue is never filled, so every entry reports disabled.
     */
    private QvResult<List<ChannelSwitch>> queryAlarmEventList(@NonNull QvDevice dev, int ch,
                                                              boolean qvAlarmEventInfo) {
        // Validation codes (-4 or -10007) are returned unconverted. Only the native error below
        // goes through convertCgiError.
        int result = checkDevCgiParamValid(dev);
        LogUtil.i("queryQvAlarmEventList checkDevCgiParamValid ret = " + result);
        if (result != 0) {
            return new QvResult<>(result);
        }

        List<ChannelSwitch> channelSwitchList = new ArrayList<>();

        // The native call fills one byte per alarm-event index. A 1 in pbyAble marks the event as
        // supported, and a 1 in pbyValue marks it as enabled.
        byte[] pbyAble = new byte[SDKConst.QV_MAX_ALARM_ABILITY];
        byte[] pbyValue = new byte[SDKConst.QV_MAX_ALARM_ABILITY];
        if (qvAlarmEventInfo) {
            result = QvJniFunc.queryAlarmEventEnableByCGI
                    (buildDevCgiUrl(dev), ch, pbyAble, pbyValue);
        } else {
            result = QvJniFunc.queryAlarmEventAbilityByCGI
                    (buildDevCgiUrl(dev), ch, pbyAble);
        }
        if (result != 0) {
            return new QvResult<List<ChannelSwitch>>
                    (convertCgiError(result));
        } else {
            // Only supported indices become entries, and the array index is kept as the event
            // index. For example, pbyAble {0,1,1} with pbyValue {0,0,1} yields (1,false) and
            // (2,true). Any byte other than 1 counts as unsupported or disabled.
            for (int i = 0; i < SDKConst.QV_MAX_ALARM_ABILITY; i++) {
                if (pbyAble[i] == 1) {
                    channelSwitchList.add(new ChannelSwitch(i, (pbyValue[i] == 1)));
                }
            }
        }
        return new QvResult<List<ChannelSwitch>>(channelSwitchList);
    }

    /**
     * 获取报警事件使能状态
     */
    public Observable<List<ChannelSwitch>> getAlarmEventEnablesAsync(@NonNull final QvDevice device, final int ch) {
        // Unlike queryAlarmEventListAsync, this always fetches enable states and emits a bare
        // list. Raw validation and native codes are passed to EmitterUtils.onError without
        // convertCgiError.
        return Observable.create(new ObservableOnSubscribe<List<ChannelSwitch>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ChannelSwitch>> emitter) throws Exception {
                byte[] pbyAble = new byte[SDKConst.QV_MAX_ALARM_ABILITY];
                byte[] pbyValue = new byte[SDKConst.QV_MAX_ALARM_ABILITY];
                // Failures go to onError instead of onNext.
                int result = checkDevCgiParamValid(device);
                if (result != 0) {
                    EmitterUtils.onError(emitter, result);
                    return;
                }
                result = QvJniFunc.queryAlarmEventEnableByCGI
                        (buildDevCgiUrl(device), ch, pbyAble, pbyValue);
                if (result != 0) {
                    EmitterUtils.onError(emitter, result);
                    return;
                }
                List<ChannelSwitch> channelSwitchList = new ArrayList<>();
                // Builds the list with the same scan as queryAlarmEventList: supported indices
                // only, each with its enabled flag.
                for (int i = 0; i < SDKConst.QV_MAX_ALARM_ABILITY; i++) {
                    if (pbyAble[i] == 1) {
                        channelSwitchList.add(new ChannelSwitch(i, (pbyValue[i] == 1)));
                    }
                }
                emitter.onNext(channelSwitchList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 设置报警事件使能状态
     */
    public Observable<Integer> setAlarmEventEnablesAsync(
            QvDevice device, int ch, List<ChannelSwitch> alarmEventList
    ) {
        // Emits the int code from setAlarmEventEnables. A non-zero value reports failure through
        // onNext, not onError.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                emitter.onNext(setAlarmEventEnables(device, ch, alarmEventList));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends a full enable mask built only from alarmEventList. Indices not in the list, and
     * entries whose enabled flag is false, are sent as 0.
     */
    private int setAlarmEventEnables(QvDevice device, int ch,
                                     List<ChannelSwitch> alarmEventList) {
        int result = checkDevCgiParamValid(device);
        if (result != 0) {
            return result;
        }

        byte[] pbyEnable = new byte[SDKConst.QV_MAX_ALARM_ABILITY];
        // getIndex must be between 0 and QV_MAX_ALARM_ABILITY - 1. Otherwise the write throws
        // inside subscribe, and RxJava routes the exception to onError; a null list fails the same
        // way. A duplicate index does no harm: any enabled copy sets 1.
        for (ChannelSwitch switchInfo : alarmEventList) {
            if (switchInfo.getEnabled()) {
                pbyEnable[switchInfo.getIndex()] = 1;
            }
        }

        // The native call receives ch - 1, while the query methods pass ch unchanged, so channel 1
        // is sent here as 0. The return code is passed through without convertCgiError.
        return QvJniFunc.setAlarmEventEnableByCGI(buildDevCgiUrl(device), ch - 1, pbyEnable);
    }

    /**
     * 获取库列表信息
     *
     * @param dev 设备
     */
    public Observable<QvResult<List<QvFaceDatabase>>> queryFaceDatabaseListAsync(
            @NonNull final QvDevice dev
    ) {
        return Observable.create(new ObservableOnSubscribe<QvResult<List<QvFaceDatabase>>>() {
            @Override
            public void subscribe(ObservableEmitter<QvResult<List<QvFaceDatabase>>> emitter)
                    throws Exception {
                emitter.onNext(queryFaceDatabaseList(dev));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The native call fills databaseList in place. On a non-zero code, any entries it added are
     * dropped and only the code is returned.
     */
    private QvResult<List<QvFaceDatabase>> queryFaceDatabaseList(@NonNull QvDevice dev) {
        int result = checkDevCgiParamValid(dev);
        if (result != 0) {
            return new QvResult<List<QvFaceDatabase>>(result);
        }

        List<QvFaceDatabase> databaseList = new ArrayList<>();
        // Every face-library call uses buildDevCgiUrlForLog. Native codes are returned as the
        // device layer reports them, never passed through convertCgiError.
        result = QvJniFunc.queryFaceDatabaseList(buildDevCgiUrlForLog(dev), databaseList);
        if (result != 0) {
            return new QvResult<List<QvFaceDatabase>>(result);
        }

        return new QvResult<List<QvFaceDatabase>>(databaseList);
    }

    /**
     * 新增人脸库
     */
    public Observable<Integer> addFaceDatabaseAsync(
            @NonNull final QvDevice device, @NonNull final QvFaceDatabase faceDatabase
    ) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                emitter.onNext(addFaceDatabase(device, faceDatabase));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Follows the validate-then-call pattern shared by all face mutators. A validation code stops
     * the request, and otherwise the native result passes through unchanged.
     */
    private int addFaceDatabase(@NonNull QvDevice device,
                                @NonNull QvFaceDatabase faceDatabase) {
        int result = checkDevCgiParamValid(device);
        if (result != 0) {
            return result;
        }

        return QvJniFunc.addFaceDatabase(buildDevCgiUrlForLog(device), faceDatabase);
    }

    /**
     * 修改人脸库
     */
    public Observable<Integer> modifyFaceDatabaseAsync(
            @NonNull final QvDevice device, @NonNull final QvFaceDatabase faceDatabase) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                emitter.onNext(modifyFaceDatabase(device, faceDatabase));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same flow as addFaceDatabase. The QvFaceDatabase is forwarded as given.
     */
    private int modifyFaceDatabase(QvDevice device, QvFaceDatabase faceDatabase) {
        int result = checkDevCgiParamValid(device);
        if (result != 0) {
            return result;
        }

        return QvJniFunc.modifyFaceDatabase(buildDevCgiUrlForLog(device), faceDatabase);
    }

    /**
     * 删除人脸库
     */
    public Observable<Integer> deleteFaceDatabaseAsync(@NonNull final QvDevice device, final int uiDatabaseID) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                emitter.onNext(deleteFaceDatabase(device, uiDatabaseID));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * uiDatabaseID is forwarded without any range check on this side.
     */
    private int deleteFaceDatabase(QvDevice device, int uiDatabaseID) {
        int result = checkDevCgiParamValid(device);
        if (result != 0) {
            return result;
        }

        return QvJniFunc.deleteFaceDatabase(buildDevCgiUrlForLog(device), uiDatabaseID);
    }

    /**
     * 获取人脸列表信息
     *
     * @param dev 设备
     */
    public Observable<QvResult<List<QvFaceInfo>>> queryFaceInfoListAsync(
            @NonNull final QvDevice dev, final int uiDatabaseID, final FaceInfoQueryParam qvSampleTermInfo
    ) {
        return Observable.create(new ObservableOnSubscribe<QvResult<List<QvFaceInfo>>>() {
            @Override
            public void subscribe(ObservableEmitter<QvResult<List<QvFaceInfo>>> emitter) throws Exception {
                emitter.onNext(queryFaceInfoList(dev, uiDatabaseID, qvSampleTermInfo));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * qvSampleTermInfo is forwarded as given, null included. Results are filled into faceInfoList
     * the same way as the database list.
     */
    private QvResult<List<QvFaceInfo>> queryFaceInfoList(@NonNull QvDevice dev, int uiDatabaseID,
                                                         FaceInfoQueryParam qvSampleTermInfo) {
        int result = checkDevCgiParamValid(dev);
        if (result != 0) {
            return new QvResult<List<QvFaceInfo>>(result);
        }

        List<QvFaceInfo> faceInfoList = new ArrayList<>();
        result = QvJniFunc.queryFaceInfoList(buildDevCgiUrlForLog(dev), uiDatabaseID, qvSampleTermInfo,
                faceInfoList);
        if (result != 0) {
            return new QvResult<List<QvFaceInfo>>(result);
        }

        return new QvResult<List<QvFaceInfo>>(faceInfoList);
    }

    /**
     * 获取人脸图片
     */
    public Observable<QvResult<byte[]>> queryFacePictureAsync(@NonNull final QvDevice device, final int picID) {
        return Observable.create(new ObservableOnSubscribe<QvResult<byte[]>>() {
            @Override
            public void subscribe(ObservableEmitter<QvResult<byte[]>> emitter) throws Exception {
                emitter.onNext(queryFacePicture(device, picID));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    private QvResult<byte[]> queryFacePicture(@NonNull QvDevice device, int picID) {
        int result = checkDevCgiParamValid(device);
        if (result != 0) {
            return new QvResult<>(result);
        }

        // A null buffer is the only failure signal here and is reported as -1, because no native
        // error code is available.
        byte[] buffer = QvJniFunc.queryFaceDatabasePicture(buildDevCgiUrlForLog(device), picID);
        if (buffer == null) {
            return new QvResult<>(-1);
        }
        return new QvResult<>(buffer);
    }

    /**
     * 新增人脸信息
     */
    public Observable<Integer> addFaceInfoAsync(
            @NonNull final QvDevice device, int uiDatabaseID, byte[] pPicture, QvFaceInfo faceInfo
    ) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                emitter.onNext(addFaceInfo(device, uiDatabaseID, pPicture, faceInfo));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * pPicture and faceInfo are forwarded without any null or size check on this side.
     */
    private int addFaceInfo(@NonNull QvDevice device,
                             int uiDatabaseID,
                             byte[] pPicture,
                             QvFaceInfo faceInfo) {
        int result = checkDevCgiParamValid(device);
        if (result != 0) {
            return result;
        }

        return QvJniFunc.addFaceInfo(buildDevCgiUrlForLog(device), uiDatabaseID, pPicture,
                faceInfo);
    }

    /**
     * 删除人脸信息
     */
    public Observable<Integer> deleteFaceInfoAsync(
            @NonNull final QvDevice device, final int uiFaceInfoID
    ) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                emitter.onNext(deleteFaceInfo(device, uiFaceInfoID));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Returns the native code as is, or the validation code if the device check fails.
     */
    private int deleteFaceInfo(@NonNull QvDevice device, int uiFaceInfoID) {
        int result = checkDevCgiParamValid(device);
        if (result != 0) {
            return result;
        }

        return QvJniFunc.deleteFaceInfo(
                buildDevCgiUrlForLog(device),
                uiFaceInfoID
        );
    }

    /**
     * 修改人脸信息
     */
    public Observable<Integer> modifyFaceInfoAsync(
            @NonNull final QvDevice device, int uiFaceInfoID, QvFaceInfo faceInfo) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                emitter.onNext(modifyFaceInfo(device, uiFaceInfoID, faceInfo));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 修改人脸信息
     */
    private int modifyFaceInfo(@NonNull QvDevice device, int uiFaceInfoID, QvFaceInfo faceInfo) {
        // Same flow as addFaceInfo, but targets an existing entry by uiFaceInfoID.
        int result = checkDevCgiParamValid(device);
        if (result != 0) {
            return result;
        }

        return QvJniFunc.modifyFaceInfo(
                buildDevCgiUrlForLog(device),
                uiFaceInfoID,
                faceInfo
        );
    }

    /**
     * 按样本搜索抓拍，结果通过搜图监听回调
     */
    public Observable<QvResult<List<FaceCaptureInfo>>> searchFaceCaptureBySampleAsync(
            final QvDevice device,
            final FaceCaptureSample sample) {
        // The emitter does not finish when the native search call returns, whose return value is
        // ignored. It finishes only when searchFaceCaptureListener.onSearchResult runs.
        return Observable.create(new ObservableOnSubscribe<QvResult<List<FaceCaptureInfo>>>() {
            @Override
            public void subscribe(final ObservableEmitter<QvResult<List<FaceCaptureInfo>>> emitter)
                    throws Exception {
                // A validation failure completes at once with the code, and no listener is
                // installed.
                int result = checkDevCgiParamValid(device);
                if (result != 0) {
                    emitter.onNext(new QvResult<List<FaceCaptureInfo>>(result));
                    emitter.onComplete();
                    return;
                }
                // The listener is installed before the search starts, so a result delivered during
                // or right after the call still reaches this emitter. Each listener captures the
                // emitter of its own subscription.
                setOnSearchFaceCaptureListener(new SearchFaceCaptureListener() {
                    @Override
                    public void onSearchResult(QvResult<List<FaceCaptureInfo>> result) {
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
                QvJniFunc.searchFaceCaptureBySample(buildDevCgiUrlForLog(device), sample);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 当前的搜图监听
     */
    public static SearchFaceCaptureListener getSearchFaceCaptureListener() {
        // Returns whichever listener the latest search installed, or null if no search has run.
        return searchFaceCaptureListener;
    }

    /**
     * Replaces any previous listener, so a search that is still pending loses its route to the
     * result.
     */
    public static void setOnSearchFaceCaptureListener(SearchFaceCaptureListener listener) {
        searchFaceCaptureListener = listener;
    }

    /**
     * Receives either the matched captures or an error code wrapped in a QvResult.
     */
    public interface SearchFaceCaptureListener {
        void onSearchResult(QvResult<List<FaceCaptureInfo>> listQvResult);

    }

    /**
     * 获取抓拍图片
     */
    public Observable<QvResult<byte[]>> queryFaceCapturePictureAsync(@NonNull final QvDevice device, final FaceCaptureInfo faceInfo) {
        return Observable.create(new ObservableOnSubscribe<QvResult<byte[]>>() {
            @Override
            public void subscribe(ObservableEmitter<QvResult<byte[]>> emitter) throws Exception {
                emitter.onNext(queryFaceCapturePicture(device, faceInfo));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Every validation failure is reported as -1 instead of the validation code, so -4 and -10007
     * both arrive as -1. A null picture buffer also gives -1.
     */
    private QvResult<byte[]> queryFaceCapturePicture(@NonNull QvDevice device, FaceCaptureInfo faceInfo) {
        int result = checkDevCgiParamValid(device);
        if (result != 0) {
            return new QvResult<>(-1);
        }

        byte[] buffer = QvJniFunc.queryFaceCapturePicture(buildDevCgiUrlForLog(device), faceInfo);
        if (buffer == null) {
            return new QvResult<>(-1);
        }
        return new QvResult<>(buffer);
    }

    /**
     * Maps a native CGI code to an SDK code. 0 stays 0, each listed negative code maps to a fixed
     * SDK code (for example -12 becomes -403, -2 becomes -33), and 1 becomes -10.
     */
    private int convertCgiError(int cgiErr) {
        int sdkErr = -1;

        switch (cgiErr) {
            case -12:
                sdkErr = -403;
                break;
            case -10:
                sdkErr = -402;
                break;
            case -46:
                sdkErr = -46;
                break;
            case -45:
                sdkErr = -45;
                break;
            case -8:
                sdkErr = -35;
                break;
            case -7:
                sdkErr = -401;
                break;
            case -6:
                sdkErr = -400;
                break;
            case -5:
                sdkErr = -31;
                break;
            case -4:
                sdkErr = -29;
                break;
            case -3:
                sdkErr = -30;
                break;
            case -2:
                sdkErr = -33;
                break;
            case 0:
                sdkErr = 0;
                break;
            case 1:
                sdkErr = -10;
                break;
            // Any code not listed, including positive ones other than 1, keeps the initial -1.
            default:
                break;
        }
        LogUtil.i("convertCgiError cgiErr = " + cgiErr + ", sdkErr = " + sdkErr);
        return sdkErr;
    }

    /**
     * Returns 0 when the device can be used for a request. It returns -4 for a null device or an
     * empty username or IP, and -10007 when no CGI port can be found. The password is not checked.
     */
    private int checkDevCgiParamValid(QvDevice device) {
        if (device == null || TextUtils.isEmpty(device.getUsername()) ||
                TextUtils.isEmpty(device.getIp()))
            return -4;

        // A port of 0 or less is looked up from the UMID and written back into the device, so
        // later calls skip the lookup. This changes the caller's QvDevice from an io thread.
        if (device.getCgiPort() <= 0) {
            int cgiPort = NetworkPortUtil
                    .devCgiPort(device.getUmid());
            if (cgiPort <= 0) {
                return -10007;
            }
            device.setCgiPort(cgiPort);
        }

        return 0;
    }

    /**
     * Username and password are joined into the URL without URL-encoding, so they must not contain
     * reserved characters such as ':' or '@'.
     */
    private String buildDevCgiUrl(@NonNull QvDevice device) {
        // The returned string holds the plain password. Only the logged copy below masks it.
        String ss = "https://" + device.getUsername() + ":" + device.getPassword() + "@" + device.getIp() + ":" +
                device.getCgiPort() + "/tdkcgi/passwordencryption";
        // 日志中隐藏密码
        LogUtil.i("getDevCgiUrl = https://" + device.getUsername() + ":***@" + device.getIp() + ":" +
                device.getCgiPort() + "/tdkcgi/passwordencryption");
        return ss;
    }

    /**
     * Builds the same URL as buildDevCgiUrl, password included. The only difference is that it
     * logs at debug level instead of info.
     */
    @Deprecated
    private String buildDevCgiUrlForLog(@NonNull QvDevice device) {
        String ss = "https://" + device.getUsername() + ":" + device.getPassword() + "@" + device.getIp() + ":" +
                device.getCgiPort() + "/tdkcgi/passwordencryption";
        // 日志中隐藏密码
        LogUtil.d("getDevCgiUrl = https://" + device.getUsername() + ":***@" + device.getIp() + ":" +
                device.getCgiPort() + "/tdkcgi/passwordencryption");
        return ss;
    }

}
