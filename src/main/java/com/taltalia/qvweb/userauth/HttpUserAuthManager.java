/*
 * Sends account, device-binding and friend-sharing requests to a remote user service through one
 * shared instance. Each public method asks UserAuthRequestHelper or UserAuthJsonRequestHelper to
 * build a QvRequestBody, then hands it to upChannelCommand or upChannelJsonCommand. Those two get
 * the API from RetrofitUtil, wrap the body and choose the endpoint from SDKConfig.getLoginMode()
 * at send time. The OnConnectListener interface has a single onFail callback, which receives
 * either a negative code for input that accountRegister rejects, returned synchronously, or -1 on
 * the Android main thread when the request stream errors. The class keeps no mutable state of its
 * own, so its methods need no particular call order.
 */
package com.taltalia.qvweb.userauth;

import android.text.TextUtils;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.userauth.api.UserApi;
import com.taltalia.qvweb.userauth.api.UserJsonApi;
import com.taltalia.qvweb.userauth.bean.QvRequestBody;
import com.taltalia.qvweb.userauth.bean.request.Envelope;
import com.taltalia.qvweb.userauth.bean.request.FriendsAddSharedDevicesReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesNewContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Holds no fields; every public method builds a body and forwards it to one of the two private
 * channel methods, so adding a request means adding a helper call plus one of those forwards.
 */
public class HttpUserAuthManager {

    /**
     * Private so that getInstance is the only way to obtain an object.
     */
    private HttpUserAuthManager() {

    }

    /**
     * Uses the holder idiom: the JVM initializes this nested class once, on the first getInstance
     * call, so exactly one instance is created lazily without explicit locking.
     */
    private static class SingletonHolder {
        private static final HttpUserAuthManager instance = new HttpUserAuthManager();
    }

    /**
     * Returns the same object on every call; first use triggers creation of SingletonHolder.
     */
    public static HttpUserAuthManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The login body comes from the user object, but the endpoint is picked only when the request
     * is sent, so changing the SDK login mode afterwards still affects this call.
     */
    public void userLogin(QvUser user, OnConnectListener connectListener) {
        QvRequestBody requestBody = UserAuthRequestHelper.getLoginReq(user);
        upChannelCommand(requestBody,connectListener);
    }

    /**
     * Same form-body channel as userLogin, with a body built by the token-login helper instead.
     */
    public void authorizeTokenLogin(QvUser user, OnConnectListener connectListener) {
        QvRequestBody requestBody = UserAuthRequestHelper.getAuthorizeTokenLoginReq(user);
        upChannelCommand(requestBody,connectListener);
    }

    /**
     * cameraServiceSwitch is passed unchanged to the helper, which decides how it appears in the
     * request.
     */
    public void getDevList(int cameraServiceSwitch, final OnConnectListener connectListener){
        QvRequestBody qvRequestBody = UserAuthRequestHelper.getDevList(cameraServiceSwitch);
        upChannelCommand(qvRequestBody,connectListener);
    }

    /**
     * Binding, status query and unbinding each build their body from the same QvDevice and share
     * one send path; only the helper differs.
     */
    public void bindDevice(QvDevice device, final OnConnectListener connectListener) {
        QvRequestBody requestBody = UserAuthRequestHelper.getBindDeviceReqBody(device);
        upChannelCommand(requestBody, connectListener);
    }

    public void queryDevBindingStatus(QvDevice device, final OnConnectListener connectListener) {
        QvRequestBody requestBody = UserAuthRequestHelper.getDevBindingStatusReqBody(device);
        upChannelCommand(requestBody, connectListener);
    }

    public void unbindDevice(QvDevice device, final OnConnectListener connectListener) {
        QvRequestBody requestBody = UserAuthRequestHelper.getDevUnbindReqBody(device);
        upChannelCommand(requestBody, connectListener);
    }

