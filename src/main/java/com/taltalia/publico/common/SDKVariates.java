/*
 * Holds process-wide SDK state in mutable public static fields, such as session and account data,
 * the server address and port, client ids, media paths and audio flags, which any code can read or
 * overwrite. Two collaborators are kept private behind accessors. The P2P client must be installed
 * with setP2PManager before getP2PManager is called. The alarm handler starts as a
 * DefaultAlarmHandler and can be replaced. Whether compatibility mode is on comes from that
 * handler's isRunning.
 */
package com.taltalia.publico.common;

import android.content.Context;

import com.taltalia.alarm.AlarmHandler;
import com.taltalia.alarm.DefaultAlarmHandler;
import com.taltalia.service.P2pClientBase;

/**
 * SDK过程中需要用到的全局变量
 */
public class SDKVariates {
    public static Context applicationContext;
    //uuid
    public static String UUID;
    //服务器获取的鉴权版本
    public static int AUTH_VERSION_CODE = 0;
    //缓存的用户登录后的seesion id 若此项为空，则未登录
    public static String SESSION_ID;
    //接口要求传的account id
    public static String ACCOUNT_ID;
    //用户登录鉴权服务器返回的地址
    public static String ADDRESS;
    //app id
    public static int APP_ID;
    //oem id
    public static String OEM_ID;
    //用户登录鉴权服务器时传递的参数
    public static int CLIENT_TYPE;
    //用户登录鉴权服务器的端口
    public static int PORT;
    //登录时需要的参数
    public static String ALARM_CLIENT_ID;

    //鉴权服务器用于获取 acc_id的cid
    public static String CID;

    //是否属于本局域网
    public static boolean localMode;

    /**
     * A boxed Boolean with no initializer, so it is null until assigned, and unboxing it before
     * then throws NullPointerException.
     */
    public static Boolean isFilterOemDevice;

    //推送类型
    public static int PUSH_TOKEN_TYPE;

    /**
     * THUMBNAIL_PATH, VIDEO_PATH and ALBUM_PATH start as empty strings rather than null, so string
     * calls on them do not throw before they are set.
     */
    public static String THUMBNAIL_PATH = "";

    public static String NOTIFY_LANGUAGE;

    public static String VIDEO_PATH = "";

    public static String ALBUM_PATH = "";

    /**
     * Has no initializer, so as a static boolean it starts false, like the two flags set
     * explicitly below.
     */
    public static  boolean STATE_AUDIO_NS;
    public static  boolean STATE_AUDIO_AGC = false;
    public static  boolean STATE_AUDIO_AECM = false;

    private static P2pClientBase p2PManager;

    private static AlarmHandler compatManager;

    static {
        // Because a default is installed here, getCompatManager throws only after
        // setCompatManager(null).
        compatManager = new DefaultAlarmHandler();
    }

    public static void setP2PManager(P2pClientBase manager) {
        p2PManager = manager;
    }

    /**
     * Throws instead of returning null, so setP2PManager must run before any caller needs the
     * client.
     */
    public static P2pClientBase getP2PManager() {
        if (p2PManager == null) {
            throw new NullPointerException("you need set a p2p manger");
        } else {
            return p2PManager;
        }
    }

    public static AlarmHandler getCompatManager() {
        if (compatManager == null) {
            throw new NullPointerException("you need set a compat manager");
        } else {
            return compatManager;
        }
    }

    public static void setCompatManager(AlarmHandler manager) {
        compatManager = manager;
    }

    /**
     * Returns false rather than throwing when no handler is set.
     */
    public static boolean isCompatHsDevice() {
        return compatManager != null && compatManager.isRunning();
    }

    /**
     * Returns null when compatibility mode is off and the boxed value 1 when it is on, so callers
     * must null-check before unboxing.
     */
    public static Integer getCompatHsDeviceInfo() {
        if (!isCompatHsDevice()) {
            return null;
        } else {
            return 1;
        }
    }

}
