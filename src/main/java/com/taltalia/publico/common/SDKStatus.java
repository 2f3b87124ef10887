/*
 * Collects the status codes that the SDK's calls and callbacks report, as public static constants
 * with no behavior. The codes fall into families by range: 0 and -1 for general results, 1001 to
 * 1021 for alarm results, -10000 to -10024 for connection, device and registration failures, the
 * EmErr server codes, and small negative QSDK codes. Most EmErr codes are nine-digit values near
 * 100100000, with hex blocks at 100000 and 200000. Some numbers appear in more than one family, so
 * what a code means depends on which call returned it.
 */
package com.taltalia.publico.common;

/**
 * Every member is a compile-time constant, so Java inlines the value into the classes that use it.
 * A changed number takes effect only in callers that are recompiled.
 */
public class SDKStatus {

    /*sdk常规操作状态定义*/
    public static final int RET_SUCCESS = 0;//正常
    /**
     * RET_FAIL shares -1 with UPGRADE_PROGRESS_FAIL, STORAGE_STATUS_UN_KNOW and the default that
     * SimpleAuthObserver reports when it cannot read a code. A -1 alone does not tell which of
     * these applies.
     */
    public static final int RET_FAIL = -1;//失败

    //发送端口非法
    public static final int RET_PORT_ERROR = -10000;

    /**
     * The alarm results run in order from 1001 to 1021 and are positive, unlike the FAIL_ and
     * QVERR_ codes. Their success value is 0, declared at the end of the block.
     */
    public static final int ALARM_RESULT_ORDER_ERROR = 1001;
    public static final int ALARM_RESULT_FLAG_ERROR = 1002;
    public static final int ALARM_RESULT_CONTENT_NOT_FOUND = 1003;
    public static final int ALARM_RESULT_ID_ERROR = 1004;
    public static final int ALARM_RESULT_DATABASE_ERROR = 1005;
    public static final int ALARM_RESULT_SYSTEM_ERROR = 1006;
    public static final int ALARM_RESULT_DEVICE_OR_USER_EXIST = 1007;
    public static final int ALARM_RESULT_DATA_LENGTH_ERROR = 1008;
    public static final int ALARM_RESULT_CONTENT_TYPE_ERROR = 1009;
    public static final int ALARM_RESULT_XML_ERROR = 1010;
    public static final int ALARM_RESULT_URL_ERROR = 1011;
    public static final int ALARM_RESULT_SESSION_ERROR = 1012;
    public static final int ALARM_RESULT_DATA_ERROR = 1013;
    public static final int ALARM_RESULT_USER_NOT_IN = 1014;
    public static final int ALARM_RESULT_DEVICE_NOT_IN = 1015;
    public static final int ALARM_RESULT_USER_ID_ERROR = 1016;
    public static final int ALARM_RESULT_CUSTOM_ERROR = 1017;
    public static final int ALARM_RESULT_ALREADY_BIND = 1018;
    public static final int ALARM_RESULT_CONNECT_SERVE_FAIL = 1019;
    public static final int ALARM_RESULT_SERVER_ERROR = 1020;
    public static final int ALARM_RESULT_ACCOUNT_ERROR = 1021;
    /**
     * Equal to RET_SUCCESS; both are 0.
     */
    public static final int ALARM_RESULT_SUCCESS = 0;