    /**
     * 账户注册，可用于邮箱注册和手机号注册
     *
     * @param user
     * @param activeWay 0 邮箱注册，1 手机号注册, 2 邮箱认证码注册
     * @param connectListener
     */
    public void accountRegister(QvUser user, int activeWay, final OnConnectListener connectListener) {
        // Each case of the switch either assigns way or returns, which lets Java treat way as
        // definitely assigned when the helper uses it below.
        String way;
        // Example: activeWay 1 with mobile "" skips the request and reports -10002; activeWay 1
        // with a filled mobile sends way "auth-mobile".
        switch (activeWay) {
            case 0:
                // TextUtils.isEmpty is true for both null and a zero-length string, so either
                // value stops registration here; a null user would throw before this check
                // completes.
                if (TextUtils.isEmpty(user.getEmail())) {
                    LogUtil.e("email is empty");
                    // The failure is reported synchronously on the caller's thread, unlike network
                    // failures, which arrive later on the main thread; return keeps the request
                    // from being sent.
                    connectListener.onFail(-10001);
                    return;
                }
                way = "email";
                break;
            case 1:
                if (TextUtils.isEmpty(user.getMobile())) {
                    LogUtil.e("mobile is empty");
                    connectListener.onFail(-10002);
                    return;
                }
                way = "auth-mobile";
                break;
            // Checks the email exactly like case 0 and reports the same -10001, but sends the way
            // string "auth-email".
            case 2:
                if (TextUtils.isEmpty(user.getEmail())) {
                    LogUtil.e("email is empty");
                    connectListener.onFail(-10001);
                    return;
                }
                way = "auth-email";
                break;
            // Any other value, such as 3 or -1, ends with -10003 and no request.
            default:
                LogUtil.e("active way error");
                connectListener.onFail(-10003);
                return;
        }
        // Reached only after one of the three cases has set way.
        QvRequestBody requestBody = UserAuthRequestHelper.getAccountRegisterReqBody(user, way);
        upChannelCommand(requestBody, connectListener);
    }

    /**
     * 用户免费注册
     * @param device
     * @param connectListener
     */
    public void userFreeRegister(QvDevice device, String password, final OnConnectListener connectListener) {
        // The password travels with the device in the body built by the free-registration helper.
        QvRequestBody requestBody = UserAuthRequestHelper.getUserFreeRegisterReqBody(device, password);
        upChannelCommand(requestBody, connectListener);
    }

    /**
     * 修改密码
     * @param oldPwd
     * @param newPwd
     * @param connectListener
     */
    public void passwordModify(String oldPwd, String newPwd, final OnConnectListener connectListener) {
        // Both the old and the new password go into one body; this method does not compare them.
        QvRequestBody requestBody = UserAuthRequestHelper.getPasswordModifyReqBody(oldPwd, newPwd);
        upChannelCommand(requestBody, connectListener);
    }

    /**
     * 平台获取动态密码
     * @param device
     * @param connectListener
     */
    public void getDevDynamicPwd(QvDevice device, final OnConnectListener connectListener) {
        // Only the device is used to build the dynamic-password request.
        QvRequestBody requestBody = UserAuthRequestHelper.getDevDynamicPwd(device);
        upChannelCommand(requestBody, connectListener);
    }

    /**
     * resetUserPwd
     * @param user
     * @param accountNewPwd
     * @param connectListener
     */
    public void resetUserPwd(QvUser user, String accountNewPwd, final OnConnectListener connectListener) {
        // The new password is paired with the user object, unlike resetUserPwdByPhone, which takes
        // a mobile number and a code.
        QvRequestBody requestBody = UserAuthRequestHelper.resetUserPwd(user, accountNewPwd);
        upChannelCommand(requestBody, connectListener);
    }

