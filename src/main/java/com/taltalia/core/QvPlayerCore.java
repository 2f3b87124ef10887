package com.taltalia.core;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.eapil.lib.EapilRender;
import com.eapil.lib.EapilSingleFishPlayerType;
import com.google.gson.Gson;
import com.taltalia.devicecache.DeviceCache;
import com.taltalia.devicecache.DeviceManager;
import com.taltalia.devicecache.QvSdkFacade;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.publico.entity.QvDateUtil;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvDeviceCache;
import com.taltalia.publico.entity.QvDeviceChannelsInfo;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.publico.entity.QvDeviceRecordInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.publico.utils.ThreadPoolExecutorUtil;
import com.taltalia.qvnet.device.CgiPacketCodec;
import com.taltalia.qvnet.device.OnlineStatusManager;
import com.taltalia.qvplayer.audio.AudioPlayerManager;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.jni.QvJniFunc;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvPlayRender;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.view.GLFrameRenderer;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.qvweb.device.bean.respond.GetDeviceAttachmentResp;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.publico.utils.DataUtil;
import com.taltalia.qvweb.publico.utils.QvCacheSpUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.simpleframework.xml.core.Persister;

/**
 * Extends QvBasePlayCore and reads and writes its inherited fields: playMode, compositeDisposable,
 * mIsWatchPlayState, playStatusListener, deviceCallBack, deviceInfoChangeListener,
 * deviceConnectTypeListener, previewState, isFilterDuplicateValues and isCleanLastView.
 */
public class QvPlayerCore extends QvBasePlayCore {
    /**
     * Of these, this class passes only CONNECT_TYPE_DIRECT itself, for the LAN and IP paths; for
     * cloud sessions the value comes from QvJniApi.getDevConnMode.
     */
    public static final int CONNECT_TYPE_P2P = 1;
    public static final int CONNECT_TYPE_FORWARD = 2;
    public static final int CONNECT_TYPE_DIRECT = 3;

    // 接收视频流
    public static final int STREAM_ALL = -1;
    /**
     * The stream number goes into the preview URL as ids=. Playback derives it from a file's
     * zero-based stream type plus one, and channel 0 always forces STREAM_MAIN.
     */
    public static final int STREAM_MAIN = 1;        // 主码流
    public static final int STREAM_SUB = 2;         // 子码流
    public static final int STREAM_THIRD = 3;       // 第三码流

    // 视频广编安装方式
    public static final int PLAY_FIX_TYPE_OF_WALL_INSTALL = 0;
    /**
     * getFishEyesFixType falls back to the wall-install value when no render has been created yet.
     */
    public static final int PLAY_FIX_TYPE_OF_UPSIDE_DOWN_INSTALL = 1;
    public static final int PLAY_FIX_TYPE_OF_POSITIVE_INSTALL = 2;

    // 播放配置类型
    public static final int PLAY_TYPE_OF_COMMON = 0;
    /**
     * setPlayView(surface) uses PLAY_TYPE_OF_COMMON by default, but the two-argument setPlayView
     * compares the type against QvPlayParams constants rather than these.
     */
    public static final int PLAY_TYPE_OF_FISH_EYES = 1;

    // 播放模式
    public static final int PLAY_MODE_PREVIEW = 0;
    /**
     * startPlay(QvDateTime) switches on these modes. Preview and remote playback run playRunnable
     * on a pool thread; local playback goes straight to the render.
     */
    public static final int PLAY_MODE_REMOTE_PLAYBACK = 1;
    public static final int PLAY_MODE_LOCAL_PLAYBACK = 2;

    //挂断类型
    public static final int HANG_UP_TYPE_ACTIVE_DISCONNECT = 0;
    public static final int HANG_UP_TYPE_CHANNEL_BUSY = 1;
    public static final int HANG_UP_TYPE_CHANNEL_OFFLINE = 2;
    public static final int HANG_UP_TYPE_CONNECT_NUM_MAX = 3;
    public static final int HANG_UP_TYPE_STEAM_NOT_SUPPORT = 4;
    public static final int HANG_UP_TYPE_VIDEO_ENCODE_OFF = 5;
    public static final int HANG_UP_TYPE_PREVIEW_TIMEOUT = 6;

    public static final int TALK_DEV_TYPE_IPC = 0;
    public static final int TALK_DEV_TYPE_XVR = 1;

    // 帧率模式
    public static final int FPS_MODE_HIGH = 0;
    public static final int FPS_MODE_MIDDLE = 1;
    public static final int FPS_MODE_LOW = 2;

    public static final int SMART_LIGHT_OFF = 0;
    /**
     * Match the values that querySmartLightMode returns and setSmartLightMode accepts, as their
     * comments describe; a negative return from either means an error.
     */
    public static final int SMART_LIGHT_MANUAL_OPEN = 1;
    public static final int SMART_LIGHT_AUTO = 2;

    /**
     * ptzControl relies on this order: under the transparent protocol it sends only commands 0
     * through 4 (up to PTZ_CMD_STOP), each as a single byte.
     */
    public static final int PTZ_CMD_UP = 0;
    public static final int PTZ_CMD_DOWN = 1;
    public static final int PTZ_CMD_LEFT = 2;
    public static final int PTZ_CMD_RIGHT = 3;
    public static final int PTZ_CMD_STOP = 4;
    public static final int PTZ_CMD_LEFT_UP = 5;
    public static final int PTZ_CMD_LEFT_DOWN = 6;
    public static final int PTZ_CMD_RIGHT_UP = 7;
    public static final int PTZ_CMD_RIGHT_DOWN = 8;
    /**
     * Under the old private protocol, set-preset and delete-preset go through DeviceManager
     * instead of the device control core.
     */
    public static final int PTZ_CMD_SET_PRESET = 9;
    public static final int PTZ_CMD_DELETE_PRESET = 10;
    public static final int PTZ_CMD_GOTO_PRESET = 11;
    public static final int PTZ_CMD_ZOOM_IN = 12;
    public static final int PTZ_CMD_ZOOM_OUT = 13;
    public static final int PTZ_CMD_FOCUS_NEAR = 14;
    public static final int PTZ_CMD_FOCUS_FAR = 15;
    public static final int PTZ_CMD_IRIS_OPEN = 16;
    public static final int PTZ_CMD_IRIS_CLOSE = 17;


    /**
     * 回放方式（正放）
     */
    public static final int PLAYBACK_MODE_FORWARD = 1;
    /**
     * 回放方式（倒放）
     */
    public static final int PLAYBACK_MODE_REWIND = -1;

    /**
     * Passed as the speed argument to setPlaybackSpeed, together with a direction mode of 1 or -1.
     */
    public static final int PLAYBACK_SPEED_NORMAL = 1;
    public static final int PLAYBACK_SPEED_FAST_2 = 2;
    public static final int PLAYBACK_SPEED_FAST_4 = 4;
    public static final int PLAYBACK_SPEED_FAST_8 = 8;
    public static final int PLAYBACK_SPEED_FAST_16 = 16;

    /**
     * The talk status value that startSendTalkData, isTalkConnected and startTalk treat as "talk
     * channel open".
     */
    public static final int TALK_CONNECT_OPEN_SUCCESS = 4;

    /**
     * Chooses the branch in ptzControl. The default, PTZ_PROTOCOL_COMMUNAL, sends the command
     * straight to the native player.
     */
    public static final int PTZ_PROTOCOL_TRANSPARENT = 1;   // 透明协议
    public static final int PTZ_PROTOCOL_COMMUNAL = 2;      // 公版协议
    public static final int PTZ_PROTOCOL_OLD_PRIVATE = 3;   // 旧私有协议

    /**
     * Forwarded to MyGLSurfaceView.setShowMode by setWindowShownMode; other surface types ignore
     * it.
     */
    public static final int MODE_WINDOW_FULL = 0;           // 充满窗口
    public static final int MODE_WINDOW_RATION = 1;         // 保持比例

    /**
     * Sent to the native player by setPreviewStrategy, and sent again after each preview start so
     * that a value set earlier takes effect.
     */
    public static final int PREVIEW_STRATEGY_LIVE = 0;      // 直播策略
    public static final int PREVIEW_STRATEGY_PLAY = 1;      // 点播策略

    /**
     * Set by a constructor, by setSteamPort, by the port lookup or by the private startPlay. While
     * it is 0, buildTalkConnection does nothing, and playFormOnline treats a value of 0 or less as
     * a failure.
     */
    private int mStreamPort = 0;
    private int mCgiPort = 0;

    /**
     * Native player handle; 0 means no stream. It is volatile and also read and written under the
     * `object` monitor through getAddr and setAddr, because render callbacks, pool threads and the
     * UI thread all touch it.
     */
    public volatile long mAddr = 0;// 地址

    private String mCid = "";
    /**
     * Default login name. The private startPlay overwrites it with the credentials of whichever
     * connection path succeeds, and the talk URL and getDeviceInfo use the stored value.
     */
    private String mUserName = "adminapp";
    private String mPassword = "";
    /**
     * Cloud playback replaces this with the loopback address in the private startPlay, so after a
     * cloud start the field no longer holds a device IP.
     */
    private String mIp = "127.0.0.1";
    private String mDataEncodeKey = "";
    private String mPasswordExpiredTime = "";

    private int mStream = STREAM_SUB;
    private QvSearchMedia mQvSearchMedia;
    private String talkUrl = "";
    private QvPlayRender mRender;
    /**
     * Default channel 1. The preview URL sends it as idc=, and a value of 0 forces the main
     * stream.
     */
    private int mChannelNo = 1;
    private String localVideoUrl = "";
    private QvDateTime mDatePlaybackStart = null;
    /**
     * Starts true so that the first startPlay is accepted. It is volatile because the port-polling
     * loops on worker threads read it as their exit condition.
     */
    private volatile boolean isStop = true;
    /**
     * Lets only the first of concurrent LAN and cloud attempts start the render. Only stop()
     * resets it.
     */
    private boolean isPlaying = false;
    /**
     * Set when the LAN and cloud attempts are both launched, so that setPlayFail ignores the first
     * failure and only a second one is acted on.
     */
    private boolean isDoubleRequest = false;
    private boolean isListening = false;
    private volatile boolean isTalking = false;
    private boolean isRecording = false;
    private boolean isPausing = false;
    private boolean isBuildTalkConnect = false;
    /**
     * When true, each preview start also opens the talk connection through buildTalkConnection().
     */
    private boolean isPreConnectTalkConnect = true;
    private String recordUrl = null;
    private GLSurfaceView mGLSurfaceView;
    /**
     * null means no layout listener has been added yet. Both the live and the local fisheye paths
     * set it to 0 when they add one, so the listener is added only once, and afterwards it holds
     * the last width the time title was laid out for.
     */
    private Integer lastGLWidth = null;
    /**
     * Time-title layouts from the device or from setLocalVideoFOSD. The list may hold entries for
     * several streams, and setFishOsdInfo picks the one whose stream type matches mStream.
     */
    private List<QvDeviceTimeTitleInfo> fishOsdList = null;
    private int mPtzProtocol = PTZ_PROTOCOL_COMMUNAL;
    /**
     * Set by setSteamPort or setCgiPort. It sends playRunnable straight to playFormOnline with the
     * stored credentials and stops playFormOnline from querying the stream port.
     */
    private boolean isSetPort = false;
    private boolean isIpConnectMode = false;
    private int previewStrategy = PREVIEW_STRATEGY_LIVE;
    /**
     * Holds the subscriptions that fetch connection data. stop() clears it even when the player is
     * already stopped, so a pending cloud or LAN lookup is dropped and cannot start a stream
     * later.
     */
    private CompositeDisposable disposablePlay = new CompositeDisposable();
    /**
     * Time at which getPlayerState first saw native state 19. It is reset to 0 on any other state.
     */
    private long lastBufferingTime = 0;

    /**
     * No-op implementation of DeviceCallBack so that callers override only the events they need;
     * setDeviceCallBack takes this type.
     */
    public static class DeviceCallBackImp implements DeviceCallBack {
        @Override
        public void onGetVersion(int version) {

        }

        @Override
        public void onGetNotNeedOSd(int value) {

        }

        @Override
        public void onGetOsdInfo(QvDeviceOsdInfo info) {

        }

        @Override
        public void onGetOsdTimestamp(long timestamp) {

        }

        @Override
        public void onUnlockRet(int result) {

        }

        @Override
        public void onGetChannelsInfo(QvDeviceChannelsInfo info) {

        }

        @Override
        public void onGetAttachmentInfo(QvDeviceAttachmentInfo attachmentInfo) {

        }

