/*
 * Builds the request bodies for the account, device, friend and sharing commands of the user auth
 * service, each as an Envelope that pairs a Header with a content bean specific to one command.
 * The public builders follow one path: initHeader fills a Header with the command name, FLAG,
 * VERSION, the current SDKVariates session id and a Client block of SDK identifiers; the builder
 * maps its arguments onto a content bean; and getRequestBody wraps the envelope in a QvRequestBody
 * together with 0. The two-argument getRequestBody later stamps the current session and a sequence
 * number onto that header and serializes the whole envelope to XML with one shared Persister,
 * producing an okhttp RequestBody. VERSION and the SDKVariates values are read when each header is
 * built, so they must be set before requests are created.
 */
package com.taltalia.qvweb.userauth;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.bean.QvRequestBody;
import com.taltalia.qvweb.userauth.bean.request.AccountInfoModifyReqContent;
import com.taltalia.qvweb.userauth.bean.request.AccountRegisterReqContent;
import com.taltalia.qvweb.userauth.bean.request.AuthSimpleReqContent;
import com.taltalia.qvweb.userauth.bean.request.AuthorizeTokenLoginReqContent;
import com.taltalia.qvweb.userauth.bean.request.DevBindReqContent;
import com.taltalia.qvweb.userauth.bean.request.DevDynamicPwdGetReqContent;
import com.taltalia.qvweb.userauth.bean.request.DevListReqContent;
import com.taltalia.qvweb.userauth.bean.request.DevUnbindReqContent;
import com.taltalia.qvweb.userauth.bean.request.DeviceModifyChannelReqContent;
import com.taltalia.qvweb.userauth.bean.request.DeviceModifyMemoReqContent;
import com.taltalia.qvweb.userauth.bean.request.DeviceModifyNameReqContent;
import com.taltalia.qvweb.userauth.bean.request.Envelope;
import com.taltalia.qvweb.userauth.bean.request.FriendsAddReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsAddSharedDevicesReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsAuthReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelDeviceShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsCancelSharedDevicesNewContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDefalutShareTimeContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDefaultSharePermissionContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeleteDeviceReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeleteDeviceReqNewContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeleteReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceShareAuditReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceSharedListReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsGetDefalutShareTimeAndPermissionContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsGetSharedDevicesReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsMemoEditReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsSearchReqContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsSharePermissionContent;
import com.taltalia.qvweb.userauth.bean.request.FriendsShareTimeContent;
import com.taltalia.qvweb.userauth.bean.request.GetFriendsApplyListReqContent;
import com.taltalia.qvweb.userauth.bean.request.GetFriendsListReqContent;
import com.taltalia.qvweb.userauth.bean.request.Header;
import com.taltalia.qvweb.userauth.bean.request.HsDevBindReqContent;
import com.taltalia.qvweb.userauth.bean.request.HsDevUpdateReqContent;
import com.taltalia.qvweb.userauth.bean.request.LoginReqContent;
import com.taltalia.qvweb.userauth.bean.request.NoLoginShareAcceptReqContent;
import com.taltalia.qvweb.userauth.bean.request.NoLoginShareCreateReqContent;
import com.taltalia.qvweb.userauth.bean.request.NoLoginShareDeleteReqContent;
import com.taltalia.qvweb.userauth.bean.request.NoLoginShareListReqContent;
import com.taltalia.qvweb.userauth.bean.request.NoLoginShareUnbindReqContent;
import com.taltalia.qvweb.userauth.bean.request.NoLoginShareUpdateReqContent;
import com.taltalia.qvweb.userauth.bean.request.ShareDeviceAcceptInvitationReqContent;
import com.taltalia.qvweb.userauth.bean.request.ShareDeviceGetInvitationCodeReqContent;
import com.taltalia.qvweb.userauth.bean.request.ThirdJoinRegisterContent;
import com.taltalia.qvweb.userauth.bean.request.UserAuthByPhoneReqContent;
import com.taltalia.qvweb.userauth.bean.request.UserFreeRegisterReqContent;
import com.taltalia.qvweb.userauth.bean.request.UserPasswordModifyReqContent;
import com.taltalia.qvweb.userauth.bean.request.UserPwdResetByPhoneReqContent;
import com.taltalia.qvweb.userauth.bean.request.UserPwdResetReqContent;

import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.simpleframework.xml.core.Persister;

/**
 * Every member is static, so no instance is ever needed; the only shared state is the Persister,
 * the contentType field and the mutable VERSION field.
 */
@SuppressWarnings("all")
public class UserAuthRequestHelper {
    /**
     * Fixed first argument of every Header built in this class, both in initHeader and in
     * getUserFreeRegisterReqBody.
     */
    public final static String FLAG = "tdkcloud";
    /**
     * Public and writable, and empty until something assigns it. Each header copies the value
     * current at build time, so a later assignment affects only headers built afterwards.
     */
    public static String VERSION = "";