    public void resetUserPwdByPhone(String mobile, String code, String accountNewPwd, final OnConnectListener connectListener) {
        // The helper takes the new password before the code, so the arguments are reordered here;
        // keep that mapping in sync if either signature changes.
        QvRequestBody requestBody = UserAuthRequestHelper.resetUserPwdByPhone(mobile, accountNewPwd, code);
        upChannelCommand(requestBody, connectListener);
    }

    public void userAuthByPhone(String mobile, String code, final OnConnectListener connectListener) {
        // The mobile and code go straight into the body; there is no empty check like the one in
        // accountRegister.
        QvRequestBody requestBody = UserAuthRequestHelper.userAuthByPhone(mobile, code);
        upChannelCommand(requestBody, connectListener);
    }

    public void sendLoginMsgAuthCodeToPhone(String mobile, String transId, final OnConnectListener connectListener){
        // transId is forwarded unchanged next to the mobile number.
        QvRequestBody requestBody = UserAuthRequestHelper.sendLoginMsgAuthCodeToPhone(mobile,transId);
        upChannelCommand(requestBody, connectListener);
    }

    public void deviceModifyName(String vendor, String dev,Integer chn, final OnConnectListener connectListener) {
        // chn is a boxed Integer and is passed as is, so null reaches the helper.
        QvRequestBody requestBody = UserAuthRequestHelper.deviceModifyName(vendor, dev,chn);
        upChannelCommand(requestBody, connectListener);
    }

    public void deviceModifyChannel(String vendor, int dev,String key, final OnConnectListener connectListener) {
        // Unlike deviceModifyName, dev here is a primitive int and key is a String.
        QvRequestBody requestBody = UserAuthRequestHelper.deviceModifyChannel(vendor, dev,key);
        upChannelCommand(requestBody, connectListener);
    }

    public void deviceModifyMemo(String deviceId, Integer chn, String memo, final OnConnectListener connectListener) {
        // deviceId, channel and memo are forwarded in the same order they are received.
        QvRequestBody requestBody = UserAuthRequestHelper.deviceModifyMemo(deviceId, chn, memo);
        upChannelCommand(requestBody, connectListener);
    }

    /**
     * Every argument, including the SMS content, goes unchanged into one friend-add body.
     */
    public void FriendsAdd(String mobile, String name, String deviceId, String smsContent, final OnConnectListener connectListener) {
        QvRequestBody requestBody = UserAuthRequestHelper.FriendsAdd(mobile, name, deviceId, smsContent);
        upChannelCommand(requestBody, connectListener);
    }

    /**
     * isPass is forwarded as an int; this method does not restrict its range.
     */
    public void FriendsAuth(String friendId, int isPass, final OnConnectListener connectListener) {
        QvRequestBody requestBody = UserAuthRequestHelper.FriendsAuth(friendId, isPass);
        upChannelCommand(requestBody, connectListener);
    }

    public void FriendsDel(String friendId,String phone, final OnConnectListener connectListener) {
        // Both the friend id and the phone go to the helper, which builds the delete body from
        // them.
        QvRequestBody requestBody = UserAuthRequestHelper.FriendsDel(friendId,phone);
        upChannelCommand(requestBody, connectListener);
    }

    public void getFriendsList(final OnConnectListener connectListener) {
        // getFriendsList and getNewFriendsList take no input; each builds a parameterless body.
        QvRequestBody requestBody = UserAuthRequestHelper.getFriendsList();
        upChannelCommand(requestBody, connectListener);
    }

    public void getNewFriendsList(final OnConnectListener connectListener){
        QvRequestBody requestBody = UserAuthRequestHelper.getNewFriendsList();
        upChannelCommand(requestBody, connectListener);
    }

    public void FriendsMemoEdit(String friendId, String phone, String memo, final OnConnectListener connectListener) {
        // Calls the lower-case helper friendMemoEdit with friendId, phone and memo in the same
        // order.
        QvRequestBody requestBody = UserAuthRequestHelper.friendMemoEdit(friendId, phone, memo);
        upChannelCommand(requestBody, connectListener);
    }