    /**
     * The connection and device failures cover -10004 to -10024 but are not declared in numeric
     * order: this timeout is -10015, while -10005 and -10007 come further down. SimpleAuthObserver
     * reports this value when an Rx stream fails with a TimeoutException.
     */
    public static final int FAIL_CONNECT_SERVER_TIMEOUT = -10015;
    public static final int FAIL_NO_DEVICE = -10006;
    public static final int FAIL_DEVICE_OFFLINE = -10008;
    public static final int FAIL_ACCOUNT_NOT_EXIST = -10009;
    public static final int FAIL_DEVICE_AUTH_CODE_ERROR = -10010;
    public static final int FAIL_CONNECT_DEVICE_TIMEOUT = -10011;
    public static final int FAIL_RESPOND_TIMEOUT = -10012;
    public static final int FAIL_MODE_NOT_SUPPORT = -10013;
    public static final int FAIL_NOT_ADD_DEVICE = -10014;
    //连接设备失败
    public static final int FAIL_CONNECT_DEVICE_FAIL = -10007;
    public static final int FAIL_ILLEGAL_INPUT = -10004;
    //还没登陆
    public static final int FAIL_NO_LOGIN = -10005;
    //设备鉴权失败
    public static final int FAIL_DEVICE_AUTH_FAIL = 401;
    //在设备端配置模式下，发起登录导致无效操作
    public static final int FAIL_STATUS_ERROR = -10016;
    //格式错误
    public static final int FAIL_FORMAT_ERROR = -10017;
    //鉴权版本不兼容
    public static final int FAIL_AUTH_VERSION_NOT_COMPATIBLE = -10018;
    //1.设备找不到报警服务器
    //2.鱼眼全景设备找不到VRS服务器
    public static final int FAIL_NO_FIND_ALARM_SERVER = -10019;
    /*--------------设备添加状态码---------------------*/
    //当前设备在服务器上不存在
    public static final int FAIL_INVALID_REQUEST = -10020;
    //设备数据库版本不匹配
    public static final int FAIL_DATABASE_VERSION_ERROR = -10021;
    /**
     * These three continue the device-add codes right after -10021. No constant here uses -10025.
     */
    public static final int FAIL_REGION_NOT_FOUND = -10022;
    public static final int FAIL_ENCODE_NOT_SUPPORT = -10023;
    public static final int FAIL_SUB_DEVICE_OFFLINE = -10024;

    /**
     * This is -3, the same number as QVERR_PENDING. Java rejects both as case labels in one
     * switch, and a -3 has to be read according to which API returned it.
     */
    public static final int FAIL_DEVICE_INCORRECT_PASSWORD = -3;

    //默认注册方式为邮箱注册时，邮箱为空时
    public static final int ACCOUNT_REGISTER_FAIL_EMAIL_EMPTY = -10001;
    //默认注册方式为邮箱注册时，手机号为空时
    public static final int ACCOUNT_REGISTER_FAIL_MOBILE_EMPTY = -10002;
    //注册时活动方式错误（指定邮箱同时有邮箱与手机号）
    public static final int ACCOUNT_REGISTER_FAIL_ACTIVE_WAY_ERROR = -10003;