    /**
     * Each COMMAND_ constant is the text placed in a Header's command field, and each builder
     * pairs one of them with its own content bean. COMMAND_LOGIN is public, while most of the
     * constants that follow are private to this class.
     */
    public final static String COMMAND_LOGIN = "login";
    /**
     * Used only by getUserFreeRegisterReqBody, which builds its header without initHeader.
     */
    private final static String COMMAND_USER_FREE_REGISTER = "dev-bind-register";
    private final static String COMMAND_AUTHORIZE_TOKEN_LOGIN = "auth-login";
    private final static String COMMAND_GET_DEV_LIST = "get-device-list";
    private final static String COMMAND_BIND_DEVICE = "device-bind";
    private final static String COMMAND_UNBIND_DEVICE = "device-unbind";
    private final static String COMMAND_CHECK_DEV_BINDING_STATUS = "device-bind-check";
    private final static String COMMAND_ACCOUNT_REGISTER = "account-register";
    private final static String COMMAND_EDIT_PASSWORD = "edit-password";
    private final static String COMMAND_GET_DEV_DYNAMIC_PWD = "get-device-token";
    private final static String COMMAND_EDIT_DEVICE_NAME = "edit-device-name";
    private final static String COMMAND_EDIT_CHANNEL_NAME = "edit-channel-name";
    private final static String COMMAND_EDIT_DEVICE_MEMO = "edit-device-memo";
    private final static String COMMAND_FRIEND_SEARCH = "friend-search";
    private final static String COMMAND_FRIEND_APPLY = "friend-apply";
    private final static String COMMAND_FRIEND_AUDIT = "friend-audit";
    private final static String COMMAND_FRIEND_DEL = "friend-del";
    private final static String COMMAND_GET_FRIEND_LIST = "get-friend-list";
    private final static String COMMAND_GET_FRIEND_APPLY_LIST = "get-friend-apply-list";
    private final static String COMMAND_EDIT_FRIEND_MEMO = "edit-friend-memo";
    private final static String COMMAND_GET_FRIENDS_SHARE_TO = "get-friends-share-to";
    private final static String COMMAND_ADD_FRIEND_SHARE = "add-friend-share";
    private final static String COMMAND_AUDIT_FRIEND_SHARE = "share-device-audit";
    private final static String COMMAND_CANCEL_FRIEND_SHARE = "cancel-friend-share";
    private final static String COMMAND_EXIT_DEVICE_SHARE = "exit-device-share";
    private final static String COMMAND_EDIT_ACCOUNT_INFO = "edit-account-info";
    private final static String COMMAND_EDIT_SHARE_TIME = "edit-share-time";
    private final static String COMMAND_EDIT_SHARE_POWER = "edit-share-power";
    private final static String COMMAND_EDIT_DEFAULT_SHARE_TIME = "edit-default-share-time";
    private final static String COMMAND_EDIT_DEFAULT_SHARE_POWER = "edit-default-share-power";
    private final static String COMMAND_GET_DEVICE_SHARE_CONFIG = "get-device-share-config";
    private final static String COMMAND_ADD_DEVICE_SHARE = "add-device-share";
    private final static String COMMAND_CANCEL_DEVICE_SHARE = "cancel-device-share";
    private final static String COMMAND_GET_DEVICE_SHARED = "get-devices-shared";
    /**
     * Sent by resetUserPwd with an account and a password, while COMMAND_RESET_PASSWORD below is
     * sent by resetUserPwdByPhone with a phone number and an auth code.
     */
    private final static String COMMAND_RESET_USER_PWD = "apply-password-reset";
    private final static String COMMAND_RESET_PASSWORD = "reset-password";
    /**
     * This constant and the next share one content bean, UserAuthByPhoneReqContent; only the
     * command text tells the two requests apart.
     */
    private final static String COMMAND_SEND_REGISTER_AUTH_CODE = "send-register-code";
    private final static String COMMAND_SEND_LOGIN_AUTH_CODE = "send-login-code";
    private final static String COMMAND_GENERATE_SHARE_INVITATION = "generate-share-invitation";
    private final static String COMMAND_ACCEPT_SHARE_INVITATION = "accept-share-invitation";

    /**
     * Public, and used by bindHsDevice and updateHsDevice, whose content includes a dynamic
     * password generated from the device.
     */
    public final static String COMMAND_DEVICE_BIND_HS = "device-bind-hs";
    public final static String COMMAND_DEVICE_INFO_UPDATE_HS = "device-info-update-hs";

