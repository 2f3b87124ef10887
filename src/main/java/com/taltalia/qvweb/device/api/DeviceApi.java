/*
 * Declares the Retrofit calls to a device's HTTP endpoint. Every method POSTs an Envelope body to
 * the same path, "/tdkcgi", so the device tells commands apart only by what the Envelope holds,
 * not by the URL. The declared return type is the class the converter parses the reply into, and
 * the wrapper decides when the request runs: Observable methods send when subscribed, and Call
 * methods send when the caller runs execute() or enqueue(). getAttachmentInfo alone returns a raw
 * ResponseBody, skipping conversion, and that body has to be closed by its caller. PTZHelper uses
 * both setPTZ forms: the Call form for its blocking move-then-stop sequence and setPTZ2 for single
 * commands.
 */
package com.taltalia.qvweb.device.api;

import com.taltalia.qvweb.device.bean.requset.Envelope;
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

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Because each path starts with a slash, Retrofit resolves it against the host of the base URL and
 * drops any path segment that base URL carries.
 */
public interface DeviceApi {

    //SET_DEVICE_UNLOCK
    @POST("/tdkcgi")
    Observable<ComRes> deviceUnlock(@Body Envelope envelope);

    /**
     * Shares path, body type and ComRes response with deviceUnlock, so only the Envelope the
     * caller builds decides which command the device runs.
     */
    @POST("/tdkcgi")
    Observable<ComRes> openLock(@Body Envelope envelope);

    //GET_ATTACHMENT_INFO
    @POST("/tdkcgi")
    Call<ResponseBody> getAttachmentInfo(@Body Envelope envelope);

    //SET_PTZ
    @POST("/tdkcgi")
    Call<ComRes> setPTZ(@Body Envelope envelope);

    //SET_PTZ
    @POST("/tdkcgi")
    Observable<ComRes> setPTZ2(@Body Envelope envelope);

    //GET_PTZ_STATE
    @POST("/tdkcgi")
    Observable<PanTiltControlStateResp> getPTZState(@Body Envelope envelope);

    //SET_OPEN_LOCK_PWD
    @POST("/tdkcgi")
    Observable<ComRes> setUnlockPassword(@Body Envelope envelope);

    //CHECK_OPEN_LOCK_PWD
    @POST("/tdkcgi")
    Observable<ComRes> checkUnlockPassword(@Body Envelope envelope);

    //GET_ALL_INFO
    @POST("/tdkcgi")
    Observable<DeviceAllInfoResp> getAllInfo(@Body Envelope envelope);

    //GET_DEVICE_INFO
    @POST("/tdkcgi")
    Observable<DeviceInfoResp> getDeviceInfo(@Body Envelope envelope);

    //SET_DEV_OUTAUTH_CODE
    @POST("/tdkcgi")
    Observable<ModifyDevOuterAuthCodeResp> modifyDevOuterAuthCode(@Body Envelope envelope);

    //GET_TIMEZONE
    @POST("/tdkcgi")
    Observable<GetTimeZoneResp> getTimeZone(@Body Envelope envelope);

    //SET_TIMEZONE
    @POST("/tdkcgi")
    Observable<ComRes> setTimeZone(@Body Envelope envelope);

    //SET_TIME_SUMMER
    @POST("/tdkcgi")
    Observable<ComRes> setSummerTimeState(@Body Envelope envelope);

    //GET_DEVICE_SECRET_INFO
    @POST("/tdkcgi")
    Observable<GetDeviceSecretResp> getDeviceSecret(@Body Envelope envelope);

    //SET_NETWORK_CONFIG
    @POST("/tdkcgi")
    Observable<ComRes> setDeviceNetworkConfig(@Body Envelope envelope);

    /**
     * Like the other setters here it yields a plain ComRes; nothing in the declaration ties it to
     * a command, so the Envelope contents carry that choice.
     */
    @POST("/tdkcgi")
    Observable<ComRes> setDebugSyncTime(@Body Envelope envelope);