    public void FriendsSearch(String searchData, final OnConnectListener connectListener) {
        // searchData is forwarded as the only search input.
        QvRequestBody requestBody = UserAuthRequestHelper.friendSearch(searchData);
        upChannelCommand(requestBody, connectListener);
    }

    public void FriendsDeviceShared(String userId, Integer channel, final OnConnectListener connectListener) {
        // Channel is boxed, so a null value is passed through to the helper.
        QvRequestBody requestBody = UserAuthRequestHelper.friendDeviceShared(userId, channel);
        upChannelCommand(requestBody, connectListener);
    }

    public void FriendsDeviceAddShare(String friendId, boolean authority, Integer channel, List<FriendsDeviceAddShareReqContent.Item> deviceInList, final OnConnectListener connectListener) {
        // The helper expects the channel before the authority flag, so those two arguments swap
        // places here relative to this method's signature.
        QvRequestBody requestBody = UserAuthRequestHelper.friendDeviceAddShare(friendId, channel, authority, deviceInList);
        upChannelCommand(requestBody, connectListener);
    }


    /**
     * Forwards userId, channel, friendId and isPass in the order received.
     */
    public void FriendsDeviceAuditShare(String userId, Integer channel, String friendId, int isPass, final OnConnectListener connectListener) {
        QvRequestBody requestBody = UserAuthRequestHelper.friendDeviceAuditShare(userId, channel, friendId, isPass);
        upChannelCommand(requestBody, connectListener);
    }

    /**
     * Takes plain id strings, whereas friendDeleteDevice below takes QvDevice objects and uses a
     * different helper.
     */
    public void FriendsDeleteDevice(List<String> dataList, final OnConnectListener connectListener) {
        QvRequestBody requestBody = UserAuthRequestHelper.friendDelDevice(dataList);
        upChannelCommand(requestBody, connectListener);
    }
    //删除某个用户被共享的设备列表
    public void friendDeleteDevice(List<QvDevice> deviceList, final OnConnectListener connectListener) {
        // The whole device list is handed to one helper call, so one request covers every listed
        // device.
        QvRequestBody requestBody = UserAuthRequestHelper.friendDeleteDevice(deviceList);
        upChannelCommand(requestBody, connectListener);
    }

    public void FriendsCancelDeviceShare(String umid, Integer hsDeviceFlag, FriendsCancelDeviceShareReqContent.FriendsContent friendsContent, final OnConnectListener connectListener) {
        // hsDeviceFlag and the prepared FriendsContent are passed through unchanged.
        QvRequestBody requestBody = UserAuthRequestHelper.friendsCancelDeviceShare(umid, hsDeviceFlag,friendsContent);
        upChannelCommand(requestBody, connectListener);
    }

    public void AccountinfoModify(String email, final OnConnectListener connectListener) {
        // The email is the only field sent in the account-info body.
        QvRequestBody requestBody = UserAuthRequestHelper.AccountInfoModify(email);
        upChannelCommand(requestBody, connectListener);
    }

    public void FriendsShareTimeModify(String UserId, String FriendId, String DeviceId,
                                       Integer Channel, String StartTime, String EndTime, final OnConnectListener connectListener){
        // Start and end times are forwarded as strings; their format is left to the helper and the
        // server.
        QvRequestBody requestBody = UserAuthRequestHelper.FriendsShareTimeModify(
                UserId, FriendId, DeviceId, Channel, StartTime, EndTime);
        upChannelCommand(requestBody, connectListener);
    }

    public void FriendsDefaultShareTimeModify(String userId, Integer channel, String startTime, String endTime,final OnConnectListener connectListener){
        // Unlike FriendsShareTimeModify, no friend or device id is sent, only the user and
        // channel.
        QvRequestBody requestBody = UserAuthRequestHelper.FriendsDefaultShareTimeModify(userId, channel, startTime, endTime);
        upChannelCommand(requestBody, connectListener);
    }