        @Override
        public void onGetFps(int fps) {

        }

        @Override
        public void onDeviceHangUp(int type) {

        }

        @Override
        public void onGetRecordInfo(QvDeviceRecordInfo info) {

        }

        @Override
        public void onDirectSwitchChannel(boolean isSuccess, int channelNum, int streamNum, boolean isTalking) {

        }

        @Override
        public void onGetChannelType(int channelType) {

        }

        @Override
        public void onCustomFunction(int cmd, byte[] data) {

        }

        @Override
        public void onGetChannelAbility(QvChannelAbility channelAbility) {

        }
    }

    /**
     * Command id that callDeviceOrderFunc is waiting on, or -1 when no call is waiting.
     * onDeviceCallBack compares incoming commands against it and puts the reply in
     * currDevOrderData.
     */
    private volatile int currDevOrder = -1;
    private volatile byte[] currDevOrderData = null;
    /**
     * Guards the hand-off between callDeviceOrderFunc, which sends and then awaits, and
     * onDeviceCallBack, which stores the reply and signals.
     */
    private Lock devOrderLock = new ReentrantLock();
    private Condition devOrderCondition = devOrderLock.newCondition();

    /**
     * 0xffff asks for talk with the device itself. When cloudType is 2, buildTalkConnection maps
     * that value to 0.
     */
    private int mTalkChannelNo = 0xffff;
    private boolean mIsTalkListen = false;
    /**
     * Adds &inner=1 to both the preview URL and the talk URL.
     */
    private boolean mIsConnectInner = false;
    /**
     * In IP mode, when true, the data key is fetched from the device over CGI. When false, the
     * stream starts on port 34567 with no key.
     */
    private boolean mIsEncryptData = true;

    /**
     * Monitor used only by getAddr and setAddr.
     */
    private Object object = new Object();
    /**
     * Comes from the cached device, or from the cached ability info the first time. checkFishEye
     * reads ability 26 from it to decide whether to set up the fisheye time title.
     */
    private QvDeviceAbility mAbility;
    /**
     * A value of 2 changes several paths: &ap=1 instead of &ap=2 in URLs, talk counted as
     * connected without waiting, smart light handled through the device control core, no
     * password-expiry check, and talk channel 0xffff mapped to 0.
     */
    private int cloudType = 1;
    private QvDeviceCtrlCore mDeviceCtrlCore;
    /**
     * Created on first use by startSendTalkData. vsuTalkStop and stopSendTalkData clear it to end
     * a pending talk-state poll.
     */
    private CompositeDisposable disposableTalk;
    /**
     * Changes what getPlayerState reports while stopped: 2 when set, 5 otherwise.
     */
    private boolean isWaitToPlay = false;
    private long lastStopPlayTimestamp = 0;
    /**
     * Kept in encoded form. Constructors and playFormIpConnect run the raw code through
     * QvEncrypt.EncodeDevicePassword before storing it.
     */
    private String mAuthCode;

    public QvPlayerCore() {

    }

    /**
     * 云播连接
     *
     * @param cid          cid
     */
    public QvPlayerCore(String cid) {
        mCid = cid;
    }

    /**
     * 默认端口直接连接IPC
     *
     * @param ip            ip地址
     * @param authCode      认证码
     */
    public QvPlayerCore(String ip, String authCode) {
        // Direct IP mode with fixed ports: 34567 for the stream and 443 for CGI. Because mCgiPort
        // is 443, getCgiPort later skips the CGI port lookup.
        isIpConnectMode = true;
        mAuthCode = QvEncrypt.EncodeDevicePassword(authCode);
        mStreamPort = 34567;
        mCgiPort = 443;
        mIp = ip;
    }

    /**
     * 手动端口直接连接IPC
     *
     * @param ip            ip地址
     * @param authCode      认证码
     * @param streamPort    流端口
     * @param cgiPort       cgi端口
     * @param channelNo     通道号
     */
    public QvPlayerCore(String ip, String authCode, int streamPort, int cgiPort, int channelNo) {
        // Same as the IP constructor above, but with caller-chosen ports and channel.
        isIpConnectMode = true;
        mChannelNo = channelNo;
        mAuthCode = QvEncrypt.EncodeDevicePassword(authCode);
        mStreamPort = streamPort;
        mCgiPort = cgiPort;
        mIp = ip;
    }


    /**
     * 手动端口直接连接NVR
     *
     * @param cid           cid
     * @param ip            ip地址
     * @param authCode      认证码
     * @param streamPort    流端口
     * @param cgiPort       cgi端口
     * @param channelNo     通道号
     * @param isIpConnectMode    是否IP直连
     */
    public QvPlayerCore(String cid, String ip, String authCode, int streamPort, int cgiPort, int channelNo, boolean isIpConnectMode) {
        // The last assignment to isIpConnectMode in this constructor decides the mode, so the
        // parameter's value is the one kept.
        mCid = cid;
        this.isIpConnectMode = true;
        mChannelNo = channelNo;
        mAuthCode = QvEncrypt.EncodeDevicePassword(authCode);
        mStreamPort = streamPort;
        mCgiPort = cgiPort;
        mIp = ip;
        this.isIpConnectMode = isIpConnectMode;
    }

    /**
     * 云播连接NVR
     *
     * @param cid          cid
     * @param channelNo    通道号
     */
    public QvPlayerCore(String cid, int channelNo) {
        // Cloud mode for a recorder channel; credentials come from the device cache when play
        // starts.
        mCid = cid;
        mChannelNo = channelNo;
    }

    /**
     * IPC云播连接 NVR
     *
     * @param cid               cid
     * @param password          登录密码
     * @param dataEncodeKey     安全码
     */
    public QvPlayerCore(String cid, String password, String dataEncodeKey) {
        // Only these credentials are stored here. Cloud playback still reads the password and key
        // from the device cache in playRunnable, unless the ports were set by hand.
        mCid = cid;
        mPassword = password;
        mDataEncodeKey = dataEncodeKey;
    }

    /**
     * IPC云播连接 NVR
     *
     * @param cid               cid
     * @param password          登录密码
     * @param dataEncodeKey     安全码
     * @param channelNo         通道号
     */
    public QvPlayerCore(String cid, String password, String dataEncodeKey, int channelNo) {
        mCid = cid;
        mPassword = password;
        mDataEncodeKey = dataEncodeKey;
        mChannelNo = channelNo;
    }

    /**
     * IPC云播连接 NVR
     *
     * @param cid           cid
     * @param userName      用户名
     * @param password      设备密码
     * @param ip            ip
     * @param dataEncodeKey 数据安全码
     */
    public QvPlayerCore(String cid, String userName, String password, String ip, String dataEncodeKey) {
        // The stored IP is used for device-control logins, but cloud playback later replaces it
        // with 127.0.0.1.
        mCid = cid;
        mUserName = userName;
        mPassword = password;
        mIp = ip;
        mDataEncodeKey = dataEncodeKey;
    }

    /**
     * 初始化播放参数
     * mChannelNo 是用于播放NVR的通道号
     *
     * @param cid           设备id
     * @param password      密码
     * @param dataEncodeKey 数据安全码
     * @param channelNo     通道号
     * @param stream        码流
     */
    public void initPlayParam(String cid, String password, String dataEncodeKey, int channelNo, int stream) {
        // Sets only these five fields and leaves the connection mode, ports and playMode as they
        // are.
        mCid = cid;
        mPassword = password;
        mDataEncodeKey = dataEncodeKey;
        mChannelNo = channelNo;
        mStream = stream;
    }

    public boolean isConnectInner() {
        return mIsConnectInner;
    }

    /**
     * 设置内网连接
     *
     * @param isConnectInner true: 代表固件已经处于局域网直接连接状态，只需在后面加 inner=1
     */
    public void setConnectInner(boolean isConnectInner) {
        // Read when the preview and talk URLs are built, so it must be set before startPlay or
        // buildTalkConnection.
        mIsConnectInner = isConnectInner;
    }

    /**
     * 开启异步的线程去获取流端口
     */
    private Runnable mStreamPortRunnable = new Runnable() {
        @Override
        public void run() {
            getDevStreamPort();
        }
    };

    public void asyncGetDevStreamPort() {
        // The async port lookups return nothing. Their result shows up only as a change to
        // mStreamPort or mCgiPort.
        ThreadPoolExecutorUtil.getInstance().referThread(mStreamPortRunnable);
    }

    private Runnable mCgiPortRunnable = new Runnable() {
        @Override
        public void run() {
            getDevCgiPort();
        }
    };

    public void asyncGetDevCgiPort() {
        ThreadPoolExecutorUtil.getInstance().referThread(mCgiPortRunnable);
    }

    public int getDevStreamPort() {
        // Uses the time-limited variant, so a device that never reports a port does not block the
        // caller for good.
        return getDevStreamPort(true);
    }

    public int getDevStreamPort(boolean isLimitWaitingTime) {
        // Attempts are CONNECT_DEVICE_TIMEOUT times 3, with a 300 ms sleep after each miss. For
        // example, a setting of 10 gives 30 tries, about 9 seconds of sleeping.
        int countTimeout = SDKConfig.CONNECT_DEVICE_TIMEOUT * 3;
        Integer port = null;
        if (isLimitWaitingTime) {
            while (countTimeout > 0) {
                countTimeout--;
                port = NetworkPortUtil.getDevicePort(mCid, true);
                if (port != null) break;

                try {
                    Thread.sleep(300);
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                    // An interrupted sleep returns the current port without updating it.
                    return mStreamPort;
                }
            }
        } else {
            // Unlimited variant: it polls until a port turns up or stop() sets isStop, so it can
            // block a worker thread for the whole time the player runs.
            while (!isStop) {
                port = NetworkPortUtil.getDevicePort(mCid, true);
                if (port != null) break;

                try {
                    Thread.sleep(300);
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                    return mStreamPort;
                }
            }
        }
        // If no port was found, mStreamPort keeps its old value, which may be 0 or a port from an
        // earlier session.
        if (port != null) {
            mStreamPort = port;
        }
        LogUtil.i("getDevStreamPort: " + mCid + " = " + mStreamPort);
        return mStreamPort;
    }

    public int getDevCgiPort() {
        return getDevCgiPort(true);
    }

    /**
     * Same polling scheme as getDevStreamPort, but it asks NetworkPortUtil for the CGI port and
     * updates mCgiPort.
     */
    public int getDevCgiPort(boolean isLimitWaitingTime) {
        int countTimeout = SDKConfig.CONNECT_DEVICE_TIMEOUT * 3;
        Integer port = null;
        if (isLimitWaitingTime) {
            while (countTimeout > 0) {
                countTimeout--;
                port = NetworkPortUtil.getDevCgiPort(mCid, true);
                if (port != null) break;

                try {
                    Thread.sleep(300);
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                    return mCgiPort;
                }
            }
        } else {
            while (!isStop) {
                port = NetworkPortUtil.getDevCgiPort(mCid, true);
                if (port != null) break;

                try {
                    Thread.sleep(300);
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                    return mCgiPort;
                }
            }
        }
        if (port != null) {
            mCgiPort = port;
        }
        LogUtil.i("getDevCgiPort: " + mCid + " = " + mCgiPort);
        return mCgiPort;
    }

    public void resetPort() {
        // Clears NetworkPortUtil's port data for this cid. The lookups then depend entirely on
        // what NetworkPortUtil reports next.
        NetworkPortUtil.resetPort(mCid);
    }

    public void setSteamPort(int port) {
        // Also forces playRunnable onto the manual-port path and turns off the stream-port lookup
        // in playFormOnline.
        isSetPort = true;
        mStreamPort = port;
    }
    
    public void setCgiPort(int port) {
        isSetPort = true;
        mCgiPort = port;
    }

    @Override
    public void destroy() {
    }

    /**
     * onQuery gets the value of getPlayerState on each 500 ms tick, or -29 when the IP-mode auth
     * code is rejected.
     */
    public interface PlayStatusListener {
        void onQuery(int state);
    }

    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            // With hand-set ports, the stored password, expiry and key are used as they are, with
            // no delay and no LAN attempt.
            if (isSetPort) { // 手动设置端口连接
                playFormOnline(mPassword, mPasswordExpiredTime, mDataEncodeKey, 0);
                return;
            }
            if (isIpConnectMode) {
                // In IP mode, credentials come from the constructor and the data key from the
                // device, not from the device cache.
                playFormIpConnect();
                return;
            }
            QvDevice device = getDeviceData(); // 获取在线的设备数据