    //鉴权错误码
    public static final int ERROR_AUTH_GET_FAIL = -999;
    /*账号不存在*/
    public static final int EmErrFailedAccountNotExist = 100100002;
    /*密码错误*/
    public static final int EmErrServerPasswordError = 100100003;
    /*密码错误*/
    public static final int EmErrFailedPasswordErr = 100100003;
    /**
     * EmErrServerPasswordError and EmErrFailedPasswordErr above are both 100100003, so testing
     * against either matches the same code. Account codes use 1001000xx, login failures 1001010xx,
     * and register and share codes 1001011xx.
     */
    public static final int EmErrInvalidAccountParam = 100100004;
    public static final int EmErrLoginFailedRedirect = 100101000;
    /*账号被锁定*/
    public static final int EmErrLoginFailedAccountLock = 100101002;
    /*账号尚未激活*/
    public static final int EmErrLoginFailedAccountNotActive = 100101001;
    /*用户名或昵称已经存在*/
    public static final int EmErrRegisterUserNameConflict = 100101100;
    /*邮箱已经存在*/
    public static final int EmErrRegisterEmailConflict = 100101101;
    /*手机号码已经存在*/
    public static final int EmErrRegisterMobileConflict = 100101102;
    /*尝试了两次短信码都无法生成*/
    public static final int EmErrRegisterNoMoreFreeUserId = 100101103;
    /*更新可用用户id状态到正在使用失败*/
    public static final int EmErrRegisterUpdateFreeUserId = 100101104;
    /**
     * Fills 100101105, so the register failures stay consecutive from 100101103 to 100101108.
     */
    public static final int EmErrRegisterActiveRepeat = 100101105;
    /*更新用户激活状态失败*/
    public static final int EmErrRegisterUpdateActiveStatus = 100101106;
    /*短信验证码无效或者已经失效*/
    public static final int EmErrRegisterActiveCode = 100101107;
    /*用户验证码无效*/
    public static final int EmErrRegisterActiveCodeInvalid = 100101108;
    /*无效的邮箱地址格式，正则判断失败*/
    public static final int EmErrInvalidEmail = 0x5f5e101;
    /*无效的手机号码格式，正则判断失败*/
    public static final int EmErrInvalidMobile = 0x5f5e102;
    /* 无效的用户密码格式，正则判断失败*/
    public static final int EmErrInvalidPassword = 0x5f5e103;
    /*无效的用户别名格式，正则判断失败*/
    public static final int EmErrInvalidAlias = 0x5f5e104;
    /*无效的地址信息格式，正则判断失败*/
    public static final int EmErrInvalidAddress = 0x5f5e105;
    /*请重试，短信验证码功能需要用户都成功设置邮箱，手机号码*/
    public static final int EmErrRegisterJoinAccountConflict = 100101130;
    /*用户尝试获取验证码过于频繁*/
    public static final int EmErrSendSMSFrequently = 100101120;
    /*采用的秘钥算法尚未支持*/
    public static final int EmErrUnknownEncWay = 100101121;
    /*未获取到oem id*/
    public static final int EmErrUnSupportedOemId = 100101122;

    /**
     * The share codes cover 100101123 to 100101130 but are spread out. 100101130 is above, this
     * one is here, and 100101123 to 100101128 are declared with the device-share constants further
     * down.
     */
    public static final int EmErrNoPowerGetShareGroup = 100101129;

    /**
     * The hex system codes 0x186a0 to 0x186a4 are 100000 to 100004. 100002 (0x186a2) is the
     * command-not-supported constant declared after EmErrInvalidUserName, which splits the block.
     * The database codes 0x30d40 to 0x30d44 below are 200000 to 200004.
     */
    public static final int EmErrSystemUnknown = 0x186a0;
    /*异常为空指针*/
    public static final int EmErrSystemAbnormalNullPoint = 0x186a1;
    /*系统分配内存失败*/
    public static final int EmErrMemoryMallocFailed = 0x186a3;
    /*请求解析失败*/
    public static final int EmErrRequestParseFail = 0x186a4;

    /**
     * 0x5f5e100 is 100000000, one below EmErrInvalidEmail (0x5f5e101, 100000001). Together with
     * the format checks up to 0x5f5e105, this makes the run 100000000 to 100000005.
     */
    public static final int EmErrInvalidUserName = 0x5f5e100;

    /*指令不支持*/
    public static final int EmErrCommandNotSupport = 0x186a2;

    /*与鉴权服务器通信错误码*/
    /*网络错误*/
    public static final int EmErrRequestToAuthServer = 100150000;
    /*网络错误，缓存设备信息，延迟鉴权*/
    public static final int EmErrRequestToAuthServerCacheFailed = 100150001;
    /*与鉴权服务器通信超时*/
    public static final int EmErrRequestToAuthServerTimeOut = 100150002;

    /*透传鉴权服务器扩展错误码*/
    public static final int EmErrTransparentResponseExtCodeMsg = 100108000;

    /**
     * Device-side server codes use 1001520xx: 100152000, 002, 003, 004, 005 and 007. User-side
     * codes use 1001510xx.
     */
    public static final int EmErrServerDNoDevice = 100152004;

