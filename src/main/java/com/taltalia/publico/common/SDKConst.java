/*
 * Collects the constant codes and field names shared across the SDK: login and push modes, auth
 * server version codes, device defaults, command field names, stream quality codes and server
 * types. SDKConfig.getLoginMode returns the login mode values. QvP2PV1Api.getServerData matches
 * the server types to label its log, and QvP2PClientV1 matches them to decide when to save UST
 * addresses.
 */
package com.taltalia.publico.common;

public class SDKConst {

    public static final int MODE_USER_LOGIN = 0; //用户登录模式
    public static final int MODE_NO_LOGIN = 1; //完全匿名登录模式
    public static final int MODE_THIRD_LOGIN = 2; //第三方登录
    public static final int MODE_DELI = 3;

    public static final int PUSH_MODE_GT = 0;
    public static final int PUSH_MODE_FCM = 1;

    /**
     * 认证服务器的版本
     */
    public static final int AUTH_VERSION_CODE_V102 = 0x00;    //1.0.2及之前
    public static final int AUTH_VERSION_CODE_V110 = 0x01;    //1.1.0
    public static final int AUTH_VERSION_CODE_V113 = 0x02;    //1.1.3

    public static final String DEVICE_AUTH_FAIL_INFO = "401";

    /**
     * Loopback address, used as the default device IP.
     */
    public static final String DEVICE_DEFAULT_IP = "127.0.0.1";

    public static final int DEVICE_DEFAULT_CGI_PORT = 443;

//    !*************************指令协议字段 start*****************************

    public static final String CGI_DEVICE_SECURITY = "username"; //获取用户名字段

    public static final String CGI_DEVICE_SECURITY_ENCRYPT = "usernametoken";   //加密的设备用户名字段

    public static final String CGI_DEVICE_USERNAME = "adminapp";    //指令登录用户名字段
//    !*************************指令协议字段 end*****************************

    public static final String DEVICE_USER_NAME = "adminapp2";    //实况流的用户名字段


    public static final int DEVICE_DEFAULT_STEAM_PORT = 34567;

    public static final int DEVICE_FPS_HIGH = 0;//设备附加流协议字段 高清
    public static final int DEVICE_FPS_LOW = 1;//设备附加流协议字段  低清
    public static final int DEVICE_FPS_PICTURE = 2;//设备附加流协议字段  动态图片

    /**
     * Unlike its neighbours, this is not final, so it can be changed at runtime.
     */
    public static int QV_MAX_ALARM_ABILITY = 64;

    /**
     * Server types run from 0 to 6 as plain sequential codes; getServerData names only the first
     * four and logs the rest by number.
     */
    public static final int SERVER_TYPE_USER = 0x00; //用户服务器
    public static final int SERVER_TYPE_ALARM = 0x01; //告警服务器
    /**
     * A result of this type is the one QvP2PClientV1 saves as its UST and test UST addresses.
     */
    public static final int SERVER_TYPE_P2PUST = 0x02; //p2p备选地址服务器
    public static final int SERVER_TYPE_UPGRADE = 0x03; //升级服务器
    public static final int SERVER_TYPE_OAUTH = 0x04;//认证服务器
    public static final int SERVER_TYPE_CLOUD = 0x05; //云服务器
    public static final int SERVER_TYPE_CSPM = 0x06;
    public static final String INVALID_MODEL = "UNDEF"; //无效的型号
}