    public void FriendsDefaultSharePermissionModify(String userId,Integer channel,String aulist ,final OnConnectListener connectListener){
        // aulist is a single String forwarded unchanged.
        QvRequestBody requestBody = UserAuthRequestHelper.FriendsDefaultSharePermissionModify(userId, channel, aulist);
        upChannelCommand(requestBody, connectListener);
    }

    public void FriendsSharePermissionModify(String userId,Integer channel,String FriendId,String DeviceId,String aulist,final OnConnectListener connectListener){
        // Adds FriendId and DeviceId to the fields used by the default-permission variant above.
        QvRequestBody requestBody = UserAuthRequestHelper.FriendsSharePermissionModify(userId, channel,FriendId,DeviceId, aulist);
        upChannelCommand(requestBody, connectListener);
    }

    public void FriendsGetDefaultSharePermissionAndTime(String userId,Integer channel,final OnConnectListener connectListener){
        // Builds a read request from just the user id and channel.
        QvRequestBody requestBody = UserAuthRequestHelper.FriendsGetDefaultSharePermissionAndTime(userId, channel);
        upChannelCommand(requestBody, connectListener);
    }

    public void FriendsGetSharedDevices(String userId,String friendId,final OnConnectListener connectListener){
        // Needs both user and friend ids; no device filter is sent.
        QvRequestBody requestBody = UserAuthRequestHelper.FriendsGetSharedDevices(userId,friendId);
        upChannelCommand(requestBody, connectListener);
    }

    public void FriendsAddSharedDevices(String userId,String friendId,FriendsAddSharedDevicesReqContent.Devices devices,int autocheck,final OnConnectListener connectListener){
        // autocheck is a primitive int, so callers must always supply a value.
        QvRequestBody requestBody = UserAuthRequestHelper.FriendsAddSharedDevices(userId,friendId,devices,autocheck);
        upChannelCommand(requestBody, connectListener);
    }

    /**
     * Overloaded with the next method; Java picks one at compile time from the declared type of
     * devices, so a bare null argument would be ambiguous and fail to compile.
     */
    public void FriendsCancelSharedDevices(String userId,String friendId,FriendsCancelSharedDevicesContent.Devices devices,final OnConnectListener connectListener){
        QvRequestBody requestBody = UserAuthRequestHelper.FriendsCancelSharedDevices(userId,friendId,devices);
        upChannelCommand(requestBody, connectListener);
    }

    public void FriendsCancelSharedDevices(String userId,String friendId,FriendsCancelSharedDevicesNewContent.Devices devices,final OnConnectListener connectListener){
        // Same helper name, resolved to its overload for the new content type.
        QvRequestBody requestBody = UserAuthRequestHelper.FriendsCancelSharedDevices(userId,friendId,devices);
        upChannelCommand(requestBody, connectListener);
    }

    public void shareDeviceGetInvisitationCode(String deviceId, Integer channel, final OnConnectListener connectListener){
        // Channel is boxed and passed with the device id to the helper that builds the code
        // request.
        QvRequestBody requestBody = UserAuthRequestHelper.shareDeviceGetCode(deviceId, channel);
        upChannelCommand(requestBody, connectListener);
    }

    public void shareDeviceAcceptInvisitationCode(String deviceId, Integer channelId, String friendName,
                                                  String friendId, String code, final OnConnectListener connectListener){
        // All five values are forwarded in the same order they are received.
        QvRequestBody requestBody = UserAuthRequestHelper.shareDeviceAcceptInvitation(
                deviceId, channelId, friendName, friendId, code);
        upChannelCommand(requestBody, connectListener);
    }