    //GET_SCREEN_FLIP
    @POST("/tdkcgi")
    Observable<ScreenFlipStateGetRes> getScreenFlipState(@Body Envelope envelope);

    //SET_SCREEN_FLIP
    @POST("/tdkcgi")
    Observable<ComRes> setScreenFlipState(@Body Envelope envelope);

    //GET_FPS
    @POST("/tdkcgi")
    Observable<DeviceFpsResp> getFps(@Body Envelope envelope);

    //SET_FPS
    @POST("/tdkcgi")
    Observable<ComRes> setFps(@Body Envelope envelope);

    //SET_WIFI_INFO
    @POST("/tdkcgi")
    Observable<ComRes> setWifiInfo(@Body Envelope envelope);

    /**
     * With Retrofit's RxJava adapter, each new subscription sends a fresh request and emits one
     * parsed GetWifiListResp.
     */
    @POST("/tdkcgi")
    Observable<GetWifiListResp> getWifiList(@Body Envelope envelope);

    //DEL_PRESET
    @POST("/tdkcgi")
    Observable<ComRes> deletePTZPreset(@Body Envelope envelope);

    //GET_PRESET
    @POST("/tdkcgi")
    Observable<GetPTZPresetResp> getPTZPreset(@Body Envelope envelope);

    //SET_PRESET
    @POST("/tdkcgi")
    Observable<ComRes> setPTZPreset(@Body Envelope envelope);

    /**
     * Shares path and ComRes response with setPTZPreset and deletePTZPreset above, so only the
     * Envelope separates these preset commands.
     */
    @POST("/tdkcgi")
    Observable<ComRes> setPTZPresetPosition(@Body Envelope envelope);

    //GET_NETWORK_CONFIG
    @POST("/tdkcgi")
    Observable<GetNetworkConfigResp> getDeviceNetworkConfig(@Body Envelope envelope);

    //GET_REC
    @POST("/tdkcgi")
    Observable<RecordMessageRes> getRecordAlarmInfo(@Body Envelope envelope);

    //GET_DEV_ALARMTIME
    @POST("/tdkcgi")
    Call<RecordMessageRes> getRecordMessage(@Body Envelope envelope);

    //GET_REC_SESSION
    @POST("/tdkcgi")
    Observable<RecordSessionRes> getRecordSession(@Body Envelope envelope);

    //GET_SWITCH_PWR
    @POST("/tdkcgi")
    Observable<VideoSwitchStateRes> getVideoSwitch(@Body Envelope envelope);

    //SET_SWITCH_PWR
    @POST("/tdkcgi")
    Observable<ComRes> setVideoSwitch(@Body Envelope envelope);

    //GET_PIC_PARAM
    @POST("/tdkcgi")
    Observable<VideoProgramResp> getVideoProgram(@Body Envelope envelope);

    //SET_PIC_PARAM
    @POST("/tdkcgi")
    Observable<ComRes> setVideoProgram(@Body Envelope envelope);

    //SET_CRY_DET
    @POST("/tdkcgi")
    Observable<ComRes> setCryingDetection(@Body Envelope envelope);

    //GET_CRY_DET
    @POST("/tdkcgi")
    Observable<GetCryingDetectionResp> getCryingDetection(@Body Envelope envelope);

    //GET_BODY_DET
    @POST("/tdkcgi")
    Observable<GetHumanDetectionResp> getHumanDetection(@Body Envelope envelope);

    //SET_BODY_DET
    @POST("/tdkcgi")
    Observable<ComRes> setHumanDetection(@Body Envelope envelope);

    //GET_BODY_SENS_ALM
    @POST("/tdkcgi")
    Observable<GetMoveDetectionInfoResp> getMoveDetectionInfo(@Body Envelope envelope);

    //SET_BODY_SENS_ALM
    @POST("/tdkcgi")
    Observable<ComRes> setMoveDetectionInfo(@Body Envelope envelope);

    //GET_SMARTLIGHT
    @POST("/tdkcgi")
    Observable<GetSmartLightInfoResp> getSmartLightInfo(@Body Envelope envelope);