            if (device == null) { // 拿不到数据，停止播放了
                LogUtil.e("device is null");
                // With no cached device and no cached credentials, the failure path runs at once.
                setPlayFail();
                return;
            }
            //增加局域网连接
            if (SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
                // LAN play needs a LAN-online status, a direct mode above 0 and an auth code on
                // the cached device. Otherwise only the cloud path runs.
                QvDeviceOnlineStatus onlineStatus = OnlineStatusManager.getInstance().getOnlineStatus(mCid);
                if (onlineStatus != null && onlineStatus.isLanOnline() && onlineStatus.getDirectMode() > 0 && !TextUtils.isEmpty(device.getAuthCode())) {
                    // Set before both attempts start, so whichever fails first is ignored by
                    // setPlayFail.
                    isDoubleRequest = true;
                    playFormLan(onlineStatus, QvEncrypt.EncodeDevicePassword(device.getAuthCode()));
                    //2秒之后，如果局域网连接已经播放成功，则不会去拿云端线索。
                    playFormOnline(device.getPassword(), device.getPwdExpiredTime(), device.getDataEncodeKey(), 2);
                    return;
                }
            }
            playFormOnline(device.getPassword(), device.getPwdExpiredTime(), device.getDataEncodeKey(), 0);
        }
    };

    @Override
    public int startPlay(QvDateTime datePlaybackStart) {
        if (!isStop) {
            // Returns -10016 while a session is running; the caller must call stop() first.
            return -10016;
        }

        LogUtil.i("mode: " + playMode);
        mDatePlaybackStart = datePlaybackStart;
        // Drops the previous state-polling and callback subscriptions before the new ones are
        // added.
        compositeDisposable.clear();
        if (mIsWatchPlayState) {
            startGetPlayState();
        }
        // 监听设备信息变化
        if (deviceInfoChangeListener != null) {
            QvDeviceHelper.getInstance().addDeviceInfoChangeListener(this);
        }
        // Cleared before work is handed off, because the worker and the private startPlay both
        // return early while isStop is true.
        isStop = false; // 可以播放
        isPausing = false;
        isWaitToPlay = false;

        switch (playMode) {
            case PLAY_MODE_PREVIEW:
            case PLAY_MODE_REMOTE_PLAYBACK:
                ThreadPoolExecutorUtil.getInstance().referThread(playRunnable);
                break;
            case PLAY_MODE_LOCAL_PLAYBACK:
                // 后面就是使用本身的播放接口了
                setAddr(mRender.startPlayLocalVideoRecord(localVideoUrl));
                break;
            default:
                // do nothing
                break;
        }
        return 0;
    }

    public int getChannelNo() {
        return mChannelNo;
    }

    public void setChannelNo(int channelNo) {
        mChannelNo = channelNo;
    }

    public int startPreviewPlay() {
        this.playMode = PLAY_MODE_PREVIEW;
        // Switches to preview mode, which setPlaybackList and setLocalPlayPath otherwise override,
        // and starts through the base startPlay().
        return startPlay();
    }

    @Override
    public void stop() {
        // Runs even when already stopped, so a lookup still pending after a failed start is
        // cancelled.
        disposablePlay.clear(); // 停止获取线索播放的任务
        if (isStop) {
            return;
        }
        LogUtil.i("stop");

        // Set first so that unlimited port-polling loops and pending lookups see the stop before
        // teardown goes on.
        isStop = true; // 剩下线程退出申请吧
        isPausing = false;
        isPlaying = false;
        isWaitToPlay = false;
        // SystemClock.currentThreadTimeMillis gives the calling thread's running time in
        // milliseconds; getLastStopPlayTimestamp returns this value.
        lastStopPlayTimestamp = SystemClock.currentThreadTimeMillis();

        // Teardown order: stop sending voice without resuming listening, close the talk
        // connection, log out of device control, then close the native stream.
        stopSendTalkData(false);
        breakTalkConnection();
        deviceClose();

        if (getAddr() != 0) {
            // The handle is copied and zeroed before stopPlay, so other threads' getAddr checks
            // fail at once and later calls skip the closing stream.
            long addr = getAddr();
            setAddr(0);// 之后回调不需要了
            mRender.stopPlay(addr);// 关闭流

            if (isCleanLastView) {
                clearScreen();
            }
        }
    }

    @Override
    public void release() {
        // Cancels subscriptions and removes the device-info listener but does not touch the native
        // stream; stop() does that.
        compositeDisposable.clear();
        if (deviceInfoChangeListener != null) {
            QvDeviceHelper.getInstance().removeDeviceInfoChangeListener(this);
        }
    }

    public void setPreviewStrategy(int previewStrategy) {
        // Stored even with no stream; the preview start in the private startPlay sends the stored
        // value to the native player.
        this.previewStrategy = previewStrategy;
        if (getAddr() != 0) {
            QvJniFunc.setPreviewStrategy(getAddr(), this.previewStrategy);
        }
    }

    public int getPreviewStrategy() {
        return previewStrategy;
    }

    public void ptzControl(int cmd) {
        // The one-argument form passes 3 as the goal byte.
        ptzControl(cmd, 3);
    }

    public void ptzControl(int ptzCmd, int goal) {
        if (mPtzProtocol == PTZ_PROTOCOL_TRANSPARENT) {
            // Transparent protocol: only commands 0 to 4 are sent, as one byte under transparent
            // command 0; any other command is dropped without notice.
            if (ptzCmd <= PTZ_CMD_STOP) {
                transparent(0, new byte[]{(byte)ptzCmd});
            }
        } else if (mPtzProtocol == PTZ_PROTOCOL_COMMUNAL) {
            if (getAddr() != 0) {
                // The native call gets 0 for PTZ_CMD_STOP and 1 for every other command, plus the
                // goal as a single byte.
                int stop = (ptzCmd == PTZ_CMD_STOP) ? 0 : 1;
                QvJniFunc.ptzControl(getAddr(), ptzCmd, new byte[]{(byte) goal}, stop);
            }
        } else if (mPtzProtocol == PTZ_PROTOCOL_OLD_PRIVATE) {
            if (getAddr() != 0) {
                // Preset commands under the old private protocol go to DeviceManager, keyed by cid
                // and channel, with goal as the preset argument. Only the result is logged.
                if (ptzCmd == PTZ_CMD_SET_PRESET) {
                    DeviceManager.getInstance().addPreset(mCid, mChannelNo, goal, new SimpleLoadListener() {
                        @Override
                        public void onResult(int retCode) {
                            LogUtil.d("ptz cmd = " + ptzCmd + ", ret = " + retCode);
                        }
                    });
                } else if (ptzCmd == PTZ_CMD_DELETE_PRESET) {
                    DeviceManager.getInstance().deletePreset(mCid, mChannelNo, goal, new SimpleLoadListener() {
                        @Override
                        public void onResult(int retCode) {
                            LogUtil.d("ptz cmd = " + ptzCmd + ", ret = " + retCode);
                        }
                    });
                } else if(getDeviceCtrlCore().isLoginDevice()){
                    // Already logged in: the command runs on the caller's thread and its return
                    // code is ignored.
                    getDeviceCtrlCore().ptzControl(mChannelNo, ptzCmd, goal);
                } else {
                    Observable.create(new ObservableOnSubscribe<Integer>() {
                        @Override
                        public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                            if (!getDeviceCtrlCore().isLoginDevice()) {
                                // Logs in on an io thread first, using the stored user, password,
                                // IP and stream port, then sends the command; the result is only
                                // logged.
                                getDeviceCtrlCore().openDevice(mUserName, mPassword, mIp, mStreamPort, cloudType);
                            }
                            int ret = getDeviceCtrlCore().ptzControl(mChannelNo, ptzCmd, goal);
                            emitter.onNext(ret);
                            emitter.onComplete();
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Integer>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // Tracked in compositeDisposable, so the next startPlay or
                                    // release cancels a command still pending.
                                    compositeDisposable.add(d);
                                }

                                @Override
                                public void onNext(Integer retCode) {
                                    LogUtil.d("ptz cmd = " + ptzCmd + ", ret = " + retCode);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }
        }
    }

    public void transparent(int cmd, byte[] data) {
        if (getAddr() != 0) {
            // data must be non-null because its length goes to the native call. Without a stream
            // the command is dropped.
            QvJniFunc.transparent(getAddr(), cmd, data, data.length);
        }
    }

    public void transparentEx(int cmd, byte[] data) {
        if (getAddr() != 0) {
            // Every device order from sendDeviceOrder and callDeviceOrderFunc goes out through
            // here.
            QvJniFunc.transparentEx(getAddr(), cmd, data, data.length);
        }
    }

    /**
     * 抓图保存到相册路径
     *
     * @param deviceName 图片名字
     * @return 0：成功
     */
    @Override
    public int snapShot(String deviceName) {
        // Returns -9 when no album directory is configured.
        if (TextUtils.isEmpty(SDKVariates.ALBUM_PATH)) {
            LogUtil.e("snapShot Fail,album path = null!");
            return -9;
        }

        return snapShot(SDKVariates.ALBUM_PATH, deviceName);
    }

    /**
     * @param path 路径
     * @param name 图片名字
     * @return 0：成功
     */
    @Override
    public int snapShot(String path, String name) {
        if (getAddr() != 0) {
            // Removes one trailing separator before the path goes to the render; for example
            // "/pics/" becomes "/pics".
            if (path.endsWith(File.separator)) {
                path = path.substring(0, path.length() - 1);
            }

            return mRender.snapShot(getAddr(), path, name);
        }

        // -10016 means no active stream.
        return -10016;
    }

    @Override
    public int snapThumbnail(String name) {
        if (TextUtils.isEmpty(SDKVariates.THUMBNAIL_PATH)) {
            LogUtil.e("snapThumbnail Fail,thumbnail path = null!");
            return -9;
        }
        return snapShot(SDKVariates.THUMBNAIL_PATH, name);
    }

    /**
     * 录像保存到视频路径
     *
     * @param videoName 视频名字
     * @return 0：成功
     */
    @Override
    public int startRecordVideo(String videoName) {
        if (TextUtils.isEmpty(SDKVariates.VIDEO_PATH)) {
            LogUtil.e("record Video Fail,video path = null!");
            return -9;
        }
        return startRecordVideo(SDKVariates.VIDEO_PATH, videoName);
    }

    @Override
    public int startRecordVideo(String path, String videoName) {
        if (getAddr() != 0) {
            // A second start while recording also returns -10016.
            if (isRecording) {
                return -10016;
            }
            LogUtil.i("start...");
            // Unlike snapShot, this adds a separator, so "/videos" and "a.mp4" become
            // "/videos/a.mp4". stopRecordVideo checks that path later.
            if (!path.endsWith(File.separator)) {
                path += File.separator;
            }
            isRecording = true;
            int ret = QvJniFunc.startRecordVideo(getAddr(), path, videoName);
            LogUtil.i("startRecordVideo ret = " + ret);
            recordUrl = path + videoName;
            return ret;
        }
        return -10016;
    }

    @Override
    public int stopRecordVideo() {
        if (getAddr() != 0) {
            if (!isRecording) {
                return -10016;
            }
            // Cleared before the native stop, so a failed stop still leaves the player marked as
            // not recording.
            isRecording = false;
            // 停止录像
            int ret = QvJniFunc.stopRecordVideo(getAddr());
            LogUtil.i("stopRecordVideo ret = " + ret);
            if (ret != 0) { // 出现异常了
                return ret;
            } else if (new File(recordUrl).length() < 1024) {
                new File(recordUrl).delete();
                LogUtil.e("recording time is too short");
                return -1000;
            }
            return 0;
        }
        return -10016;
    }

    /**
     * @return 返回当前状态
     */
    @Override
    public int getPlayerState() {
        if (isStop) {
            lastBufferingTime = 0;
            // Stopped: 2 while a caller has marked it waiting to play, otherwise 5.
            return isWaitToPlay ? 2 : 5;
        }

        if (getAddr() == 0) {
            lastBufferingTime = 0;
            // Running but with no handle yet, for example while the connection is being found:
            // reports 2.
            return 2;
        }

        int playerState  = 0;
        // Only a positive handle is queried; any other value reports 0.
        if (getAddr() > 0) {
            playerState = QvJniFunc.getPlayerState(getAddr());
        }

        // 如果超过15秒，一直卡在缓冲状态则上报异常
        if (playerState == 19) {
            // The first 19 records the time. If the state is still 19 more than 15 000 ms later,
            // -47 is returned in its place, for example at a reading 15.5 s in.
            if (lastBufferingTime == 0) {
                lastBufferingTime = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() - lastBufferingTime > 15 * 1000) {
                return -47;
            }
        } else {
            lastBufferingTime = 0;
        }

        return playerState;
    }

    /**
     * 返回流的码率
     *
     * @return 0为异常 >0为正常
     */
    @Override
    public long getPlayerStreamBitRate() {
        return (getAddr() > 0) ? QvJniFunc.getPlayerStreamBitRate(getAddr()) : 0;
    }

    @Override
    public void startListen() {
        if (getAddr() != 0) {
            if (isListening) {
                return;
            }
            isListening = true;
            boolean bUseTalkAudio = isTalking && mIsTalkListen; // 是否同步使用对讲的音频数据
            LogUtil.i("startListen bUseTalkAudio = " + bUseTalkAudio);
            // Listens with the talk audio only if talk is active and was opened with talk-listen.
            AudioPlayerManager.getInstance().startListeningEx(getAddr(), bUseTalkAudio);
        }
    }

    @Override
    public void stopListen() {
        if (getAddr() != 0) {
            if (!isListening) {
                return;
            }
            isListening = false;
            LogUtil.i("stop");
            // Passes mIsTalkListen so the audio manager knows whether listening was tied to talk
            // audio.
            AudioPlayerManager.getInstance().stopListeningEx(getAddr(), mIsTalkListen);
        }
    }

    @Override
    public boolean isListening() {
        return isListening;
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public boolean isPausing() {
        return isPausing;
    }

    @Override
    public boolean isStop() {
        return isStop;
    }

    /**
     * 设定获取回放录像列表
     *
     * @param fileList 录像列表
     */
    @Override
    public void setPlaybackList(QvSearchMedia fileList) {
        mQvSearchMedia = fileList;
        // Switches the player to remote playback. The list must be non-null, since it is used
        // right away.
        playMode = PLAY_MODE_REMOTE_PLAYBACK; // 取消预览，开始设置播放回放
        //设置播放码流，默认设置了第一段录像的码流
        if (fileList.getFileList() != null && fileList.getFileList().size() >= 1) {
            // Playback uses the first file's zero-based stream type plus one; for example, type 0
            // gives stream 1, the main stream.
            mStream = fileList.getFileList().get(0).getStreamType() + 1;
            LogUtil.i("stream=" + mStream);
        } else {
            LogUtil.i("list is null ");
        }
    }

    public QvSearchMedia getPlaybackList() {
        return mQvSearchMedia;
    }

    /**
     * 设定回放录像列表并开始播放
     *
     * @param fileList 录像列表
     * @deprecated 请使用 setPlaybackList() 后调用 {@link #startPlay(QvDateTime)}
     */
    @Deprecated
    public void startPlaybackVideo(QvSearchMedia fileList) {
        setPlaybackList(fileList); // 设定播放文件
        startPlay(); // 开启播放
    }

    /**
     * 回放指定时间段
     *
     * @param timeStart 开始时间
     */
    @Override
    public void seekPlayTime(QvDateTime timeStart) {
        isPausing = false; // 取消暂停
        QvJniFunc.seekTimePlay(getAddr(), timeStart);
    }

    /**
     * 暂停播放
     * 只会针对远程录像回放起作用
     */
    @Override
    public int pausePlaybackVideo() {
        if (getAddr() != 0) {
            // Pause and resume set isPausing only when there is a stream; without one they return
            // -10016.
            QvJniFunc.pausePlayRecord(getAddr());
            isPausing = true;
            return 0;
        }
        return -10016;
    }

    /**
     * 恢复暂停
     * 只会针对远程录像回放起作用
     */
    @Override
    public int resumePlaybackVideo() {
        if (getAddr() != 0) {
            QvJniFunc.resumePlayRecord(getAddr());
            isPausing = false;
            return 0;
        }
        return -10016;
    }

    /**
     * 配置流的倍率
     */
    public int setPlaybackSpeed(int mode, int speed) {
        if (getAddr() != 0) {
            // mode is the direction (PLAYBACK_MODE_FORWARD or PLAYBACK_MODE_REWIND) and speed one
            // of the PLAYBACK_SPEED values; the native result is returned unchanged.
            return QvJniFunc.setPlaybackSpeed(getAddr(), mode, speed);
        }
        return -10016;
    }

    public void startPlaybackListen() {
        if (getAddr() != 0) {
            // Unlike startListen, this does not check isListening first, so repeated calls reach
            // the audio manager each time.
            isListening = true;
            AudioPlayerManager.getInstance().startListeningForPlayBackEx(getAddr());
        }
    }

    public void stopPlaybackListen() {
        if (getAddr() != 0) {
            isListening = false;
            AudioPlayerManager.getInstance().stopListeningForPlayBackEx(getAddr());
        }
    }

    /**
     * 设置本地播放的文件
     *
     * @param fileName 本地录像文件
     */
    @Override
    public void setLocalPlayPath(String fileName) {
        playMode = PLAY_MODE_LOCAL_PLAYBACK;

        // The format in the local URL follows the extension: .avi gives format=avi, and any other
        // name is treated as mp4.
        if (fileName.endsWith(".mp4")) {
            localVideoUrl = "filer://local/type=rec&format=mp4&filename=" + fileName;
        } else if (fileName.endsWith(".avi")) {
            localVideoUrl = "filer://local/type=rec&format=avi&filename=" + fileName;
        } else { // 默认设置为 MP4
            localVideoUrl = "filer://local/type=rec&format=mp4&filename=" + fileName;
        }
    }

    @Override
    public void startPlayLocalVideo(String fileName) {
        // Unlike startPlay(QvDateTime), this sets the state flags directly and does not reject a
        // call made while already running.
        setLocalPlayPath(fileName);
        if (mIsWatchPlayState) {
            startGetPlayState();
        }
        isStop = false;
        isPausing = false;

        // For a fisheye render, a layout listener is added once so the time title is laid out
        // again when the view's width changes.
        if (mRender.getRenderType() == QvPlayParams.PLAYTYPEOFFISHEYES) {
            if (lastGLWidth == null) {
                lastGLWidth = 0;
                mGLSurfaceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mGLSurfaceView.getWidth() != lastGLWidth) {
                            LogUtil.i("mGLSurfaceView's width has been changed");
                            setLocalVideoFishOsdInfo();
                            lastGLWidth = mGLSurfaceView.getWidth();
                        }
                    }
                });
            }
            setLocalVideoFishOsdInfo();
        }

        // 这个就是使用独自的播放接口啦
        setAddr(mRender.startPlayLocalVideoRecord(localVideoUrl));
    }

    public void setLocalVideoFOSD(QvDeviceOsdInfo fishOsdInfo) {
        // Only device type 1 is kept. It replaces fishOsdList with a one-item list that
        // setLocalVideoFishOsdInfo needs.
        if(fishOsdInfo == null || fishOsdInfo.getData() == null) return;
        if(fishOsdInfo.getDeviceType() == 1) {
            QvDeviceTimeTitleInfo timeTitleInfo= new QvDeviceTimeTitleInfo(fishOsdInfo.getData());
            this.fishOsdList = new ArrayList<>();
            this.fishOsdList.add(timeTitleInfo);
        }
    }

    private void setLocalVideoFishOsdInfo() {  //播放本地视频广编时间
        LogUtil.i("start set local video fish eyes time title");
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                int glViewWidth = mGLSurfaceView.getWidth();
                // Exactly one entry is needed; any other count leaves the title unset and the
                // observable never completes.
                if (fishOsdList == null || fishOsdList.size() != 1) {
                    return;
                }
                QvDeviceTimeTitleInfo timeTitleInfo = fishOsdList.get(0);
                if (timeTitleInfo == null) return;
                float factor = 0.0f;
                if ((timeTitleInfo.getStreamType() + 1) == 1) {// 主码流
                    // Scale against a 1080-pixel width: 0.8 for the main stream and 1.6 otherwise.
                    // For example, on a 1080-pixel view a 200-pixel main-stream title gets factor
                    // 0.8 and left 1080 - 160 - 20 = 900.
                    factor = glViewWidth * 0.8f / 1080f;
                } else {								     // 子码流
                    factor = glViewWidth * 1.6f / 1080f;
                }
                int width = timeTitleInfo.getTitleWidth();
                setFishEyesTimeTitle(glViewWidth - width * factor - 20, 10, factor, timeTitleInfo.getLocationX(), timeTitleInfo.getLocationY(), timeTitleInfo.getLocationX() + width, timeTitleInfo.getLocationY() + timeTitleInfo.getTitleHeight());
                LogUtil.i("set local video fish eyes time title" + ":" + (glViewWidth - width * factor - 20) + "," + 10 + "," + factor +"," + timeTitleInfo.getLocationX() + "," + timeTitleInfo.getLocationY() + "," + (timeTitleInfo.getLocationX() + width) + "," + (timeTitleInfo.getLocationY() + timeTitleInfo.getTitleHeight()));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        LogUtil.d("onComplete");
                    }
                });
    }

    @Override
    public long getLocalVideoStartTime() {
        if (getAddr() != 0) {
            // Local file times are queried only while a local stream handle exists; otherwise 0.
            return mRender.getLocalFileStartTime(localVideoUrl);
        }

        return 0;
    }

    @Override
    public int getLocalVideoTotalTime() {
        if (getAddr() != 0) {
            return mRender.getLocalFileTotalTime(localVideoUrl);
        }
        return 0;
    }

    @Override
    public QvDateTime getCurrentPlayTime() {
        if (getAddr() != 0) {
            // null when no stream is running.
            return QvJniFunc.getPlaybackTime(getAddr());
        }

        return null;
    }

    public QvDevice getDeviceInfo() {
        QvDevice qvDevice = new QvDevice();
        qvDevice.setUsername(mUserName);
        qvDevice.setPassword(mPassword);
        qvDevice.setIp(mIp);
        qvDevice.setPort(mStreamPort);
        qvDevice.setCgiPort(mCgiPort);
        qvDevice.setUmid(mCid);
        return qvDevice;
    }

    // 建立对讲连接，用于 {@link QvPlayerCore#setPreConnectTalkConnect(boolean)} 提前预连接对讲，缩短等待时间

    /**
     * 用于对讲时候建立连接
     * @param dataEncodeKey 数据安全码
     */
    public void buildTalkConnection(String dataEncodeKey) {
        buildTalkConnection(dataEncodeKey, 0xffff, false);
    }

    /**
     * 用于对讲时候建立连接
     */
    public void buildTalkConnection() {
        buildTalkConnection(0xffff, false);
    }

    /**
     *  用于对讲时候建立连接
     * @param talkChannelNo 对讲通道号，0xffff 表示设备本身
     * @param isTalkListen 是否建议连接的时候收音
     */
    public void buildTalkConnection(int talkChannelNo, boolean isTalkListen) {
        buildTalkConnection(mDataEncodeKey, talkChannelNo, isTalkListen);
    }

    /**
     * 根据 {@code AudioPlayerManager.getInstance().startTalking(talkUrl, dataEncodeKey)}
     * 来构建

     * @param dataEncodeKey 数据安全码
     * @param talkChannelNo 对讲通道号，0xffff 表示设备本身
     * @param isTalkListen 是否建议连接的时候收音
     */
    public void buildTalkConnection(String dataEncodeKey, int talkChannelNo, boolean isTalkListen) {
        // Does nothing if a talk connection is already open or no stream port is known yet.
        if (isBuildTalkConnect || mStreamPort == 0) {
            return;
        }
        LogUtil.i("talk: buildTalkConnection " + mCid + " : " + mChannelNo);
        isBuildTalkConnect = true;
        // Cloud type 2 maps the device-itself value 0xffff to channel 0; otherwise the channel is
        // used as given.
        mTalkChannelNo = (cloudType == 2 && talkChannelNo == 0xffff) ? 0 : talkChannelNo;
        mIsTalkListen = isTalkListen;
        // With an empty password the URL has no ":password" part, and the log line is printed
        // without masking.
        String pwd = TextUtils.isEmpty(mPassword) ? "" : (":" + mPassword);
        // 参数 inner：是否是内网连接 0 否，1：是   本地局域网需要加这个参数
        talkUrl = "quii://" + mUserName + pwd + "@" + mIp + ":" + mStreamPort + "/talk" + "/idc=" + mTalkChannelNo + (mIsConnectInner ? "&inner=1" : "") + (cloudType == 2 ? "&ap=1" : "&ap=2");  // 这是对讲地址
        // 日志中不输出密码
        LogUtil.i("talkUrl = " + (TextUtils.isEmpty(pwd) ? talkUrl : talkUrl.replace(pwd, ":******")));
        AudioPlayerManager.getInstance().startTalking(talkUrl, dataEncodeKey);
    }

    /**
     * 断开之前的对讲连接
     */
    public void breakTalkConnection() {
        // Only closes a connection that buildTalkConnection opened.
        if (!isBuildTalkConnect) {
            return;
        }
        LogUtil.i("talk: breakTalkConnection " + mCid + " : " + mChannelNo);
        isBuildTalkConnect = false;
        mTalkChannelNo = 0xffff;
        mIsTalkListen = false;
        // talkUrl is kept after closing, so getTalkState goes on asking about the last URL.
        AudioPlayerManager.getInstance().stopTalking(talkUrl);
    }

    // 发送对讲数据

    /**
     * 开始发送数据，
     * @param listener {@code 0} 对讲通道已建立<br/>
     * {@code -10016} 正在对讲，请先停止当前对讲后再开启新的对讲<br/>
     * {@code -1} 对讲超时<br/>
     * {@code -27} 设备已关闭对讲<br/>
     */
    public void startSendTalkData(SimpleLoadListener listener) {
        startSendTalkData(0xffff, false, listener);
    }

    public void startSendTalkData(int talkChannelNo, boolean isTalkListen, SimpleLoadListener listener) {
        if (isTalking) {
            // A talk already running gets -10016 at once; listener must be non-null.
            listener.onResult(-10016);
            return;
        }
        // Set before the connection is confirmed, so overlapping calls are rejected.
        // stopSendTalkData is what clears it; on a non-zero result, vsuTalkStart calls it.
        isTalking = true;
        int state = getTalkState();
        LogUtil.i("start send: " + state);
        if (state == TALK_CONNECT_OPEN_SUCCESS) {
            // An open talk connection starts sending at once, without polling.
            startTalk();
            listener.onResult(0);
        } else {
            // Any state other than 2 closes the talk connection and opens it again for the
            // requested channel; state 2 is left alone and only polled.
            if (state != 2) {
                breakTalkConnection();
                buildTalkConnection(talkChannelNo, isTalkListen);
            }
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                    // Polls every 500 ms up to TALK_CONNECT_TIMEOUT times 2. For example, a
                    // setting of 10 allows counts 0 to 20, about 10.5 seconds, before the last
                    // state is reported.
                    int maxTimeout = SDKConfig.TALK_CONNECT_TIMEOUT * 2;
                    int state;
                    int count = 0;
                    while (true) {
                        try {
                            Thread.sleep(500);
                        } catch (Exception e) {
                            LogUtil.e(e.toString());
                            break;
                        }
                        state = getTalkState();
                        boolean result = (state == TALK_CONNECT_OPEN_SUCCESS);
                        // 云类型 2 不等待连接状态，直接视为成功
                        if (cloudType == 2) {
                            result = true;
                        }
                        LogUtil.i("talk state: " + state + " no: " + count);
                        if (emitter.isDisposed()) {
                            return;
                        }
                        // -27, -125 and -1 end polling early and are passed to the listener as
                        // they are; success is reported as 0.
                        if (result || count >= maxTimeout || state == -27 || state == -125 || state == -1) {
                            emitter.onNext((result) ? 0 : state);
                            emitter.onComplete();
                            return;
                        }
                        count++;
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            if (disposableTalk == null) {
                                disposableTalk = new CompositeDisposable();
                            }
                            // Kept so that stopSendTalkData and vsuTalkStop can cancel a poll
                            // still running.
                            disposableTalk.add(d);
                        }

                        @Override
                        public void onNext(Integer errorCode) {
                            if (errorCode == 0) {
                                // Voice is sent only after the connection is confirmed; the
                                // listener gets the code either way.
                                startTalk();
                            }
                            listener.onResult(errorCode);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e(e.toString());
                            listener.onResult(-1);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void startTalk() {
        if (getAddr() != 0 && isListening) {
            // If the stream audio is being heard and talk-listen is off, ordinary listening is
            // stopped and then started again with the talk flag before voice is sent.
            if (!mIsTalkListen) { // 开始对讲 并且 旧有监听流并且不须同时对讲
                AudioPlayerManager.getInstance().stopListeningEx(getAddr(), false);
            }
            AudioPlayerManager.getInstance().startListeningEx(getAddr(), mIsTalkListen);
        }
        // The last argument is true only for cloud type 2.
        AudioPlayerManager.getInstance().startSendVoice(talkUrl, mIsTalkListen, (cloudType == 2) ? true : false);
    }

    public void stopSendTalkData() {
        stopSendTalkData(true);
    }

    public void stopSendTalkData(boolean isResumeReceiveFlag) {
        if (!isTalking) {
            return;
        }
        // Cleared first so that this method runs only once per talk session.
        isTalking = false;
        LogUtil.i("stop send");
        if (disposableTalk != null) {
            disposableTalk.clear();
        }
        AudioPlayerManager.getInstance().stopSendVoice();
        // Only when talk audio was also used for listening: resume plain listening, or with the
        // flag false stop listening altogether; stop() uses false.
        if (getAddr() != 0 && mIsTalkListen && isListening) {
            // 停止对讲 并且 开启对讲并且开启监听流 ，恢复直接监听远端设备
            if (isResumeReceiveFlag) {
                AudioPlayerManager.getInstance().startListeningEx(getAddr(), false);
            } else {
                stopListen();
            }
        }
    }

    /**
     * VSU主设备时使用
     *
     * @param talkChannelNo 为 1 时与设备本身对讲，否则与当前通道对讲
     * @param isTalkListen 是否同时使用对讲的音频进行监听
     */
    public void vsuTalkStart(int talkChannelNo, boolean isTalkListen, SimpleLoadListener listener) {
        vsuTalkStart(talkChannelNo, isTalkListen, true, listener);
    }

    public void vsuTalkStart(int talkChannelNo, boolean isTalkListen, boolean isResumeReceiveFlag, SimpleLoadListener listener) {
        // 1 means the device itself (0xffff); any other value talks to the current channel.
        int talkChannelNums = (talkChannelNo == 1) ? 0xffff : mChannelNo;
        LogUtil.i("talkChannelNo = " + talkChannelNums + " , isTalkListen = " + isTalkListen);
        if (isTalkConnected()) { //如果已经连接成功，则重启
            // An open talk connection is closed first, so the new channel and listen settings take
            // effect.
            breakTalkConnection();
        }
        startSendTalkData(talkChannelNums, isTalkListen, new SimpleLoadListener() {
            @Override
            public void onResult(int retCode) {
                // On failure, talk state and connection are undone before the caller is told.
                if (retCode != 0) {
                    stopSendTalkData(isResumeReceiveFlag);
                    breakTalkConnection();
                }
                listener.onResult(retCode);
            }
        });
    }

    /**
     * VSU主设备时使用
     */
    public void vsuTalkStop() {
        vsuTalkStop(true);
    }

    /**
     * VSU主设备时使用
     */
    public void vsuTalkStop(boolean isResumeReceiveFlag) {
        if (disposableTalk != null) {
            // Cancels any talk-state poll still running before stopping the voice and closing the
            // connection.
            disposableTalk.clear();
        }
        stopSendTalkData(isResumeReceiveFlag);
        breakTalkConnection();
    }

    /**
     * @return 对讲连接状态，连接成功返回 {@link #TALK_CONNECT_OPEN_SUCCESS}
     */
    public int getTalkState() {
        // Before any connection is built, talkUrl is empty and the status is whatever the audio
        // manager reports for it.
        return AudioPlayerManager.getInstance().getTalkStatus(talkUrl);
    }

    /**
     * 是否已经连接上了对讲
     */
    public boolean isTalkConnected() {
        return getTalkState() == TALK_CONNECT_OPEN_SUCCESS;
    }

    public boolean isTalking() {
        return isTalking;
    }

    public GLSurfaceView getPlayView() {
        return this.mGLSurfaceView;
    }

    public void setPlayView(GLSurfaceView surfaceView) {
        setPlayView(surfaceView, PLAY_TYPE_OF_COMMON);
    }

    public void setPlayView(GLSurfaceView surfaceView, int type) {
        if (surfaceView == null) return;
        // GLSurfaceView requires the client version and context factory to be set before
        // setRenderer, so they come first in every branch.
        surfaceView.setEGLContextClientVersion(2); // 设置使用 OPENGL ES 2.0
        // Compared with QvPlayParams constants. Any type other than common or fisheye gets a
        // common renderer with render type 0.
        if (type == QvPlayParams.PLAYTYPEOFCOMMON) {
            GLFrameRenderer mGLFrameRenderer = new GLFrameRenderer(surfaceView);
            surfaceView.setRenderer(mGLFrameRenderer);
            surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            mRender = new QvPlayRender(mGLFrameRenderer, QvPlayParams.PLAYTYPEOFCOMMON);
        } else if (type == QvPlayParams.PLAYTYPEOFFISHEYES) {
            // The fisheye branch renders through EapilRender, shown as a wall-mount ball view.
            // MyGLSurfaceView also gets the render so it can pass on touch and display changes.
            EapilRender eapilRender = new EapilRender(surfaceView.getContext().getApplicationContext());
            eapilRender.initRender();
            if (surfaceView instanceof MyGLSurfaceView) {
                ((MyGLSurfaceView) surfaceView).setFishEyesRender(eapilRender);
            }
            mRender = new QvPlayRender(eapilRender, QvPlayParams.PLAYTYPEOFFISHEYES);
            surfaceView.setEGLContextFactory(eapilRender.new EapilGLContextFactory());
            surfaceView.setRenderer(eapilRender.new EapilGLSurfaceRender());
            eapilRender.setVideoType("1111111111", "768 768 768 1536 1536 T: 7");
            eapilRender.renderSetSingleFishFixType(QvPlayParams.PLAYFIXTYPEOFWALLINSTALL);
            eapilRender.renderSetSingleFishPlayerType(EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
        } else {
            GLFrameRenderer mGLFrameRenderer = new GLFrameRenderer(surfaceView);
            surfaceView.setRenderer(mGLFrameRenderer);
            surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            mRender = new QvPlayRender(mGLFrameRenderer, 0);
        }
        // Only MyGLSurfaceView is linked to the render; plain surfaces work without that link.
        if (surfaceView instanceof MyGLSurfaceView) {
            mRender.setSurfaceView((MyGLSurfaceView) surfaceView);
        }

        mGLSurfaceView = surfaceView;
    }

    public long getAddr() {
        // Reads and writes of the handle share one monitor, so stop()'s zeroing and new handles
        // from starts never interleave.
        synchronized (object) {
            return mAddr;
        }
    }

    private void setAddr(long addr) {
        synchronized (object) {
            mAddr = addr;
        }
    }

    public String getCid() {
        return mCid;
    }

    public void setCid(String cid) {
        mCid = cid;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getIp() {
        return mIp;
    }

    public void setIp(String ip) {
        mIp = ip;
    }

    public String getDataEncodeKey() {
        return mDataEncodeKey;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        mDataEncodeKey = dataEncodeKey;
    }

    public int getStream() {
        return mStream;
    }

    public int setStream(int stream) {
        // Stored even with no stream, for the next start; returns -5 then, otherwise the native
        // switch result.
        mStream = stream;
        return (getAddr() > 0) ? QvJniFunc.switchStream(getAddr(), stream) : -5;
    }

    public int getTalkChannelNo() {
        return mTalkChannelNo;
    }

    public boolean isTalkListen() {
        return mIsTalkListen;
    }

    @Override
    public void setWindowShownMode(int windowShownMode) {
        // Only MyGLSurfaceView supports display modes; other views ignore the call.
        if (mGLSurfaceView != null && mGLSurfaceView instanceof MyGLSurfaceView) {
            ((MyGLSurfaceView) mGLSurfaceView).setShowMode(windowShownMode);
        }
    }

    public void setOnStreamChangedListener(int stream, QvPlayRender.OnStreamChangedListener onStreamChangedListener) {
        if (mRender != null) {
            mRender.setOnStreamChangedListener(onStreamChangedListener);
        }
    }

    private void setFishEyeOnStreamChangedListener(QvPlayRender.OnStreamChangedListener onStreamChangedListener) {
        if (mRender != null) {
            mRender.setOnFishEyeStreamChangedListener(onStreamChangedListener);
        }
    }

    @Override
    public void clearScreen() {
        // mRender exists only after setPlayView, so this must not run before it.
        mRender.clearScreen();
    }

    public void setPreConnectTalkConnect(boolean preConnectTalkConnect) {
        isPreConnectTalkConnect = preConnectTalkConnect;
    }

    public int getPtzProtocol() {
        return mPtzProtocol;
    }

    public void setPtzProtocol(int value) {
        mPtzProtocol = value;
        LogUtil.i("setPtzProtocol: " + value);
    }

    public boolean isIpConnectMode() {
        return isIpConnectMode;
    }

    public void setIsIpConnectMode(boolean isIpConnectMode) {
        this.isIpConnectMode = isIpConnectMode;
    }

    public boolean isEncryptData() {
        return mIsEncryptData;
    }

    public void setIsEncryptData(boolean isEncryptData) {
        mIsEncryptData = isEncryptData;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }


    public interface DeviceInfoChangeListener {
        void onChange();
    }

    public interface DeviceConnectTypeListener {
        Integer onConnect(int value);
    }

    public QvDeviceCtrlCore getDeviceCtrlCore() {
        // Created on first use; setDeviceCtrlCore can swap in another instance.
        if (mDeviceCtrlCore == null) {
            mDeviceCtrlCore = new QvDeviceCtrlCore();
        }
        return mDeviceCtrlCore;
    }

    public void setDeviceCtrlCore(QvDeviceCtrlCore deviceCtrlCore) {
        mDeviceCtrlCore = deviceCtrlCore;
    }

    public void unlock(int command, int channelNum, String pwd) {
        // The password is encoded before being packed. The reply arrives as command 4 and is
        // passed to onUnlockRet.
        byte[] curr = CgiPacketCodec.buildTextPacket(channelNum, command, true, QvEncrypt.EncodeDevicePassword(pwd));
        sendDeviceOrder(4, curr);
    }

    public void directSwitchChannel(int channelNum) {
        // The packet carries the current talking flag. The command 9 reply is decoded in
        // onDeviceCallBack.
        byte[] curr = CgiPacketCodec.buildFlagPacket(channelNum, isTalking);
        sendDeviceOrder(9, curr);
    }

    @Override
    public void setFishEyesPlayerType(EapilSingleFishPlayerType type) {
        if (mRender == null) return;
        mRender.setFishEyesPlayerTye(type);
    }

    @Override
    public EapilSingleFishPlayerType getFishEyesPlayerType() {
        if (mRender == null) return EapilSingleFishPlayerType.SINGLEFISH_BOWL_MODE;
        return mRender.getFishEyesPlayerTye();
    }

    @Override
    public void setFishEyesFixType(int type) {
        if (mRender == null) return;
        mRender.setFishEyesFixTye(type);
    }

    @Override
    public int getFishEyesFixType() {
        if (mRender == null) return PLAY_FIX_TYPE_OF_WALL_INSTALL;
        return mRender.getFishFixType();
    }

    @Override
    public void setFishEyesTimeTitle(float left, float top, float factor, float time_x, float time_y, float time_x1, float time_y1) {
        if (mRender == null) {
            LogUtil.i("mRender is null");
            return;
        }
        LogUtil.i("start set fish eyes time title");
        mRender.setFishEyesTimeTitle(left, top, factor, time_x, time_y, time_x1, time_y1);
    }

    private void startGetPlayState() {
        // Ticks every 500 ms; each tick runs getPlayerState on the main thread, and the
        // subscription lives in compositeDisposable until the next start or release.
        Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        int state = getPlayerState();
                        // Without filtering, every tick is reported; with filtering, only changes
                        // are reported.
                        if (playStatusListener != null && !isFilterDuplicateValues) {
                            playStatusListener.onQuery(state);
                        }
                        if (state == previewState) {//过滤重复值
                            return;
                        }
                        if (playStatusListener != null && isFilterDuplicateValues) {
                            playStatusListener.onQuery(state);
                        }
                        previewState = state;
                        // A change to state 4 sends command 5, which starts a chain of queries in
                        // onDeviceCallBack.
                        if (previewState == 4) {
                            onPlayComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void setWaitToPlay(boolean waitToPlay) {
        isWaitToPlay = waitToPlay;
    }

    private void onPlayComplete() {
        LogUtil.i("onPlayComplete");
        // The command 5 reply leads to a channel query (command 6), and that reply leads to an fps
        // query (command 2).
        sendDeviceOrder(5, CgiPacketCodec.ackPacket());
    }

    @Override
    public void setDeviceCallBack(DeviceCallBackImp deviceCallBack) {
        this.deviceCallBack = deviceCallBack;
    }

    public void onDeviceCallBack(int cmd, byte[] data) {
        // Command 8 is not logged; commands 16 and 18 are logged without their data.
        if (cmd != 8) {
            if (cmd != 16 && cmd != 18) {
                LogUtil.i("Transparent Receive: cmd: " + cmd + " data: " + Arrays.toString(data));
            } else {
                LogUtil.i("Transparent Receive: cmd: " + cmd);
            }
        }
        // 唤醒正在等待该指令应答的 callDeviceOrderFunc()
        if (currDevOrder != -1 && currDevOrder == cmd) {
            LogUtil.d("deviceOrder onDeviceCallBack currDevOrder = " + currDevOrder + ",data = " + Arrays.toString(data));
            devOrderLock.lock();
            currDevOrder = -1;
            currDevOrderData = data;
            devOrderCondition.signal();
            devOrderLock.unlock();
        }
        // The waiter is woken even without a callback; the parsing below runs only when a callback
        // is set.
        if (deviceCallBack == null) {
            return;
        }
        if (cmd == 16) {
            // Command 16 carries XML. Persister parses it on an io thread, the result becomes
            // attachment info, and then the fps query is sent.
            Observable.create(new ObservableOnSubscribe<GetDeviceAttachmentResp>() {
                @Override
                public void subscribe(ObservableEmitter<GetDeviceAttachmentResp> emitter) throws Exception {
                    Persister persister = new Persister();
                    String info = new String(data, StandardCharsets.UTF_8);
                    LogUtil.i("info: " + info);
                    emitter.onNext(persister.read(GetDeviceAttachmentResp.class, info));
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .flatMap(new Function<GetDeviceAttachmentResp, ObservableSource<QvDeviceAttachmentInfo>>() {
                        @Override
                        public ObservableSource<QvDeviceAttachmentInfo> apply(GetDeviceAttachmentResp resp) throws Exception {
                            return QvDeviceHelper.getInstance().getDeviceAttachmentInfo(resp);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<QvDeviceAttachmentInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(QvDeviceAttachmentInfo attachmentInfo) {
                            if (deviceCallBack == null) {
                                return;
                            }
                            deviceCallBack.onGetAttachmentInfo(attachmentInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.printStackTrace(e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            sendDeviceOrder(2, CgiPacketCodec.buildFpsQueryPacket());
            return;
        }
        if (cmd == 18) {
            // Command 18 needs the first two bytes to be 0 and 1, with JSON in UTF-8 from byte 2
            // on; for example, bytes [0, 1, '{', ...] give content starting at '{'.
            if (data.length >= 2 && data[0] == 0 && data[1] == 1) {
                Observable.create(new ObservableOnSubscribe<QvDeviceAttachmentInfo>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<QvDeviceAttachmentInfo> emitter) throws Exception {
                        Charset charset = StandardCharsets.UTF_8;
                        String content = new String(data, 2, data.length - 2, charset);
                        Gson gson = new Gson();
                        GetSubDeviceListResp.ContentBean bean;
                        try {
                            bean = gson.fromJson(content, GetSubDeviceListResp.ContentBean.class);
                        } catch (Exception e) {
                            LogUtil.e(emitter.toString());
                            bean = null;
                        }
                        LogUtil.d("data content: " + content.replace("\n", "").replace("\t", ""));
                        if (bean != null) {
                            emitter.onNext(QvDeviceHelper.getInstance().getAttachmentInfo(bean, false));
                            emitter.onComplete();
                        } else {
                            EmitterUtils.onError(emitter, -1);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<QvDeviceAttachmentInfo>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onNext(@NonNull QvDeviceAttachmentInfo attachmentInfo) {
                                if (deviceCallBack == null) {
                                    return;
                                }
                                deviceCallBack.onGetAttachmentInfo(attachmentInfo);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                LogUtil.e(e.toString());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                LogUtil.i("data info error, data = " + Arrays.toString(data));
            }
            // The fps query is sent whether or not the command 18 data was valid.
            sendDeviceOrder(2, CgiPacketCodec.buildFpsQueryPacket());
            return;
        }
        // All other commands are dispatched through RxJavaUtils.Wait with zero delay, and the
        // callback is checked again inside, since it may have been cleared in the meantime.
        RxJavaUtils.Wait(0, new RxJavaUtils.WaitCallBack() {
            @Override
            public void onWait() {
                if (deviceCallBack == null) {
                    return;
                }
                switch (cmd) {
                    case 1: {
                        int hangUpType = CgiPacketCodec.parseHangUpType(data);
                        // Negative parse results are dropped, so the callback sees only decoded
                        // hang-up types.
                        if (hangUpType >= 0) {
                            deviceCallBack.onDeviceHangUp(hangUpType);
                        }
                        break;
                    }
                    case 2: {
                        int fps = CgiPacketCodec.parseFps(data);
                        if (fps >= 0) {
                            deviceCallBack.onGetFps(fps);
                        }
                        break;
                    }
                    case 3:
                        break;
                    case 4:
                        deviceCallBack.onUnlockRet(CgiPacketCodec.parseUnlockResult(data));
                        break;
                    case 5: {
                        int version = CgiPacketCodec.parseVersion(data);
                        if (version >= 0) {
                            deviceCallBack.onGetVersion(version);
                        }
                        // The version reply always goes on to the channel query, even when the
                        // version could not be parsed.
                        sendDeviceOrder(6, CgiPacketCodec.buildChannelsQueryPacket());
                        break;
                    }
                    case 6: {
                        if (data != null && data.length >= 4) {
                            QvDeviceChannelsInfo channelsInfo = new QvDeviceChannelsInfo(data);
                            channelsInfo.setUid(getCid());
                            // The SDK flag decides whether channel info is delivered as raw
                            // channel info or converted to attachment info.
                            if (SDKConfig.OLD_CHANNEL_INFO_PROTOCOL) {
                                deviceCallBack.onGetChannelsInfo(channelsInfo);
                            } else {
                                deviceCallBack.onGetAttachmentInfo(channelsInfo.toQvDeviceAttachmentInfo());
                            }
                        }
                        sendDeviceOrder(2, CgiPacketCodec.buildFpsQueryPacket());
                        break;
                    }
                    case 7: {
                        QvDeviceOsdInfo osdInfo = new QvDeviceOsdInfo(data);
                        if (osdInfo.isExist()) {
                            deviceCallBack.onGetOsdInfo(osdInfo);
                        }
                        break;
                    }
                    case 8:
                        if (data.length >= 4) {
                            // A four-byte seconds value is turned into milliseconds; for example,
                            // 1000 becomes 1 000 000.
                            deviceCallBack.onGetOsdTimestamp(DataUtil.longFrom4Bytes(data, 0, true) * 1000L);
                        }
                        break;
                    case 9:
                        if (data.length >= 4) {
                            // Byte layout: byte 0 is 0 on success, byte 2 is the channel, byte 1
                            // is the stream, and byte 3 is 1 when talking.
                            deviceCallBack.onDirectSwitchChannel(data[0] == 0, data[2], data[1], data[3] == 1);
                        }
                        break;
                    case 10: {
                        QvDeviceRecordInfo recordInfo = new QvDeviceRecordInfo(data, getAddr());
                        if (recordInfo.isValid()) {
                            deviceCallBack.onGetRecordInfo(recordInfo);
                        }
                        // 与 11 相同，继续解析通道类型
                    }
                    case 11:
                        if (data != null && data.length >= 2) {
                            deviceCallBack.onGetChannelType(CgiPacketCodec.parseChannelType(data));
                        }
                        break;
                    case 14:
                        if (data.length >= 3 && data[0] == 0) {
                            // Ability data is only taken for the current channel, and only its
                            // single byte at index 2.
                            if (data[1] == mChannelNo) {
                                deviceCallBack.onGetChannelAbility(new QvChannelAbility(Arrays.copyOfRange(data, 2, 3)));
                            } else {
                                LogUtil.i("channel num not match");
                            }
                        }
                        break;
                    case 17:
                        deviceCallBack.onGetNotNeedOSd(data[0]);
                        break;
                    default:
                        // Unlisted commands, including the replies to smart-light commands 12 and
                        // 13, end up here after any waiting caller has been woken.
                        deviceCallBack.onCustomFunction(cmd, data);
                        break;
                }
            }
        });
    }

    /**
     * Implemented by DeviceCallBackImp. onDeviceCallBack calls these with values decoded from
     * device commands.
     */
    public interface DeviceCallBack {
        //获取设备版本
        void onGetVersion(int version);

        void onGetNotNeedOSd(int value);

        //获取广编下发信息
        void onGetOsdInfo(QvDeviceOsdInfo info);

        void onGetOsdTimestamp(long timestamp);

        void onUnlockRet(int result);

        void onGetChannelsInfo(QvDeviceChannelsInfo info);

        void onGetAttachmentInfo(QvDeviceAttachmentInfo attachmentInfo);

        void onGetFps(int fps);

        void onDeviceHangUp(int type);

        /**
         * 收到查询录像日历
         */
        void onGetRecordInfo(QvDeviceRecordInfo info);

        void onDirectSwitchChannel(boolean isSuccess, int channelNum, int streamNum, boolean isTalking);

        void onGetChannelType(int channelType);

        void onCustomFunction(int cmd, byte[] data);

        void onGetChannelAbility(QvChannelAbility channelAbility);
    }

    public void setFps(int fps) {
        // Command 3; onDeviceCallBack ignores its reply.
        sendDeviceOrder(3, CgiPacketCodec.buildModePacket(fps));
    }

    public void getChannelAbilityInfo() {
        // Asks about the current channel only. The reply, command 14, is accepted only if its
        // channel byte equals mChannelNo.
        byte[] curr = CgiPacketCodec.buildBytePacket(mChannelNo);
        sendDeviceOrder(14, curr);
    }

    public void sendDeviceOrder(int order, byte[] data) {
        // Send-only: no reply is awaited, and with no stream the order is dropped.
        LogUtil.i("Transparent Send: cmd: " + order + " data: " + Arrays.toString(data));
        transparentEx(order, data);
    }

    /**
     * 是主通道还是子通道
     */
    public int queryChannelType(int channelNum) {
        byte[] curr = CgiPacketCodec.buildTwoBytePacket(channelNum);
        // Blocks for up to VIDEO_CHANNEL_ORDER_TIMEOUT seconds. Without a stream or a reply, curr
        // is null when it reaches parseChannelState.
        curr = callDeviceOrderFunc(11, curr);
        return CgiPacketCodec.parseChannelState(channelNum, curr);
    }

    /**
     * 查询是否开启智能照明
     */
    public int querySmartLightMode(int channelNum) {
        //<0:有异常 0:SmartLight_OFF 1:SmartLight_OPEN 2:SmartLight_AUTO
        if (cloudType == 2) {
            // Cloud type 2 uses the device control core and logs in first if needed; a failed
            // login returns its error code.
            if (!getDeviceCtrlCore().isLoginDevice()) {
                int ret = getDeviceCtrlCore().openDevice(mUserName, mPassword, mIp, mStreamPort, cloudType);
                if (ret != 0) {
                    return ret;
                }
            }
            return getDeviceCtrlCore().querySmartLightCfg(channelNum);
        } else {
            byte[] curr = CgiPacketCodec.buildStatePacket(channelNum);
            // Other cloud types ask through the stream's command channel (command 12) and block
            // for the reply.
            curr = callDeviceOrderFunc(12, curr);
            return CgiPacketCodec.parseSlotResult(channelNum, curr);
        }
    }

    /**
     * 设置是否开启智能照明
     *
     * @param mode 0:SmartLight_OFF 1:SmartLight_OPEN 2:SmartLight_AUTO
     * @return <0:有异常
     */
    public int setSmartLightMode(int channelNum, int mode) {
        if (cloudType == 2) {
            if (!getDeviceCtrlCore().isLoginDevice()) {
                int ret = getDeviceCtrlCore().openDevice(mUserName, mPassword, mIp, mStreamPort, cloudType);
                if (ret != 0) {
                    return ret;
                }
            }
            return getDeviceCtrlCore().setSmartLightCfg(channelNum, mode);
        } else {
            byte[] cur = CgiPacketCodec.buildStatePacket(channelNum);
            cur = callDeviceOrderFunc(12, cur);
            // A read-modify-write: the current state is fetched, a negative result aborts, and the
            // new mode is written back as command 13, built from the reply just read.
            int ret = CgiPacketCodec.parseSlotResult(channelNum, cur);
            if (ret < 0) {
                return ret;
            }
            cur = CgiPacketCodec.buildReplyPacket(cur, channelNum, mode);
            cur = callDeviceOrderFunc(13, cur);
            ret = CgiPacketCodec.parseReplyCode(channelNum, cur);

            return ret;
        }
    }

    /**
     * synchronized, so only one order waits at a time and currDevOrder belongs to a single caller.
     */
    public synchronized byte[] callDeviceOrderFunc(int currDevOrder, byte[] data) {
        LogUtil.i("callDeviceOrderFunc Send: cmd: " + currDevOrder + " data: " + Arrays.toString(data));
        if (getAddr() == 0) {
            return null;
        }
        devOrderLock.lock();
        this.currDevOrder = currDevOrder;
        this.currDevOrderData = null;

        transparentEx(currDevOrder, data);

        try {
            LogUtil.d("deviceOrder condition await before cmd = " + currDevOrder);
            // On timeout currDevOrder stays set, so a late reply with that id is still stored in
            // currDevOrderData until the next call resets it.
            devOrderCondition.await(SDKConfig.VIDEO_CHANNEL_ORDER_TIMEOUT, TimeUnit.SECONDS);
            LogUtil.d("deviceOrder condition await after cmd = " + currDevOrder);
        } catch (InterruptedException e) {
            LogUtil.printStackTrace(e);
        } finally {
            devOrderLock.unlock();
        }

        // null on timeout, on interruption, or when no stream exists.
        return this.currDevOrderData;
    }

    public void updateDeviceInfo() {
        LogUtil.i("updateDeviceInfo");
        if (deviceInfoChangeListener != null) {
            deviceInfoChangeListener.onChange();
        }
    }

    // 设备控制
    public void deviceOpen(SimpleLoadListener listener) {
        if (getAddr() == 0) {
            // -10007 means there is no stream yet.
            listener.onResult(-10007);
        } else if (!getDeviceCtrlCore().isLoginDevice()) {
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                    int ret = getDeviceCtrlCore().openDevice(mUserName, mPassword, mIp, mStreamPort, cloudType);
                    emitter.onNext(ret);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(Integer result) {
                            if (listener != null) {
                                listener.onResult(result);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else if (listener != null) {
            // Already logged in: reports 0 at once without touching the device.
            listener.onResult(0);
        }
    }

    public void deviceClose() {
        getDeviceCtrlCore().closeDevice();
    }

    private QvDevice getDeviceData() {
        // The full device record wins and always refreshes mAbility. Otherwise credentials come
        // from the lighter cache entry, and ability info from it is used only if none is held.
        QvDevice device = DeviceCache.findDevice(mCid);
        if (device != null) {
            mAbility = device.getQvDeviceAbility();
        } else {
            QvDeviceCache deviceCache = DeviceCache.findDeviceCache(mCid);
            if (deviceCache != null) {
                device = new QvDevice();
                device.setPassword(deviceCache.getPassword());
                device.setDataEncodeKey(deviceCache.getDataEncodeKey());
                device.setPwdExpiredTime(deviceCache.getPasswordExpired());
                device.setAuthCode(deviceCache.getAuthCode());
                if (mAbility == null) {
                    mAbility = new QvDeviceAbility(mCid, deviceCache.getAbilityInfo());
                }
            }
        }
        return device;
    }

    private void playFormOnline(String password, String passwordExpiredTime, String dataEncodeKey, int delaySec) {
        LogUtil.i("playFormOnline"); // 从云端拿线索播放，delaySec 秒后开始执行
        // Waits delaySec seconds on an io thread first; the LAN path uses 2 so that a LAN start
        // can win the race.
        Observable.timer(delaySec, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Long, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(final Long aLong) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                                // If the LAN start has already begun, this attempt completes
                                // without emitting, so no failure is reported.
                                if (isPlaying) {
                                    LogUtil.i("playing...");
                                    e.onComplete();
                                    return;
                                }
                                // Unless ports were set manually, this is an unlimited wait. It
                                // polls every 300 ms until a port is found or stop() sets isStop,
                                // then the disposed and stopped checks below decide whether to
                                // continue.
                                if (!isSetPort) {
                                    getDevStreamPort(false); // 查询设备的流端口
                                }
                                if (e.isDisposed()) {
                                    LogUtil.i("disposed");
                                    return;
                                }
                                // Stopped meanwhile, or no usable port: emits -1, which leads to
                                // setPlayFail.
                                if (isStop || mStreamPort <= 0) {
                                    e.onNext(-1);
                                    e.onComplete();
                                    return;
                                }
                                // 云类型 2 或设备型号 3 不检查密码是否过期
                                if (cloudType == 2 || ((getDeviceData() != null) && (getDeviceData().getDeviceModel() == 3))) {
                                    e.onNext(0);
                                    e.onComplete();
                                    return;
                                }
                                // The expiry string is converted to UTC milliseconds and the
                                // current time is subtracted; for example, an expiry 60 000 ms
                                // ahead gives 60 000 > 0, so play goes on.
                                long expiredTime = QvDateUtil.getStringToUtcDate(passwordExpiredTime) - System.currentTimeMillis();
                                if (expiredTime > 0) {//检测密码是否过期
                                    e.onNext(0);
                                    e.onComplete();
                                } else {//临时密码过期，刷新临时密码
                                    LogUtil.e("password is expired, expired time: " + expiredTime);
                                     // 当前线程已经是在子线程运行了
                                    QvSdkFacade.getInstance().refreshDynamicPassword(mCid, new SimpleLoadListener() {
                                        @Override
                                        public void onResult(int retCode) {
                                            e.onNext((retCode == 0) ? 1 : -1);
                                            e.onComplete();
                                        }
                                    });
                                }
                            }
                        });
                    }
                })
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposablePlay.add(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        switch (integer) {
                            case 0:
                                showConnectType();
                                // Cloud play connects to the loopback address on the stream port
                                // that NetworkPortUtil reported for this cid.
                                startPlay(mUserName, password, "127.0.0.1", mStreamPort, dataEncodeKey);
                                break;
                            case 1: // 临时密码已刷新
                                QvDevice device = getDeviceData();
                                if (device == null) {
                                    setPlayFail();
                                    return;
                                }
                                showConnectType();
                                // After a refresh, the new password and key are read back from the
                                // device cache.
                                startPlay("adminapp", device.getPassword(), "127.0.0.1", mStreamPort, device.getDataEncodeKey());
                                break;
                            default:
                                setPlayFail();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.printStackTrace(e);
                        setPlayFail();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 局域网直连播放
    private void playFormLan(final QvDeviceOnlineStatus deviceState, final String authCode) {
        LogUtil.i("playFormLan");
        // The LAN key is fetched over CGI on the device's local port, but the stream then uses
        // port 34567.
        getEncodeKey(deviceState.getLocalIp(), "adminapp2", authCode, deviceState.getLocalPort(), new LoadListener<String>() {
            @Override
            public void onResult(QvResult<String> result) {
                // A stop during the key request means nothing is started and no failure is
                // reported.
                if (isStop) { // 提前停止
                    return;
                }
                if (result.retSuccess()) { // 直连播放
                    showConnectType(CONNECT_TYPE_DIRECT);
                    startPlay("adminapp2", authCode, deviceState.getLocalIp(), 34567, result.getResult());
                } else {
                    setPlayFail();
                }
            }
        });
    }

    // IP 直连会执行
    private void playFormIpConnect() {
        LogUtil.i("playFormIpConnect");
        if (mIsEncryptData) {
            // A cached device entry for this IP replaces the auth code given to the constructor.
            QvDevice device = DeviceCache.findDevice(mIp);
            if (device != null) {
                mAuthCode = QvEncrypt.EncodeDevicePassword(device.getAuthCode());
            }
            String dataEncodeKey = QvCacheSpUtil.getInstance().getAppDeviceIpDataCache(mIp, mAuthCode);
            // A key cached for this IP and auth code starts play at once; the device is still
            // asked below so that a changed key can be caught.
            if (!TextUtils.isEmpty(dataEncodeKey)) {
                showConnectType(CONNECT_TYPE_DIRECT);
                startPlay("adminapp2", mAuthCode, mIp, mStreamPort, dataEncodeKey);
            }
            getEncodeKey(mIp, "adminapp2", mAuthCode, mCgiPort, new LoadListener<String>() {
                @Override
                public void onResult(QvResult<String> result) {
                    switch (result.getCode()) {
                        case 0:
                            String key = result.getResult();
                            // An empty mDataEncodeKey means nothing was started from the cache, so
                            // the fetched key is cached and play starts. A different key means the
                            // cache was stale: it is replaced and the session is restarted.
                            if (TextUtils.isEmpty(mDataEncodeKey)) {
                                QvCacheSpUtil.getInstance().setAppDeviceIpDataCache(mIp, mAuthCode, key);
                                showConnectType(CONNECT_TYPE_DIRECT);
                                startPlay("adminapp2", mAuthCode, mIp, mStreamPort, key);
                            } else if (!mDataEncodeKey.equals(key)) { // 安全码被修改
                                LogUtil.i("encode key change");
                                QvCacheSpUtil.getInstance().setAppDeviceIpDataCache(mIp, mAuthCode, key);
                                if (!isStop) {
                                    stop();
                                    startPlay();
                                }
                            }
                            break;
                        case 401:
                            LogUtil.i("auth code error");
                            // A rejected auth code stops play and reports -29 to the status
                            // listener.
                            stop();
                            if (playStatusListener != null) {
                                RxJavaUtils.Wait(0, new RxJavaUtils.WaitCallBack() {
                                    @Override
                                    public void onWait() {
                                        playStatusListener.onQuery(-29);
                                    }
                                });
                            }
                            break;
                        default:
                            setPlayFail();
                            break;
                    }
                }
            });
        } else {
            showConnectType(CONNECT_TYPE_DIRECT);
            // Without encryption, play uses port 34567, not mStreamPort, and an empty key.
            startPlay(mUserName, mPassword, mIp, 34567, "");
        }
    }

    private void setFishOsdInfo() {
        LogUtil.i("start set fish eyes time title");
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                int glViewWidth = mGLSurfaceView.getWidth();
                float factor = 0.0f;
                // Same scale rule as the local version: a factor of 0.8 per 1080 pixels of view
                // width for stream 1, 1.6 otherwise.
                if (mStream == 1) {
                    factor = glViewWidth * 0.8f / 1080f;
                } else {
                    factor = glViewWidth * 1.6f / 1080f;
                }
                LogUtil.i("mGLSurfaceView's width :" + glViewWidth);

                if (fishOsdList == null) {
                    // Loaded from the per-cid cache the first time, and kept in memory after that.
                    fishOsdList = QvCacheSpUtil.getInstance().getFishEyeOsd(mCid);
                }
                if (fishOsdList == null || fishOsdList.size() < 1) {
                    LogUtil.i("fish osd is null");
                    return;
                }

                QvDeviceTimeTitleInfo timeTitleInfo = null;
                for (QvDeviceTimeTitleInfo fishTimeTitleInfo : fishOsdList) {// 这个list里面包含main和sub的数据,找到和播放对应的码流
                    if (fishTimeTitleInfo == null) continue;
                    // The entry is picked by zero-based stream type, so stream 2 matches type 1.
                    if (fishTimeTitleInfo.getStreamType() == (mStream - 1)) {
                        LogUtil.i("get fish eye time title" + "mStream=" + mStream);
                        timeTitleInfo = fishTimeTitleInfo;
                        break;
                    }
                }
                if (timeTitleInfo != null) {
                    // Reported to the callback as device type 1 OSD data, the form that
                    // setLocalVideoFOSD accepts for local playback.
                    QvDeviceOsdInfo deviceOsdInfo = new QvDeviceOsdInfo();
                    deviceOsdInfo.setData(timeTitleInfo.intoBytes());
                    deviceOsdInfo.setDeviceType(1);
                    if (deviceCallBack != null) {
                        deviceCallBack.onGetOsdInfo(deviceOsdInfo);
                    }
                    int width = timeTitleInfo.getTitleWidth();
                    setFishEyesTimeTitle(glViewWidth - width * factor - 20, 10, factor, timeTitleInfo.getLocationX(), timeTitleInfo.getLocationY(), timeTitleInfo.getLocationX() + width, timeTitleInfo.getLocationY() + timeTitleInfo.getTitleHeight());
                    LogUtil.i("set fish eyes time title" + ":" + (glViewWidth - width * factor - 20) + "," + 10 + "," + factor +"," + timeTitleInfo.getLocationX() + "," + timeTitleInfo.getLocationY() + "," + (timeTitleInfo.getLocationX() + width) + "," + (timeTitleInfo.getLocationY() + timeTitleInfo.getTitleHeight()));
                }
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        LogUtil.d("onComplete");
                    }
                });
    }

    private void startPlay(String userName, String password, String ip, int port, String dataEncodeKey) {
        // Both guards make the first successful path win: later LAN, cloud or failure calls return
        // here until stop().
        if (isStop) {
            return;
        }
        if (isPlaying) {
            return;
        }
        isPlaying = true;
        LogUtil.i("start play: " + userName + " " + ip + " " + port);
        // Stored so that the talk URL, device-control login and getDeviceInfo use the credentials
        // that actually opened the stream.
        mUserName = userName;
        mPassword = password;
        mIp = ip;
        mStreamPort = port;
        mDataEncodeKey = dataEncodeKey;
        // Runs before the render starts, so the fisheye listeners are in place before any stream
        // change.
        checkFishEye();
        switch (playMode) {
            case PLAY_MODE_PREVIEW://监视
                // 参数 inner 表示是否是内网连接 0 否，1：是   本地局域网需要加这个参数
                String pwd = TextUtils.isEmpty(mPassword) ? "" : (":" + mPassword);
                if (mChannelNo == 0) {
                    mStream = STREAM_MAIN;
                }
                String nvrUrl = "quii://" + userName + pwd + "@" + mIp + ":" + mStreamPort + "/mode=real&idc=" + mChannelNo + "&ids=" + mStream + (mIsConnectInner ? "&inner=1" : "") + (cloudType == 2 ? "&ap=1" : "&ap=2");  // 这是预览地址
                if (mRender != null) {
                    setAddr(mRender.startPlay(nvrUrl, mDataEncodeKey, this));
                    setPreviewStrategy(previewStrategy);
                }
                break;
            case PLAY_MODE_REMOTE_PLAYBACK://回放
                // Each recording gets the connection details that just succeeded; mQvSearchMedia
                // must have been set through setPlaybackList.
                for (QvMediaFile media : mQvSearchMedia.getFileList()) {
                    media.resetConnectInfo(userName, mPassword, mIp, mStreamPort);
                }
                LogUtil.i("start");
                if (mDatePlaybackStart == null) {
                    setAddr(mRender.startPlaybackVideo(mQvSearchMedia, mDataEncodeKey, this));
                } else {
                    setAddr(mRender.startPlaybackVideo(mQvSearchMedia, mDataEncodeKey, mDatePlaybackStart, this));// 从指定时间开始回放
                }
                break;
            default:
                // nothing
        }

        if (playMode == PLAY_MODE_PREVIEW) {
            // 是否预先建立对讲连接
            if (isPreConnectTalkConnect) {
                // Only preview opens talk early; playback never does.
                buildTalkConnection();
            }
        }
    }

    private void setPlayFail() {
        LogUtil.i("setPlayFail");
        // With LAN and cloud both running, the first failure is swallowed and the flag is cleared
        // so that the second one is acted on.
        if (isDoubleRequest) {
            isDoubleRequest = false;
            LogUtil.i("double request");
            return;
        }

        String USER_NAME = "null";
        String PASSWORD = "null";
        String IP = "127.0.0.1";
        int PORT = 1;
        String DATAENCODEKEY = "null";
        // Goes through the normal startPlay path with fixed values ("null" user, password and key,
        // loopback, port 1), so isPlaying becomes true and later attempts are ignored until
        // stop().
        startPlay(USER_NAME, PASSWORD, IP, PORT, DATAENCODEKEY);
    }

    // 向设备获取数据安全码
    private void getEncodeKey(String ip, String userName, String password, int port, final LoadListener<String> loadListener) {

        QvDevice qvDevice = new QvDevice();
        qvDevice.setIp(ip);
        qvDevice.setUsername(userName);
        qvDevice.setPassword(password);
        qvDevice.setCgiPort(port);
        // The subscription goes into disposablePlay, so stop() cancels a key request still
        // pending.
        QvDeviceCore.getInstance().getDeviceSecret(qvDevice).subscribe(new Observer<QvDevice>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposablePlay.add(d);
            }

            @Override
            public void onNext(QvDevice device) {
                String dataEncodeKey = device.getDataEncodeKey();
                loadListener.onResult(new QvResult<>(dataEncodeKey));
            }

            @Override
            public void onError(Throwable e) {
                // An error whose message is "401" becomes result code 401; any other error becomes
                // -1.
                if ("401".equals(e.getMessage())) {
                    LogUtil.i("auth code error");
                    loadListener.onResult(new QvResult<String>(401));
                } else {
                    LogUtil.printStackTrace(e);
                    loadListener.onResult(new QvResult<String>(-1)); // 出现异常
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void checkFishEye() {
        // Fisheye time-title handling runs only when ability 26 is reported as supported.
        if (mAbility != null && mAbility.getSupportStatus(26)) {
            LogUtil.i("start check fish eye support");
            if (lastGLWidth == null) {
                lastGLWidth = 0;
                // A stream change and a width change both lay the title out again; the null check
                // on lastGLWidth keeps these listeners from being added twice.
                setFishEyeOnStreamChangedListener(new QvPlayRender.OnStreamChangedListener() {
                    @Override
                    public void onChanged() {
                        setFishOsdInfo();
                    }
                });

                mGLSurfaceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mGLSurfaceView.getWidth() != lastGLWidth) {
                            LogUtil.i("mGLSurfaceView's width has been changed");
                            setFishOsdInfo();
                            lastGLWidth = mGLSurfaceView.getWidth();
                        }
                    }
                });
            }

            if (fishOsdList == null) {
                LogUtil.i("start get fish eye osd info ");
                // The title data is fetched only after the CGI port is known, because
                // getDeviceInfo carries mCgiPort.
                getCgiPort().flatMap(new Function<Integer, ObservableSource<List<QvDeviceTimeTitleInfo>>>() {
                    @Override
                    public ObservableSource<List<QvDeviceTimeTitleInfo>> apply(Integer port) throws Exception {
                        LogUtil.i("get cgiPort success then start get fish osd info");
                        return QvDeviceCore.getInstance().getDeviceTimeTitle(getDeviceInfo());
                    }
                }).subscribe(new Observer<List<QvDeviceTimeTitleInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposablePlay.add(d);
                    }

                    @Override
                    public void onNext(List<QvDeviceTimeTitleInfo> list) {
                        LogUtil.i("get fish eye osd info success");
                        // Cached per cid, so later sessions can skip this request.
                        QvCacheSpUtil.getInstance().setFishEyeOsd(mCid, list);
                        setFishOsdInfo();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("get fish eye osd info failed");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            } else {
                setFishOsdInfo();
            }
        }
    }

    // 在子线程查询 CgiPort，端口为 443 时不再查询
    private Observable<Integer> getCgiPort() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // With the CGI port already at 443 this emits at once without querying the port.
                if (mCgiPort == 443) {
                    emitter.onNext(0);
                    emitter.onComplete();
                } else {
                    // Unlimited wait until a port is found or stop() runs; a disposed subscriber
                    // then gets nothing.
                    getDevCgiPort(false);
                    if (emitter.isDisposed()) {
                        return;
                    }
                    emitter.onNext(0);
                    emitter.onComplete();
                }

            }
        })
                .subscribeOn(Schedulers.io());
    }

    private void showConnectType() {
        // For the cloud path the connect type is asked from the native layer for this cid.
        showConnectType(QvJniApi.getDevConnMode(mCid));
    }

    private void showConnectType(int connectType) {
        if (deviceConnectTypeListener != null) {
            // The listener may return a stream number that replaces mStream. It runs before the
            // private startPlay builds the URL, so the returned stream is the one requested.
            Integer streamNum = deviceConnectTypeListener.onConnect(connectType);
            if (streamNum != null) {
                mStream = streamNum;
            }
        }
    }

    public void setIsWatchPlayState(boolean value) {
        // Read by startPlay and startPlayLocalVideo, so it must be set before the session starts
        // to have an effect.
        mIsWatchPlayState = value;
    }

    public long getLastStopPlayTimestamp() {
        // The value stop() last recorded, or 0 if stop() has never torn down a session.
        return lastStopPlayTimestamp;
    }
}