    /*从全局属性里面获取seesion id 为空*/
    public static final int EmErrSesionNoLogin = 100100000;
    /*从全局属性里面获取Seesion id不一致*/
    public static final int EmErrSesionIdNotConsistency = 100100001;
    /*session过期，重新登录*/
    public static final int EmErrServerUSessionNotExist = 100151004;

    /*数据库未知错误*/
    public static final int EmErrDbUnknown = 0x30d40;
    /*数据库字段类型不一致*/
    public static final int EmErrDbDataFieldTypeNotConsistency = 0x30d41;
    /*数据库更新数据失败*/
    public static final int EmErrDbUpdateDataFailed = 0x30d42;
    /*数据库插入数据失败*/
    public static final int EmErrDbInsertDataFailed = 0x30d43;
    /*数据库删除数据失败*/
    public static final int EmErrDbRemoveDataFailed = 0x30d44;
    /*api和app 会话过期*/
    public static final int EmErrServerUExpiredOrIllegalInvitation = 100151007;

    /*获取绑定信息失败*/
    public static final int EmErrServerUNoBindInfo = 100151001;

    /**
     * The user-side codes 100151000 to 100151005 are declared out of numeric order. This one,
     * 100151002, comes after 100151001 and before 100151000.
     */
    public static final int EmErrServerUSessionIllegal = 100151002;

    public static final int EmErrServerUCommandNotSupport = 100151000;

    public static final int EmErrServerUAccountIdIllegal = 100151003;

    /**
     * 100151006 has no constant, so checks on this group cannot assume a contiguous range from
     * 100151000 to 100151007.
     */
    public static final int EmErrServerUNotConsistentSessionAccount = 100151005;

    /*第三方扫报警编码，已经被某个app用户占有*/
    public static final int EmErrServerDDeviceBinded = 100152002;

    /*第三方扫报警平台返回的auth_code,无法根据该auth_code解析device_sn,大多数为invalid request （不再自己这边做校验）*/
    public static final int EmErrServerDDeviceAuthCode = 100152003;

    /*设备从来没有上线过*/
    public static final int EmErrServerDDeviceNeverOnline = 100152005;

    /*分享用户，用户-设备套餐已经用光*/
    public static final int EmErrServerDExceedDevviceShareLimits = 100152007;

    /**
     * The device-side counterpart of EmErrServerUCommandNotSupport (100151000). Both differ from
     * EmErrCommandNotSupport (100002).
     */
    public static final int EmErrServerDCommandNotSupport = 100152000;

    /**
     * 100151013 stands apart from the user-side run, which otherwise stops at 100151007.
     */
    public static final int EmErrServerUDeviceAlreadyShareToFriend = 100151013;
    public static final int EmErrShareDeviceBindFailed = 100101125;
    /*设备共享用户共享通道库存不足*/
    public static final int EmErrBeyondShareGroupGeneralLimit = 100101127;
    /*该设备已经被绑定*/
    public static final int EmErrDeviceHasBeenBinded = 100101128;
    /*没有权限更改设备备注*/
    public static final int EmErrNoPowerUpdateShareDeviceMemoAndPowers = 100101126;
    /**
     * The share URL and share code failures are 100101124 and 100101123, next to the bind failure
     * 100101125 above.
     */
    public static final int EmErrGenerateShareUrlFailed = 100101124;
    public static final int EmErrGenerateShareCodeFailed = 100101123;
    /*认证码已经过期或者无效*/
    public static final int EmErrAuthCodeLostOrInvalid = 100101116;
    /*手机接收的授权码与输入的授权码不一致*/
    public static final int EmErrAuthCodeNotConsistencyWithMobile = 100101113;
    /**
     * The auth-code checks use 100101112, 100101113 and 100101116. The OEM mismatch 100101119 sits
     * just below EmErrSendSMSFrequently (100101120).
     */
    public static final int EmErrAuthCode = 100101112;
    /*注册分享帐号oem id不一致*/
    public static final int EmErrMismatchOem = 100101119;