    //免登录分享
    public final static String COMMAND_NO_LOGIN_SHARE_INVITATION_GENERATE = "generate-nologin-share-invitation";
    /**
     * Each of these no-login share commands has its own builder below, each with a content bean
     * specific to that command.
     */
    public final static String COMMAND_NO_LOGIN_SHARE_INVITATION_ACCEPT = "accept-nologin-share-invitation";
    public final static String COMMAND_NO_LOGIN_SHARE_INVITATION_UPDATE = "update-share-group-config";
    public final static String COMMAND_NO_LOGIN_SHARE_INVITATION_DELETE = "delete-share-group";
    //添加第三方账号
    public final static String COMMAND_THIRD_JOIN_REGISTER = "join-register";
    /**
     * Sent by noLoginShareUnbind with only a device umid.
     */
    public final static String COMMAND_NO_LOGIN_SHARE_UNBIND = "unbind-share-device";
    /**
     * Sent by noLoginShareInvitationList with only a user id.
     */
    public final static String COMMAND_NO_LOGIN_SHARE_INVITATION_LIST = "get-share-group-list";


    //设备分享
    public final static String COMMAND_ALL_DEVICE_SHARE_TO = "get-all-devices-share-to";
    /**
     * Both this constant and COMMAND_ALL_DEVICE_SHARE_TO above are sent through the simple helpers
     * rather than through a content bean built from arguments.
     */
    public final static String COMMAND_NO_LOGIN_SHARE_LINK = "get-share-link";


    /**
     * Prepended by getXmlString to whatever the Persister writes, so every serialized body starts
     * with this declaration, even when serialization fails.
     */
    private static final String XML_VERSION_ENCODING = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    /**
     * The media type string that contentType starts with; it is parsed anew for each RequestBody.
     */
    private static final String CONTENT_TYPE_XML = "application/xml;charset=utf-8";
    private static final String CONTENT_TYPE_JSON = "application/json;charset=utf-8";
    /**
     * One Persister instance is shared by every call to getXmlString.
     */
    private static Persister persister = new Persister();
    /**
     * Static media type used by the two-argument getRequestBody for every body it creates. It
     * starts as the XML type, which matches the XML that getXmlString produces.
     */
    private static String contentType = CONTENT_TYPE_XML;