    public void noLoginShareInvitationCreate(String userId, String friendName, String deviceId,
                                             String channels, final OnConnectListener connectListener){
        // channels is one String, not a list, and goes unchanged to the helper.
        QvRequestBody requestBody = UserAuthRequestHelper.noLoginShareInvitationCreate(userId, friendName,
                                                                                        deviceId, channels);
        upChannelCommand(requestBody, connectListener);
    }

    public void noLoginShareInvitationAccept(String userId, String nickname, String invitationCode,
                                             String deviceId, int autocheck, String channels, final OnConnectListener connectListener){
        // Combines the invitation code with the device, channels and autocheck flag in one body.
        QvRequestBody requestBody = UserAuthRequestHelper.noLoginShareInvitationAccept(userId, nickname,
                                                                        invitationCode, deviceId, autocheck, channels);
        upChannelCommand(requestBody, connectListener);
    }

    public void noLoginShareInvitationUpdate(String userId, String deviceId, String channels, final OnConnectListener connectListener) {
        // Sends new channels for an existing device link of the given user.
        QvRequestBody requestBody = UserAuthRequestHelper.noLoginShareInvitationUpdate(userId, deviceId, channels);
        upChannelCommand(requestBody, connectListener);
    }

    public void noLoginShareInvitationDelete(String code, final OnConnectListener connectListener) {
        // The code alone identifies what to delete.
        QvRequestBody requestBody = UserAuthRequestHelper.noLoginShareInvitationDelete(code);
        upChannelCommand(requestBody, connectListener);
    }

    public void noLoginShareUnbind(String friendId, final OnConnectListener connectListener) {
        // Only the friend id is sent.
        QvRequestBody requestBody = UserAuthRequestHelper.noLoginShareUnbind(friendId);
        upChannelCommand(requestBody, connectListener);
    }

    public void noLoginShareInvitationList(String deviceId, final OnConnectListener connectListener) {
        // Builds a list request limited to the given device id.
        QvRequestBody requestBody = UserAuthRequestHelper.noLoginShareInvitationList(deviceId);
        upChannelCommand(requestBody, connectListener);
    }

    public void noLoginShareGetLink(final OnConnectListener connectListener) {
        // Takes no input; the helper builds the whole body.
        QvRequestBody requestBody = UserAuthRequestHelper.noLoginShareGetLink();
        upChannelCommand(requestBody, connectListener);
    }

    public void thirdJoinRegister(String openId, String token, String signature,final OnConnectListener connectListener){
        // openId, token and signature are forwarded unchanged; nothing here checks them.
        QvRequestBody requestBody = UserAuthRequestHelper.thirdJoinRegister(openId,token,signature);
        upChannelCommand(requestBody, connectListener);
    }

    public void getAllDeviceShareTo(final OnConnectListener connectListener){
        // No parameters; a request for every device the current account has shared.
        QvRequestBody requestBody = UserAuthRequestHelper.getAllDeviceShareTo();
        upChannelCommand(requestBody, connectListener);
    }

    public void bindHsDevice(QvDevice qvDevice, final OnConnectListener connectListener){
        // bindHsDevice and updateHsDevice both build their bodies from a full QvDevice, each
        // through its own helper.
        QvRequestBody requestBody = UserAuthRequestHelper.bindHsDevice(qvDevice);
        upChannelCommand(requestBody,connectListener);
    }

    public void updateHsDevice(QvDevice qvDevice, final  OnConnectListener connectListener){
        QvRequestBody requestBody = UserAuthRequestHelper.updateHsDevice(qvDevice);
        upChannelCommand(requestBody,connectListener);
    }

    //平台内所有盒子的子设备列表
    public void getSubDeviceList(List<String> boxDeviceIds, final OnConnectListener connectListener){
        // Uses the JSON helper and channel, unlike the form-body methods above; the whole id list
        // goes into one request.
        QvRequestBody qvRequestBody = UserAuthJsonRequestHelper.getSubDeviceList(boxDeviceIds);
        upChannelJsonCommand(qvRequestBody,connectListener);
    }