    /**
     * This is an int -1, while the upgrade statuses below are Strings. A progress value and a
     * status are therefore different types and are compared differently.
     */
    public static final int UPGRADE_PROGRESS_FAIL = -1;

    /*设备升级状态*/
    public static final String UPGRADE_STATUS_QUERYING = "1"; //查询状态
    /**
     * Upgrade statuses are the Strings "1" to "8", so compare them with equals. Using == on a
     * string built at run time compares references and can fail even when the text matches.
     */
    public static final String UPGRADE_STATUS_DOWNLOADING = "2"; //下载中
    public static final String UPGRADE_STATUS_NETWORK_ABNORMAL = "3"; //网络异常
    public static final String UPGRADE_STATUS_NEW_VERSION = "4"; //这里返回“4”则代表查询到了新版本，前提是当前设备版本号与从服务器中查到的最新设备版本号不同
    public static final String UPGRADE_STATUS_ALREADY_IS_NEW_VERSION = "5"; //已经为最新版本
    public static final String UPGRADE_STATUS_OTHER_ERRORS = "6"; //其他错误
    public static final String UPGRADE_STATUS_DOWNLOADED = "7"; //当前下载非0即1 1代表下载完成
    public static final String UPGRADE_STATUS_DOWNLOAD_FAILED = "8"; //网络异常下载失败

    /**
     * Format progress uses -103 for failure and 100 while formatting runs. Neither overlaps the
     * 0x01 to 0x05 storage states below.
     */
    public static final int STORAGE_FORMAT_PROGRESS_FAIL = -103;//格式化失败
    public static final int STORAGE_FORMAT_PROGRESS_RUNNING = 100;//格式化中（进行格式化的时候，一直只返回这个值，知道格式化完成）

    /**
     * The storage states are 1 to 5, with -1 for unknown, so 0 matches none of them.
     */
    public static final int STORAGE_STATUS_NOT_FORMATTED = 0x01;//未格式化
    public static final int STORAGE_STATUS_ERROR = 0x02;//存储出错
    public static final int STORAGE_STATUS_SLEEP = 0x03;
    public static final int STORAGE_STATUS_NORMAL = 0x04;//正常
    public static final int STORAGE_STATUS_NO_DISK = 0x05;
    public static final int STORAGE_STATUS_UN_KNOW = -1;//未知