    /**
     * 登录
     */
    public static QvRequestBody getLoginReq(QvUser user) {
        // The header's session is taken from SDKVariates.SESSION_ID at this moment.
        Header header = initHeader(UserAuthRequestHelper.COMMAND_LOGIN);
        // The account, password, type and auth code all come from the user object. The IP region
        // id is looked up from QvLocationManager at call time rather than being passed in, unlike
        // getAccountRegisterReqBody.
        LoginReqContent reqContent = new LoginReqContent(user.getAccount(), user.getPwd(),
                user.getType(), user.getAuthCode(), QvLocationManager.getInstance().getCurrentIpRegionId());
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    /**
     * Token login sends only the user's id and token, with no password.
     */
    public static QvRequestBody getAuthorizeTokenLoginReq(QvUser user) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_AUTHORIZE_TOKEN_LOGIN);
        AuthorizeTokenLoginReqContent reqContent = new AuthorizeTokenLoginReqContent(user.getId(), user.getToken());
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    /**
     * 获取设备列表
     */
    public static QvRequestBody getDevList(int hsDeviceInfo) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_GET_DEV_LIST);
        // The five leading values are fixed for every call. hsDeviceInfo 0 is passed as null, and
        // any other number, for example 2, is boxed and passed as 2. The last argument always
        // comes from SDKVariates.getCompatHsDeviceInfo() and does not depend on the parameter.
        DevListReqContent reqContent = new DevListReqContent("", 0, 0, 0, "",
                hsDeviceInfo == 0 ? null : hsDeviceInfo, SDKVariates.getCompatHsDeviceInfo());
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    /**
     * 绑定设备
     */
    public static QvRequestBody getBindDeviceReqBody(QvDevice device) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_BIND_DEVICE);
        DevBindReqContent reqContent;
        // Maps the device's encryption type to the text the content carries: 1 gives "sha2-256", 0
        // gives "plain", and any other value, for example 2, leaves the empty string set two lines
        // below.
        int passwordEncryptedType = device.getTypeOfPwdEncrypted();
        String pwdType = "";
        if (passwordEncryptedType == 1) {
            pwdType = "sha2-256";
        } else if (passwordEncryptedType == 0) {
            pwdType = "plain";
        }
        // Unlike the check and unbind requests, the bind content carries no hsDeviceInfo; it
        // carries the umid, the name, the auth code and the mapped password type.
        reqContent = new DevBindReqContent(device.getUmid(), device.getDevName(),
                device.getAuthCode(), pwdType);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }


    /**
     * 注册账户并绑定设备
     */
    public static QvRequestBody getUserFreeRegisterReqBody(QvDevice device, String account) {
        // Builds the same four-value Client that initHeader builds, because this method assembles
        // its own Header.
        Header.Client client = new Header.Client(
                SDKVariates.ALARM_CLIENT_ID,
                SDKVariates.CLIENT_TYPE,
                SDKVariates.OEM_ID,
                SDKVariates.APP_ID);
        // The session argument is an empty string here, instead of SDKVariates.SESSION_ID as in
        // initHeader. If the body is serialized through the two-argument getRequestBody, that
        // method overwrites the session with SESSION_ID anyway.
        Header header = new Header(FLAG, VERSION, COMMAND_USER_FREE_REGISTER, 0,
                "", "", client);
        // Uses the same 1/0 mapping as getBindDeviceReqBody, so the two must be changed together
        // for both requests to send the same password type text.
        int passwordEncryptedType = device.getTypeOfPwdEncrypted();
        String pwdType = "";
        if (passwordEncryptedType == 1) {
            pwdType = "sha2-256";
        } else if (passwordEncryptedType == 0) {
            pwdType = "plain";
        }
        // The account comes from the parameter, while the device id, name and auth code come from
        // the device.
        UserFreeRegisterReqContent reqContent = new UserFreeRegisterReqContent(device.getUmid(), device.getDevName(),
                account, device.getAuthCode(), pwdType);
        Envelope<?> envelope = new Envelope<>(header, reqContent);

        return getRequestBody(envelope);
    }


    /**
     * 检测设备是否已经被绑定
     */
    public static QvRequestBody getDevBindingStatusReqBody(QvDevice device) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_CHECK_DEV_BINDING_STATUS);
        // Uses the no-argument constructor and sets only the device id and the hs flag; every
        // other field keeps whatever the constructor gives it.
        DevBindReqContent reqContent = new DevBindReqContent();
        reqContent.setDeviceId(device.getUmid());

        reqContent.setIsHsDevice(device.getHsDeviceInfo());
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    /**
     * 解除绑定
     */
    public static QvRequestBody getDevUnbindReqBody(QvDevice device) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_UNBIND_DEVICE);
        // The unbind content carries the device umid and its hsDeviceInfo.
        DevUnbindReqContent reqContent =
                new DevUnbindReqContent(device.getUmid(), device.getHsDeviceInfo());
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    /**
     * 注册
     */
    public static QvRequestBody getAccountRegisterReqBody(QvUser user, String ipRegionId) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_ACCOUNT_REGISTER);
        // The region id is the caller's parameter here, whereas getLoginReq reads it from
        // QvLocationManager itself.
        AccountRegisterReqContent reqContent = new AccountRegisterReqContent(user.getAccount(),
                user.getEmail(), user.getMobile(), user.getPwd(), ipRegionId, user.getNick(),
                user.getRealName(), user.getAuthCode());
        Envelope<?> envelopeBean = new Envelope<>(header, reqContent);
        return getRequestBody(envelopeBean);
    }

    /**
     * 修改密码
     */
    public static QvRequestBody getPasswordModifyReqBody(String oldPwd, String newPwd) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_EDIT_PASSWORD);
        // Both passwords are passed exactly as given, with no hashing or encoding in this method.
        UserPasswordModifyReqContent reqContent = new UserPasswordModifyReqContent(oldPwd, newPwd);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    /**
     * 获取预览等一些密码
     */
    public static QvRequestBody getDevDynamicPwd(QvDevice device) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_GET_DEV_DYNAMIC_PWD);
        // Requests the device token using the device umid and its hsDeviceInfo.
        DevDynamicPwdGetReqContent reqContent = new DevDynamicPwdGetReqContent(device.getUmid(),
                device.getHsDeviceInfo());
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    /**
     * 重置用户密码
     *
     * @param qvUser 用户
     * @param pwd    重置密码
     * @return QvRequestBody
     */
    public static QvRequestBody resetUserPwd(QvUser qvUser, String pwd) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_RESET_USER_PWD);
        // Only the account is taken from qvUser; the new password is the separate parameter.
        UserPwdResetReqContent reqContent = new UserPwdResetReqContent(qvUser.getAccount(), pwd);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody resetUserPwdByPhone(String phone, String pwd, String authCode) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_RESET_PASSWORD);
        // The parameter order differs from the constructor's order: a call
        // resetUserPwdByPhone(phone, pwd, code) builds the content as (pwd, phone, code).
        UserPwdResetByPhoneReqContent reqContent = new UserPwdResetByPhoneReqContent(pwd, phone, authCode);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    /**
     * 通过手机号获取验证码
     */
    public static QvRequestBody userAuthByPhone(String account, String nationalCode) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_SEND_REGISTER_AUTH_CODE);
        // Same content bean and same arguments as sendLoginMsgAuthCodeToPhone; only the command
        // differs.
        UserAuthByPhoneReqContent reqContent = new UserAuthByPhoneReqContent(account, nationalCode);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody sendLoginMsgAuthCodeToPhone(String account, String nationalCode) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_SEND_LOGIN_AUTH_CODE);
        // Same content as userAuthByPhone, but sent with the login code command.
        UserAuthByPhoneReqContent reqContent = new UserAuthByPhoneReqContent(account, nationalCode);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody deviceModifyName(String umid, String name, Integer hsDeviceInfo) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_EDIT_DEVICE_NAME);
        // Passes umid, name and hsDeviceInfo through unchanged; hsDeviceInfo may be null because
        // it is boxed.
        DeviceModifyNameReqContent reqContent = new DeviceModifyNameReqContent(umid, name, hsDeviceInfo);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    /**
     * 修改通道名
     */
    public static QvRequestBody deviceModifyChannel(String umid, int channelNumb, String name) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_EDIT_CHANNEL_NAME);
        // The channel number is passed as given, with no range check in this method.
        DeviceModifyChannelReqContent reqContent = new DeviceModifyChannelReqContent(umid, channelNumb, name);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody deviceModifyMemo(String umid, Integer hsDeviceInfo, String memo) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_EDIT_DEVICE_MEMO);
        // The method takes (umid, hsDeviceInfo, memo), but the constructor takes (umid, memo,
        // hsDeviceInfo), so the arguments are reordered here.
        DeviceModifyMemoReqContent reqContent = new DeviceModifyMemoReqContent(umid, memo, hsDeviceInfo);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody FriendsAdd(String fromUserId, String toUserId, String message, String ipId) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_FRIEND_APPLY);
        // The four arguments are passed in the same order they arrive.
        FriendsAddReqContent reqContent = new FriendsAddReqContent(fromUserId, toUserId, message, ipId);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody FriendsAuth(String userId, int relationStatus) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_FRIEND_AUDIT);
        // relationStatus is passed through as a plain int; this method puts no limits on its
        // values.
        FriendsAuthReqContent reqContent = new FriendsAuthReqContent(userId, relationStatus);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody FriendsDel(String userId, String friendId) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_FRIEND_DEL);
        // Sends both ids; neither is checked here.
        FriendsDeleteReqContent reqContent = new FriendsDeleteReqContent(userId, friendId);
        Envelope<?> envelopeBean = new Envelope<>(header, reqContent);
        return getRequestBody(envelopeBean);
    }

    public static QvRequestBody getFriendsList() {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_GET_FRIEND_LIST);
        // The friend list and apply list requests carry content beans built with no arguments, so
        // only the command distinguishes them.
        GetFriendsListReqContent reqContent = new GetFriendsListReqContent();
        Envelope<?> envelopeBean = new Envelope<>(header, reqContent);
        return getRequestBody(envelopeBean);
    }

    public static QvRequestBody getNewFriendsList() {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_GET_FRIEND_APPLY_LIST);
        GetFriendsApplyListReqContent reqContent = new GetFriendsApplyListReqContent();
        Envelope<?> envelopeBean = new Envelope<>(header, reqContent);
        return getRequestBody(envelopeBean);
    }

    public static QvRequestBody friendMemoEdit(String userId, String friendId, String memo) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_EDIT_FRIEND_MEMO);
        // Passes the user id, the friend id and the new memo through unchanged.
        FriendsMemoEditReqContent reqContent = new FriendsMemoEditReqContent(userId, friendId, memo);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody friendSearch(String keyword) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_FRIEND_SEARCH);
        // The keyword is passed as given.
        FriendsSearchReqContent reqContent = new FriendsSearchReqContent(keyword);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody friendDeviceShared(String userId, Integer hsDeviceInfo) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_GET_FRIENDS_SHARE_TO);
        // Asks for the shares to the given user, passing hsDeviceInfo unchanged, which may be
        // null.
        FriendsDeviceSharedListReqContent reqContent = new FriendsDeviceSharedListReqContent(userId, hsDeviceInfo);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody friendDeviceAddShare(String value, Integer hsDeviceInfo,
                                                     boolean isDefault, List<FriendsDeviceAddShareReqContent.Item> data) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_ADD_FRIEND_SHARE);
        // The count is taken from data.size(), so data must not be null; a list of 3 items gives a
        // count of 3 together with those 3 items.
        FriendsDeviceAddShareReqContent.FriendsContent friendsContent = new FriendsDeviceAddShareReqContent.FriendsContent(data.size(), data);
        // isDefault true is sent as 1 and false as 0.
        FriendsDeviceAddShareReqContent reqContent = new FriendsDeviceAddShareReqContent(value,
                friendsContent, isDefault ? 1 : 0, hsDeviceInfo);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody friendDeviceAuditShare(String userId, Integer hsDeviceInfo, String friendId, int shareLogicId) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_AUDIT_FRIEND_SHARE);
        // The method takes friendId third, but the constructor receives (userId, friendId,
        // shareLogicId, hsDeviceInfo).
        FriendsDeviceShareAuditReqContent reqContent = new FriendsDeviceShareAuditReqContent(userId, friendId, shareLogicId, hsDeviceInfo);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody friendDelDevice(List<String> data) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_EXIT_DEVICE_SHARE);
        // Sends the devices as plain id strings, with their count taken from data.size(); data
        // must not be null.
        FriendsDeleteDeviceReqContent.Devices devices = new FriendsDeleteDeviceReqContent.Devices(data.size(), data);
        FriendsDeleteDeviceReqContent reqContent = new FriendsDeleteDeviceReqContent(devices);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody friendDeleteDevice(List<QvDevice> data) {
        // Sends the same exit command as friendDelDevice, but each entry carries a umid and an
        // hsDeviceInfo instead of a bare id.
        Header header = initHeader(COMMAND_EXIT_DEVICE_SHARE);
        FriendsDeleteDeviceReqNewContent.Devices devices = new FriendsDeleteDeviceReqNewContent.Devices();
        // The count is set from data.size() before the loop, and the loop appends one Device per
        // element; two devices give a count of 2 and two entries added.
        devices.setCount(data.size());
        for (QvDevice device : data) {
            devices.getDeviceList().add(new FriendsDeleteDeviceReqNewContent
                    .Device(device.getUmid(), device.getHsDeviceInfo()));
        }
        FriendsDeleteDeviceReqNewContent reqContent = new FriendsDeleteDeviceReqNewContent(devices);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody friendsCancelDeviceShare(String deviceId, Integer hsDeviceInfo,
                                                    FriendsCancelDeviceShareReqContent.FriendsContent content) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_CANCEL_FRIEND_SHARE);
        // The caller supplies the FriendsContent, so who loses access is decided by the caller,
        // not here.
        FriendsCancelDeviceShareReqContent reqContent = new FriendsCancelDeviceShareReqContent(deviceId, hsDeviceInfo, content);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody AccountInfoModify(String info) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_EDIT_ACCOUNT_INFO);
        // The whole info string is passed as one value.
        AccountInfoModifyReqContent reqContent = new AccountInfoModifyReqContent(info);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody FriendsShareTimeModify(String userId, String friendId, String umId,
                                                       Integer hsDeviceInfo, String startTime, String endTime) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_EDIT_SHARE_TIME);
        // startTime and endTime move ahead of hsDeviceInfo in the constructor's order; the times
        // are strings passed unparsed.
        FriendsShareTimeContent reqContent = new FriendsShareTimeContent(userId, friendId, umId,
                startTime, endTime, hsDeviceInfo);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody FriendsDefaultShareTimeModify(String userId, Integer hsDeviceInfo, String startTime, String endTime) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_EDIT_DEFAULT_SHARE_TIME);
        // Constructor order is (userId, startTime, endTime, hsDeviceInfo), which differs from the
        // method's parameter order.
        FriendsDefalutShareTimeContent reqContent = new FriendsDefalutShareTimeContent(userId, startTime, endTime, hsDeviceInfo);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody FriendsDefaultSharePermissionModify(String userId, Integer hsDeviceInfo, String sharePermission) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_EDIT_DEFAULT_SHARE_POWER);
        // The permission string is passed unparsed, with hsDeviceInfo moved to last place.
        FriendsDefaultSharePermissionContent reqContent = new FriendsDefaultSharePermissionContent(userId, sharePermission, hsDeviceInfo);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody FriendsSharePermissionModify(String userId, Integer hsDeviceInfo, String friendId
            , String umId, String sharePermission) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_EDIT_SHARE_POWER);
        // Reorders the arguments to (userId, friendId, umId, sharePermission, hsDeviceInfo) for
        // the constructor.
        FriendsSharePermissionContent reqContent = new FriendsSharePermissionContent(userId, friendId,
                umId, sharePermission, hsDeviceInfo);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody FriendsGetDefaultSharePermissionAndTime(String userId, Integer hsDeviceInfo) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_GET_DEVICE_SHARE_CONFIG);
        // Reads the default share time and permission configuration for the user, passing
        // hsDeviceInfo unchanged.
        FriendsGetDefalutShareTimeAndPermissionContent reqContent = new FriendsGetDefalutShareTimeAndPermissionContent(userId, hsDeviceInfo);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody FriendsGetSharedDevices(String userId, String friendId) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_GET_DEVICE_SHARED);
        // The hs value comes from SDKVariates.getCompatHsDeviceInfo() at call time, not from a
        // parameter.
        FriendsGetSharedDevicesReqContent reqContent = new FriendsGetSharedDevicesReqContent(userId, friendId, SDKVariates.getCompatHsDeviceInfo());
        Envelope<?> body = new Envelope<>(header, reqContent);
        return getRequestBody(body);
    }

    public static QvRequestBody FriendsAddSharedDevices(String userId, String friendId,
                                                        FriendsAddSharedDevicesReqContent.Devices devices, int timeAndPowerAdjust) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_ADD_DEVICE_SHARE);
        // timeAndPowerAdjust is passed as a plain int; this method gives it no meaning of its own.
        FriendsAddSharedDevicesReqContent reqContent = new FriendsAddSharedDevicesReqContent(userId, friendId, devices, timeAndPowerAdjust);
        Envelope<?> body = new Envelope<>(header, reqContent);
        return getRequestBody(body);
    }

    public static QvRequestBody FriendsCancelSharedDevices(String userId, String friendId,
                                                           FriendsCancelSharedDevicesContent.Devices content) {
        // Java chooses between the two overloads by the declared type of content: a
        // FriendsCancelSharedDevicesContent.Devices selects this one. Both overloads send the same
        // command.
        Header header = initHeader(UserAuthRequestHelper.COMMAND_CANCEL_DEVICE_SHARE);
        FriendsCancelSharedDevicesContent reqContent = new FriendsCancelSharedDevicesContent(userId, friendId, content);
        Envelope<?> body = new Envelope<>(header, reqContent);
        return getRequestBody(body);
    }

    public static QvRequestBody FriendsCancelSharedDevices(String userId, String friendId,
                                                           FriendsCancelSharedDevicesNewContent.Devices content) {
        // Selected when content is a FriendsCancelSharedDevicesNewContent.Devices; the header is
        // the same as in the overload above.
        Header header = initHeader(UserAuthRequestHelper.COMMAND_CANCEL_DEVICE_SHARE);
        FriendsCancelSharedDevicesNewContent reqContent = new FriendsCancelSharedDevicesNewContent(userId, friendId, content);
        Envelope<?> body = new Envelope<>(header, reqContent);
        return getRequestBody(body);
    }

    public static QvRequestBody shareDeviceGetCode(String userId, Integer hsDeviceInfo) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_GENERATE_SHARE_INVITATION);
        // Requests an invitation code for the user, passing hsDeviceInfo unchanged.
        ShareDeviceGetInvitationCodeReqContent reqContent = new ShareDeviceGetInvitationCodeReqContent(userId, hsDeviceInfo);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody shareDeviceAcceptInvitation(String value, Integer hsDeviceInfo,
                                                            String shareInvitationCode, String nickName, String password) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_ACCEPT_SHARE_INVITATION);
        // Reorders the arguments to (value, code, nickName, password, hsDeviceInfo) for the
        // constructor.
        ShareDeviceAcceptInvitationReqContent reqContent = new ShareDeviceAcceptInvitationReqContent(
                value, shareInvitationCode, nickName, password, hsDeviceInfo);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    //免登陆分享
    public static QvRequestBody noLoginShareInvitationCreate(String userId, String umid, String name, String password) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_NO_LOGIN_SHARE_INVITATION_GENERATE);
        // Creates a share group from the user, the device umid, a name and a password, all passed
        // through unchanged.
        NoLoginShareCreateReqContent reqContent = new NoLoginShareCreateReqContent(userId, umid, name, password);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody noLoginShareInvitationAccept(String groupId, String umid,
                                                             String name, String password, int second, String userId) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_NO_LOGIN_SHARE_INVITATION_ACCEPT);
        // second is passed as a plain int, with no range check in this method.
        NoLoginShareAcceptReqContent reqContent = new NoLoginShareAcceptReqContent(groupId, umid, name, password, second, userId);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody noLoginShareInvitationUpdate(String groupId, String name, String password) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_NO_LOGIN_SHARE_INVITATION_UPDATE);
        // Only the group id, name and password are sent; no device or user id.
        NoLoginShareUpdateReqContent reqContent = new NoLoginShareUpdateReqContent(groupId, name, password);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody noLoginShareInvitationDelete(String groupId) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_NO_LOGIN_SHARE_INVITATION_DELETE);
        // Deleting needs only the group id.
        NoLoginShareDeleteReqContent reqContent = new NoLoginShareDeleteReqContent(groupId);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody noLoginShareUnbind(String umid) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_NO_LOGIN_SHARE_UNBIND);
        // Unbinding is keyed by the device umid alone.
        NoLoginShareUnbindReqContent reqContent = new NoLoginShareUnbindReqContent(umid);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody noLoginShareInvitationList(String userId) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_NO_LOGIN_SHARE_INVITATION_LIST);
        // The list request carries only the user id.
        NoLoginShareListReqContent reqContent = new NoLoginShareListReqContent(userId);
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    public static QvRequestBody noLoginShareGetLink() {
        // Goes through getSimpleRequest, so the envelope has a header and a null content.
        return UserAuthRequestHelper.getSimpleRequest(UserAuthRequestHelper.COMMAND_NO_LOGIN_SHARE_LINK);
    }

    public static QvRequestBody thirdJoinRegister(String userId, String userName, String password) {
        Header header = initHeader(UserAuthRequestHelper.COMMAND_THIRD_JOIN_REGISTER);
        // Passes userId, userName and password unchanged.
        ThirdJoinRegisterContent content = new ThirdJoinRegisterContent(userId, userName, password);
        Envelope<?> envelope = new Envelope<>(header, content);
        return getRequestBody(envelope);
    }

    public static QvRequestBody getAllDeviceShareTo() {
        // Goes through getSimpleHsRequest, so the content carries only the SDK's compat hs device
        // info value.
        return UserAuthRequestHelper.getSimpleHsRequest(UserAuthRequestHelper.COMMAND_ALL_DEVICE_SHARE_TO);
    }

    // 绑定互视通设备
    public static QvRequestBody bindHsDevice(QvDevice device) {
        Header header = initHeader(COMMAND_DEVICE_BIND_HS);
        // The password field is generated from the device by QvDeviceHelper at call time, not read
        // from a stored field. Channel count, model and transparent base data come straight from
        // the device.
        HsDevBindReqContent reqContent = new HsDevBindReqContent(
                device.getUmid(),
                device.getDevName(),
                QvDeviceHelper.getInstance().generateHsDeviceDynamicPassword(device),
                device.getChannelNum(),
                device.getModel(),
                device.getTransparentBasedata()
        );
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }

    // 更新互视通设备信息
    public static QvRequestBody updateHsDevice(QvDevice device) {
        Header header = initHeader(COMMAND_DEVICE_INFO_UPDATE_HS);
        // Same fields as bindHsDevice except the device name, with a password again generated at
        // call time.
        HsDevUpdateReqContent reqContent = new HsDevUpdateReqContent(
                device.getUmid(),
                QvDeviceHelper.getInstance().generateHsDeviceDynamicPassword(device),
                device.getChannelNum(),
                device.getModel(),
                device.getTransparentBasedata()
        );
        Envelope<?> envelope = new Envelope<>(header, reqContent);
        return getRequestBody(envelope);
    }


    /**
     * Builds a command whose only content is the SDKVariates.getCompatHsDeviceInfo() value read at
     * call time.
     */
    private static QvRequestBody getSimpleHsRequest(String command) {
        Header header = initHeader(command);
        Envelope<?> envelope = new Envelope<>(header, new AuthSimpleReqContent(SDKVariates.getCompatHsDeviceInfo()));
        return getRequestBody(envelope);
    }

    private static QvRequestBody getSimpleRequest(String command) {
        Header header = initHeader(command);
        // The content is null, so the serialized envelope depends on how Envelope handles a
        // missing content.
        Envelope<?> envelope = new Envelope<>(header, null);
        return getRequestBody(envelope);
    }

    /**
     * Builds the header shared by nearly every request here. The Client is made from four
     * SDKVariates values, and SESSION_ID is read now, so a header built before login holds the
     * session value of that moment.
     */
    private static Header initHeader(String command) {
        Header.Client client = new Header.Client(
                SDKVariates.ALARM_CLIENT_ID,
                SDKVariates.CLIENT_TYPE,
                SDKVariates.OEM_ID,
                SDKVariates.APP_ID);

        // The fourth and sixth arguments are fixed at 0 and an empty string for every command
        // built through this method.
        return new Header(FLAG, VERSION, command, 0,
                SDKVariates.SESSION_ID, "", client);
    }

    private static QvRequestBody getRequestBody(Envelope<?> envelope) {
        // No serialization happens here; the envelope and the number 0 are simply stored in the
        // QvRequestBody.
        return new QvRequestBody(envelope, 0);
    }

    /**
     * Mutates the envelope's own header before serializing it, so calling this method twice with
     * seq 1 and then seq 2 leaves the header holding 2. The session is refreshed from SESSION_ID:
     * a header built while the session was A but sent after it became B goes out with B.
     */
    public static RequestBody getRequestBody(Envelope<?> envelope, int seqNum) {
        Header header = envelope.getHeader();
        header.setSession(SDKVariates.SESSION_ID);
        header.setSeq(seqNum);
        // okhttp encodes the string with the charset named in the media type, which is UTF-8 while
        // contentType keeps its initial value. That matches the encoding stated in the XML
        // declaration.
        return RequestBody.create(MediaType.parse(contentType), getXmlString(envelope));
    }

    private static String getXmlString(Object object) {
        // Starts empty, so when writing fails the result still has the declaration and nothing
        // else.
        String xml = "";
        try {
            Writer strWriter = new StringWriter();
            // Serializes the object through the shared persister into an in-memory writer.
            persister.write(object, strWriter);
            xml = strWriter.toString();
            // Closing runs only when writing succeeds. For a StringWriter the close has no effect,
            // and the string has already been taken.
            strWriter.close();
        } catch (Exception e) {
            // Any exception is logged and not rethrown, so callers get back a body that holds only
            // the XML declaration rather than an error.
            LogUtil.printStackTrace(e);
        }
        // The declaration is concatenated directly in front of the persister output, with no
        // separator.
        return XML_VERSION_ENCODING + xml;
    }
}