    //SET_SMARTLIGHT_LEVEL
    @POST("/tdkcgi")
    Observable<ComRes> setSmartLightInfo(@Body Envelope envelope);

    //SET_SMARTLIGHT_MODE
    @POST("/tdkcgi")
    Observable<ComRes> setSmartLightMode(@Body Envelope envelope);

    //GET_ALARMEXPRESS
    @POST("/tdkcgi")
    Observable<GetAlarmProgramResp> getAlarmProgramSchedule(@Body Envelope envelope);

    //SET_ALARMEXPRESS
    @POST("/tdkcgi")
    Observable<ComRes> setAlarmProgram(@Body Envelope envelope);

    //SET_DEVICE_CONNECT_MODE
    @POST("/tdkcgi")
    Observable<ComRes> setDeviceConnectMode(@Body Envelope envelope);

    //GET_SOFT/TDMODULE_VERSION
    @POST("/tdkcgi")
    Observable<DeviceUpgradeVersionResp> getDeviceLatestVersion(@Body Envelope envelope);

    /**
     * Returns a generic ComRes acknowledgement, while the next two methods read their replies into
     * their own status and progress classes.
     */
    @POST("/tdkcgi")
    Observable<ComRes> setDeviceUpgrade(@Body Envelope envelope);

    @POST("/tdkcgi")
    Observable<DeviceUpgradeStatusResp> getDeviceUpgradeStatus(@Body Envelope envelope);

    @POST("/tdkcgi")
    Observable<DeviceUpgradeProcessResp> getDeviceUpgradeProcess(@Body Envelope envelope);

    /**
     * Same request and response type as getDeviceUpgradeProcess, but as a Call, so a caller can
     * block on execute() from a background thread. A Call object runs once, so a repeat request
     * needs a clone or a new call.
     */
    @POST("/tdkcgi")
    Call<DeviceUpgradeProcessResp> getDeviceUpgradeDirectProcess(@Body Envelope envelope);

    /**
     * Parses into SetTfCardFormatResp rather than ComRes, so this setter's reply has its own
     * class.
     */
    @POST("/tdkcgi")
    Observable<SetTfCardFormatResp> setTfCardFormat(@Body Envelope envelope);

    @POST("/tdkcgi")
    Observable<TfCardInfoResp> getTfCardInfo(@Body Envelope envelope);

    /**
     * Parses into the same TfCardInfoResp as getTfCardInfo, but as a Call that can run
     * synchronously through execute().
     */
    @POST("/tdkcgi")
    Call<TfCardInfoResp> getTfCardFormatProcess(@Body Envelope envelope);

    //GET_SYSTEM_ABILITY
    @POST("/tdkcgi")
    Observable<SystemAbilityInfoResp> getSystemAbilityInfo(@Body Envelope envelope);

    //GET_DEVICE_TIME_TITLE
    @POST("/tdkcgi")
    Observable<DeviceTimeTileResp> getDeviceTimeTitle(@Body Envelope envelope);

    /**
     * The reply is converted into DeviceQrCodeResp when a caller subscribes.
     */
    @POST("/tdkcgi")
    Observable<DeviceQrCodeResp> getQrCode(@Body Envelope envelope);

    //GET_AI_HUMANTRACE_INFO
    @POST("/tdkcgi")
    Observable<GetHumantraceInfoResp> getHumanTraceInfo(@Body Envelope envelope);

    /**
     * Pairs with getHumanTraceInfo above; this setter returns only the common ComRes.
     */
    @POST("/tdkcgi")
    Observable<ComRes> setHumanTraceInfo(@Body Envelope envelope);

    //GET_MD
    @POST("/tdkcgi")
    Observable<GetMotionDetectionResp> getMotionDetectionState(@Body Envelope envelope);

    //SET_MD
    @POST("/tdkcgi")
    Observable<ComRes> setMotionDetectionState(@Body Envelope envelope);

    //SET_MD
    @POST("/tdkcgi")
    Observable<ComRes> setMotionDetectionSensitivity(@Body Envelope envelope);
}