    //QSDK返回的错误码
    public static final int QVERR_PENDING = -3;     //没有数据
    /**
     * The QVERR codes cover -2 to -38 and -40 to -47, with -39 unused. They are not declared in
     * numeric order: -3 comes before -2, and -40 to -44 are shuffled.
     */
    public static final int QVERR_TIMEOUT = -2;     //操作超时
    public static final int QVERR_HANDLE = -5;     //句柄错误
    public static final int QVERR_PARAMETER = -4;     //参数错误
    public static final int QVERR_MEMORY = -6;     //内存不足
    public static final int QVERR_STATE = -7;     //状态错误
    public static final int QVERR_FULL = -8;     //满
    public static final int QVERR_EMPTY = -9;     //空
    public static final int QVERR_SUPPORT = -10;     //不支持
    public static final int QVERR_FOUND = -11;     //未找到
    public static final int QVERR_RESOURCE = -12;     //资源不足
    public static final int QVERR_SEND = -13;     //发送失败（用于发现模块错误）
    public static final int QVERR_RECV = -14;     //接收失败，系统可恢复错误
    public static final int QVERR_FORMAT = -15;     //数据格式错误
    public static final int QVERR_AUTHEN = -16;    //用户名密码错误
    public static final int QVERR_EXISTED = -17;    //数据已存在
    public static final int QVERR_END = -18;    //已经结束
    public static final int QVERR_CANCELLED = -19;    //操作被取消
    public static final int QVERR_FILE_OPEN = -20;    //打开文件错误
    public static final int QVERR_FILE_WRITE = -21;    //写文件错
    public static final int QVERR_DISK_FULL = -22;    //磁盘满
    public static final int QVERR_FOLDER_CREATE = -23;    //创建文件夹出错
    public static final int QVERR_FILE_READ = -24;    //读文件出错
    public static final int QVERR_ADDRESS = -25;    //地址无效
    public static final int QVERR_REMOVED = -26;    //用户删除
    public static final int QVERR_BUSY = -27;    //对端设备忙
    public static final int QVERR_NETWORK = -28;    //网络不通
    public static final int QVERR_PASSWORD = -29;    //密码错误
    public static final int QVERR_ACCOUNT = -30;    //用户不存在
    public static final int QVERR_RELOGIN = -31;    //用户被踢下线
    public static final int QVERR_LOCKED = -32;    //用户已锁定
    public static final int QVERR_BLACKLIST = -33;    //用户已黑名单拒绝
    public static final int QVERR_NOT_FIND_HOST = -34;    //找不到主机
    public static final int QVERR_INACTIVE = -35;    //用户未激活
    public static final int QVERR_CUSTOMER_NUM = -36;    //客户数量已满
    public static final int QVERR_CAMERA_CLOSED = -37;    //摄像头断开
    public static final int QVERR_FS = -38;    //文件系统错
    /**
     * -345 stands apart from the -2 to -47 run and has no neighboring values here.
     */
    public static final int QVERR_ROFS = -345;
    public static final int QVERR_STREAM = -42;    //暂时不能打开流
    public static final int QVERR_NO_SUPPORT_STREAM = -40;    //设备不支持此种流
    public static final int QVERR_VIDEO_ENCODE = -43;    //视频编码设备不支持
    public static final int QVERR_CHANNEL = -41;    //所操作通道无效
    public static final int QVERR_ZERO_CHANNEL = -44;    //所操作设备部支持零通道
    public static final int QVERR_SHARE_NO_PERMISSION = -45;    //没有权限访问共享
    public static final int QVERR_SHARE_NO_PERIOD = -46;    //无效的共享时间
    public static final int QVERR_BUFFER_TIMEOUT = -47;    //SDK中对读取数据的超时缓存数据读取超时

    //虽然QSDK返回-1000至-1999做为操作域错误，
    //但QSDK错误码中-1000至-1999属于物联网服务器错误范围
    public static final int QVERR_VALIDITY = -1000;   //证书有效期错误
    /**
     * -900, -700 and -400 to -403 lie outside the -1000 to -1999 band described above.
     */
    public static final int QVERR_OPENCHANNEL = -900;    //OpenChannel hs compat
    public static final int QVERR_OPENSTREAM = -700;    //OpenStream hs compat
    public static final int QVERR_OVER_USERNUMMAX = -400;    //用户连接服务器过多,无法继续连接
    public static final int QVERR_IP_BLOCKING = -401;    //连接的IP在服务器端屏蔽
    public static final int QVERR_SUBSETOVERLAP = -402;    //IP地址跟一些已知IP段相互重叠
    public static final int QVERR_PORTCONFLICT = -403;    //与服务器的端口相同

    /**
     * The digital channel codes run in order from -120 to -125.
     */
    public static final int QVERR_DIGITAL_CHANNEL_AUTHEN = -120; //数字通道鉴权失败
    public static final int QVERR_DIGITAL_CHANNEL_CONNECTING = -121; //数字通道连接中（已经与DVR连接）
    public static final int QVERR_DIGITAL_CHANNEL_NO_CONNECT = -122; //数字通道未连接（还未与DVR连接）
    public static final int QVERR_DIGITAL_CHANNEL_UPGRADING = -123; //数字通道升级中
    public static final int QVERR_DIGITAL_CHANNEL_RESOURCE_LACK = -124; //数字通道DVR通道资源不足
    public static final int QVERR_DIGITAL_CHANNEL_PROTOCOL_SUPPORT = -125; //数字通道设备未打开RS485或者连接了设备协议不支持
}