    //修改子设备
    public void setSubDeviceVisibility(String key, List<QvDeviceAttachmentInfo.SubDevice> subDevices, final OnConnectListener connectListener){
        // key and the sub-device list are passed together to the JSON helper.
        QvRequestBody qvRequestBody = UserAuthJsonRequestHelper.setSubDeviceVisibility(key,subDevices);
        upChannelJsonCommand(qvRequestBody,connectListener);
    }

    /**
     * Sends a form-encoded request: RetrofitUtil supplies the API, the body is wrapped inside
     * flatMap, and errors are reported to the listener on the main thread.
     */
    private void upChannelCommand(QvRequestBody qvRequestBody, final OnConnectListener connectListener) {

        // getUserApi yields an observable UserApi; flatMap turns each emitted API into that API's
        // request observable, so nothing is built before the API is available.
        RetrofitUtil.getUserApi()
                .flatMap(new Function<UserApi, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(UserApi api) throws Exception {
                        // The wrap runs inside apply, so an exception here is passed to onError as
                        // -1 instead of reaching the caller.
                        RequestBody body = UserAuthRequestHelper.getRequestBody(qvRequestBody.getRequestBody(), 0);
                        // Each case returns, so there is no fall-through between cases; a mode of
                        // 2 calls upChannelForThird, and any mode other than 1, 2 or 3, such as 0,
                        // falls out of the switch.
                        switch (SDKConfig.getLoginMode()) {
                            case 1:
                                return api.upChannelForFreeLogin(body);
                            case 2:
                                return api.upChannelForThird(body);
                            case 3:
                                return api.upChannelForDeli(body);
                        }
                        // Default endpoint for every login mode that none of the cases matched.
                        return api.upChannel(body);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is not stored, so nothing in this class can cancel the
                    // request once it is subscribed.
                    @Override
                    public void onSubscribe(Disposable disposable){
                    }

                    @Override
                    public void onNext(ResponseBody responseBody){
                    }

                    // Errors from getting the API, from building the body or from the HTTP call
                    // all arrive here after observeOn, so onFail runs on the Android main thread.
                    @Override
                    public void onError(Throwable throwable){
                        LogUtil.printStackTrace(throwable);
                        // Every stream error maps to the same code, -1, whatever its cause.
                        connectListener.onFail(-1);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Mirrors upChannelCommand but uses UserJsonApi and sends an Envelope object, which the API
     * converts into the request body; the login-mode routing and error handling are the same.
     */
    private void upChannelJsonCommand(QvRequestBody qvRequestBody, final OnConnectListener connectListener) {
        RetrofitUtil.getUserJsonApi()
                .flatMap(new Function<UserJsonApi, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(UserJsonApi api) throws Exception {
                        // The JSON helper wraps the raw body into an Envelope, and, as in the form
                        // variant, an exception thrown here goes to onError.
                        Envelope envelope = UserAuthJsonRequestHelper.getRequestBody(qvRequestBody.getRequestBody(), 0);
                        // Mode values route exactly as in upChannelCommand, so a change to the
                        // mode mapping must be made in both methods.
                        switch (SDKConfig.getLoginMode()) {
                            case 1:
                                return api.upChannelForFreeLogin(envelope);
                            case 2:
                                return api.upChannelForThird(envelope);
                            case 3:
                                return api.upChannelForDeli(envelope);
                        }
                        return api.upChannel(envelope);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable disposable){
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                    }

                    @Override
                    public void onError(Throwable throwable){
                        // Logs the throwable, then reports -1 on the main thread, the same as the
                        // form channel.
                        LogUtil.printStackTrace(throwable);
                        connectListener.onFail(-1);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Callers can see codes -10001, -10002 or -10003, delivered synchronously by accountRegister,
     * and -1, delivered on the main thread by either channel.
     */
    public interface OnConnectListener {
        void onFail(int result);
    }

}
