/*
 * Holds process-wide SDK settings as public static fields that callers may change at runtime,
 * along with the rule that picks the login mode. getLoginMode prefers an explicitly set loginMode
 * and otherwise derives the mode from isAccountLogin; isNoLoginMode builds on it.
 */
package com.taltalia.publico.common;

public class SDKConfig {
    public static final String ENCODING = "UTF-8";

    public static boolean NEW_ADD_DEVICE_PROTOCOL = false;      //添加设备新协议

    public static boolean DEV_MODE = false;

    public static boolean isAccountLogin = true; //登录模式
    /**
     * When non-null, this value wins over isAccountLogin in getLoginMode.
     */
    public static Integer loginMode = null; //登录模式
    public static boolean SUPPORT_BLUETOOTH_TALK = true; //是否支持用蓝牙或者听筒进行对讲(暂时用作支持蓝牙对讲)

    public static int CONNECT_DEVICE_TIMEOUT = 20;  //连接设备超时时间
    public static int AUTH_TIME_OUT = 5; //认证超时时间
    public static int WAIT_AUTH_CONNECT_TIME_OUT = 10;  //等待认证连接时间
    public static final int PLAYER_PTZ_DEFAULT_PROTOCOL = 2;    //云台默认协议
    public static int TALK_CONNECT_TIMEOUT = 8;     //设备对讲连接超时时间
    public static int VIDEO_CHANNEL_ORDER_TIMEOUT = 8;//视频频道排序命令超时时间
    public static final int SEARCH_MEDIA_COUNT_LIMIT = 512; //单次查询媒体文件列表最大数量
    public static boolean AUTH_MANAGER_V2 = false;      //是否为AuthManager 2.0
    public static boolean OLD_CHANNEL_INFO_PROTOCOL = false;//旧的通道信息请求协议 一个通道一次命令
    public static boolean DIRECT_SHARE_DEVICE = false; //直接共享
    public static boolean SUPPORT_AUTO_LAN_CONNECT = false; //支持自动局域网连接
    public static boolean DEBUG = true; //Logger 日志显示
    public static boolean DEBUG_HTTP = true; //Logger HTTP日志显示
    public static String CGI_PROTOCOL = "https";//CGI 协议

    public static boolean isNoLoginMode() {
        return getLoginMode() == SDKConst.MODE_NO_LOGIN;
    }

    public static int getLoginMode() {
        // Any value set here is returned as is: 2 (MODE_THIRD_LOGIN) makes isNoLoginMode false
        // even if isAccountLogin is false.
        if (loginMode != null) return loginMode;
        // With loginMode null, true gives MODE_USER_LOGIN (0) and false gives MODE_NO_LOGIN (1).
        if (isAccountLogin) {
            return SDKConst.MODE_USER_LOGIN;
        } else {
            return SDKConst.MODE_NO_LOGIN;
        }
    }
}
