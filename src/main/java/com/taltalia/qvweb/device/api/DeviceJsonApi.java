/*
 * Declares JSON-typed calls to the same "/tdkcgi" path that DeviceApi uses, each taking a
 * dedicated request bean in place of an Envelope. Every method carries the HTTP_HEADER annotation,
 * so each body goes out declared as UTF-8 JSON. Replies take one of two shapes: QvCommonJsonResp
 * where only a result comes back, or QvBaseJsonRespond wrapping a content class where data comes
 * back. Every wrapper-returning method sends the shared QvCommonJsonRequest body except
 * SetUnlockQrCodeInfo. All return Observables, so nothing is sent until a caller subscribes.
 */
package com.taltalia.qvweb.device.api;

import com.taltalia.qvweb.device.bean.json.request.AddOrDeleteRoomRequest;
import com.taltalia.qvweb.device.bean.json.request.AddSmartSwitchRequest;
import com.taltalia.qvweb.device.bean.json.request.CallElevatorRequest;
import com.taltalia.qvweb.device.bean.json.request.CreateUnlockQrCodeInfoRequest;
import com.taltalia.qvweb.device.bean.json.request.DeleteSmartSwitchRequest;
import com.taltalia.qvweb.device.bean.json.request.DeleteUnlockQrCodesRequest;
import com.taltalia.qvweb.device.bean.json.request.ModifyDeviceRoomLightNameRequest;
import com.taltalia.qvweb.device.bean.json.request.ModifyDeviceRoomNameRequest;
import com.taltalia.qvweb.device.bean.json.request.ModifySmartSwitchNameRequest;
import com.taltalia.qvweb.device.bean.json.request.ModifyUnlockQrCodeNameRequest;
import com.taltalia.qvweb.device.bean.json.request.QvCommonJsonRequest;
import com.taltalia.qvweb.device.bean.json.request.SetAlarmStatusRequest;
import com.taltalia.qvweb.device.bean.json.request.SetDeviceInfraredLightRequest;
import com.taltalia.qvweb.device.bean.json.request.SetDevicePIRConfigRequest;
import com.taltalia.qvweb.device.bean.json.request.SetLightStatusRequest;
import com.taltalia.qvweb.device.bean.json.request.SetSmartLightRequest;
import com.taltalia.qvweb.device.bean.json.request.SetSubDeviceNameRequest;
import com.taltalia.qvweb.device.bean.json.request.SmartSwitchControlRequest;
import com.taltalia.qvweb.device.bean.json.respond.CreateUnlockQrCodeInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.GetDeviceHardwareContent;
import com.taltalia.qvweb.device.bean.json.respond.GetDeviceLightInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.GetDevicePIRConfigContent;
import com.taltalia.qvweb.device.bean.json.respond.GetDeviceUnlockQrCodeInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.GetSmartLightInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.GetSmartSwitchInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.QvBaseJsonRespond;
import com.taltalia.qvweb.device.bean.json.respond.QvCommonJsonResp;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface DeviceJsonApi {

    String HTTP_HEADER = "Content-Type:application/json; charset=\"UTF-8\"";

    /**
     * The request bean becomes the body through whichever converter the Retrofit instance was
     * built with; nothing declared here chooses it.
     */
    @Headers(HTTP_HEADER)
    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> modifyDeviceRoomName(@Body ModifyDeviceRoomNameRequest request);

    @Headers(HTTP_HEADER)
    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> setSubDeviceName(@Body SetSubDeviceNameRequest request);

    @Headers(HTTP_HEADER)
    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> setAlarmStatus(@Body SetAlarmStatusRequest request);

    @Headers(HTTP_HEADER)
    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> setLightStatus(@Body SetLightStatusRequest request);

    @Headers(HTTP_HEADER)
    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> callElevator(@Body CallElevatorRequest request);

    @Headers(HTTP_HEADER)
    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> modifyDeviceRoomLightName(@Body ModifyDeviceRoomLightNameRequest request);

    /**
     * Retrofit reads the full parameterized return type from this declaration, which lets the
     * converter build GetDeviceLightInfoContent inside the generic wrapper.
     */
    @Headers(HTTP_HEADER)
    @POST("/tdkcgi")
    Observable<QvBaseJsonRespond<GetDeviceLightInfoContent>> getDeviceLightInfo(@Body QvCommonJsonRequest request);

    @Headers(HTTP_HEADER)
    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> addOrDeleteRoom(@Body AddOrDeleteRoomRequest request);

    /**
     * One of the queries sending the shared QvCommonJsonRequest; only the content class,
     * GetDeviceUnlockQrCodeInfoContent, differs from the other reads.
     */
    @Headers(HTTP_HEADER)
    @POST("/tdkcgi")
    Observable<QvBaseJsonRespond<GetDeviceUnlockQrCodeInfoContent>> getUnlockQrCodeInfo(@Body QvCommonJsonRequest request);

    @Headers(HTTP_HEADER)
    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> modifyUnlockQrCodeName(@Body ModifyUnlockQrCodeNameRequest request);

    /**
     * Unlike the other calls that take a dedicated request bean, this one answers with a wrapped
     * CreateUnlockQrCodeInfoContent instead of QvCommonJsonResp.
     */
    @Headers(HTTP_HEADER)
    @POST("/tdkcgi")
    Observable<QvBaseJsonRespond<CreateUnlockQrCodeInfoContent>> SetUnlockQrCodeInfo(@Body CreateUnlockQrCodeInfoRequest request);

    @Headers(HTTP_HEADER)
    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> deleteUnlockQrCodes(@Body DeleteUnlockQrCodesRequest request);

    /**
     * Sends the same QvCommonJsonRequest body as the other queries, so the content class alone
     * decides how the reply is parsed.
     */
    @Headers(HTTP_HEADER)
    @POST("/tdkcgi")
    Observable<QvBaseJsonRespond<GetDeviceHardwareContent>> getHardwareInfo(@Body QvCommonJsonRequest request);

    @Headers(HTTP_HEADER)
    @POST("/tdkcgi")
    Observable<QvBaseJsonRespond<GetDevicePIRConfigContent>> getPIRConfig(@Body QvCommonJsonRequest request);

    @Headers(HTTP_HEADER)
    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> setPIRConfig(@Body SetDevicePIRConfigRequest request);

    @Headers(HTTP_HEADER)
    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> setInfraredLight(@Body SetDeviceInfraredLightRequest request);

    /**
     * Shares its name with DeviceApi.getSmartLightInfo, but this one sends a JSON bean and parses
     * into a wrapped GetSmartLightInfoContent.
     */
    @Headers(HTTP_HEADER)
    @POST("/tdkcgi")
    Observable<QvBaseJsonRespond<GetSmartLightInfoContent>> getSmartLightInfo(@Body QvCommonJsonRequest request);

    /**
     * Setter counterpart of getSmartLightInfo above; it takes its own SetSmartLightRequest bean
     * and returns only QvCommonJsonResp.
     */
    @Headers(HTTP_HEADER)
    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> setSmartLightInfo(@Body SetSmartLightRequest request);

    @Headers(HTTP_HEADER)
    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> addSmartSwitch(@Body AddSmartSwitchRequest request);

    @Headers(HTTP_HEADER)
    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> modifySmartSwitchName(@Body ModifySmartSwitchNameRequest request);

    @Headers(HTTP_HEADER)
    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> deleteSmartSwitch(@Body DeleteSmartSwitchRequest request);

    @Headers(HTTP_HEADER)
    @POST("/tdkcgi")
    Observable<QvBaseJsonRespond<GetSmartSwitchInfoContent>> getDeviceSmartSwitchInfo(@Body QvCommonJsonRequest request);

    /**
     * Answers with the plain QvCommonJsonResp, like addSmartSwitch, modifySmartSwitchName and
     * deleteSmartSwitch above.
     */
    @Headers(HTTP_HEADER)
    @POST("/tdkcgi")
    Observable<QvCommonJsonResp> smartSwitchControl(@Body SmartSwitchControlRequest request);
}
