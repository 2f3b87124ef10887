/*
 * Decodes a Base64 device ability payload into a ten-byte, 80-position capability table and
 * answers yes/no questions against it. The constructor and setData both feed initData, which drops
 * a two-byte header and copies the rest into result. getSupportStatus turns a TYPE_ position
 * number into a byte index and an entry of that byte's DataUtil.getBooleanArray form, and the
 * other queries build on it. result starts as all zeros and is only overwritten, never cleared, so
 * its contents depend on every payload passed in so far.
 */
package com.taltalia.publico.entity;

import android.text.TextUtils;

import com.taltalia.publico.utils.Base64;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.utils.DataUtil;

import java.io.Serializable;
import java.util.Arrays;

public class QvDeviceAbility implements Serializable {

    private String uid;
    /**
     * Holds the second decoded byte as read; it does not limit how many bytes are copied into
     * result.
     */
    public byte length;
    /**
     * 10 bytes，80bits
     */
    public byte[] result = new byte[10];
    /**
     * Holds the first decoded byte of the payload, kept apart from the capability table.
     */
    private byte command;
    /**
     * Raw Base64 text as last passed to setData, returned unchanged by getData even when it failed
     * to decode.
     */
    private String data;

    public QvDeviceAbility(String channelId, String data) {
        // An empty or null payload returns before uid is set or setData runs, so uid and data stay
        // null, result stays all zeros, every getSupportStatus call answers false and
        // getCloudStorageId answers 0.
        if (TextUtils.isEmpty(data))return;
        this.uid = channelId;
        setData(data);
    }

    /**
     * Expected layout: byte 0 goes to command, byte 1 to length, and bytes 2 onward fill result
     * from index 0.
     */
    private void initData(String uid,byte[] ability_base64) {

        // A null array, from a failed decode, or one of four bytes or fewer is only logged, and
        // result keeps whatever it held before.
        if (ability_base64 == null || ability_base64.length <= 4) {
            LogUtil.e("format error");
        } else {
            try {
                command = ability_base64[0];
                length = ability_base64[1];
                // Copies min(length - 2, 10) bytes, so extra bytes are dropped and a short payload
                // leaves the upper entries untouched. For a 7-byte payload, bytes 2–6 land in
                // result[0]–result[4], and result[5]–result[9] keep their earlier values.
                for (int i = 0; i < ability_base64.length-2 && i < result.length; i++) {
                    result[i] = ability_base64[i + 2];
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Logs each of the ten capability bytes in its DataUtil.getBooleanArray form, labelled 1 to
     * 10; it changes no state.
     */
    public void showInfo() {
        LogUtil.i("Ability: " + uid + " 1: " + Arrays.toString(DataUtil.getBooleanArray(result[0])) +
                " 2: " +Arrays.toString(DataUtil.getBooleanArray(result[1])) +
                " 3: " +Arrays.toString(DataUtil.getBooleanArray(result[2])) +
                " 4: " +Arrays.toString(DataUtil.getBooleanArray(result[3])) +
                " 5: " +Arrays.toString(DataUtil.getBooleanArray(result[4])) +
                " 6: " +Arrays.toString(DataUtil.getBooleanArray(result[5])) +
                " 7: " +Arrays.toString(DataUtil.getBooleanArray(result[6])) +
                " 8: " +Arrays.toString(DataUtil.getBooleanArray(result[7])) +
                " 9: " +Arrays.toString(DataUtil.getBooleanArray(result[8])) +
                " 10: " +Arrays.toString(DataUtil.getBooleanArray(result[9])));
    }

    /**
     * Valid for type 0 to 79; 80 or more, or a negative type, makes an array index fail. Example:
     * TYPE_FPS_MODIFY is 17, so this reads result[17 / 8] = result[2] and entry 17 % 8 = 1 of that
     * byte's array, returning true only when that entry is exactly 1.
     */
    public boolean getSupportStatus(int type) {
        byte value = result[type / 8];
        int i = type % 8;
        return DataUtil.getBooleanArray(value)[i]==1;
    }

    /**
     * Combines entries 1 and 2 of result[6] (positions 49 and 50 in getSupportStatus numbering)
     * into a 0–3 code, with entry 1 counting as 1 and entry 2 as 2, on the same 0–3 scale
     * documented on TYPE_CLOUD_STORGE. Example: entry 1 clear and entry 2 set gives 2; both set
     * gives 3.
     */
    public int getCloudStorageId() {
        byte value = result[6];
        byte[] booleanArray = DataUtil.getBooleanArray(value);
        if ((!isEnable(booleanArray[1])) && (!isEnable(booleanArray[2]))) {
            return 0;
        }
        if (isEnable(booleanArray[1]) && (!isEnable(booleanArray[2]))) {
            return 1;
        }
        if ((!isEnable(booleanArray[1])) && isEnable(booleanArray[2])) {
            return 2;
        }
        if (isEnable(booleanArray[1]) && isEnable(booleanArray[2])) {
            return 3;
        }
        return 0;
    }

    /**
     * Only the value 1 counts as set; any other entry value counts as clear.
     */
    private boolean isEnable(byte value) {
        return value == 1;
    }

    /**
     * Assigns data before decoding, so getData returns the caller's string even if decoding
     * throws. A decode failure is logged and null is passed on, which initData reports as a format
     * error. The local result shadows the field, so the table itself changes only inside initData.
     * Calling this again overwrites the table, subject to initData's no-clearing rule.
     */
    public void setData(String data) {
        this.data = data;
        byte[] result = null;
        try {
            result =Base64.decode(data);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        initData(uid,result);
    }

    public String getData() {

        return data;
    }

    /**
     * True only when both bits are set.
     */
    public boolean isSupportDataRate() {
        // Reads positions 17 (result[2], entry 1) and 68 (result[8], entry 4).
        return getSupportStatus(TYPE_FPS_MODIFY) && getSupportStatus(TYPE_SUPPORT_DATA_RATE);
    }

    /**
     * True for codes 1, 2 and 3, that is, when either storage entry in result[6] is set.
     */
    public boolean isSupportCloudStorage() {
        return getCloudStorageId() != 0;
    }

    /**
     * 从低位到高位
     * 0 设备支持的视频输入通道数量
     */
    public static final int TYPE_VIDEO_IN 						= 0;
    /**
     * 设备支持的音频输出通道数量
     */
    public static final int TYPE_AUDIO_OUT 						= 1;
    /**
     * 设备支持的音频输入通道数量
     */
    public static final int TYPE_AUDIO_IN 						= 2;
    /**
     * 设备支持的ptz通道数量
     */
    public static final int TYPE_PTZ 							= 3;
    /**
     * 云储存格式，
     * 0:无
     * 1:事件录像
     * 2：连续录像
     * 3：事件+连续录像
     */
    public static final int TYPE_CLOUD_STORGE 					= 4;

    /**
     * 1:支持TF卡
     * 0:不支持TF卡
     */
    public static final int TYPE_TF_CARD 						= 5;
    /**
     * 1:支持wifi连接
     * 0:不支持wifi连接
     */
    public static final int TYPE_WIFI                           = 6;
    /**
     * 1:支持局域网搜索
     * 0:不支持局域网搜索
     */
    public static final int TYPE_LAN 							= 7;
    /**
     * 1:支持手机端本地动检布防
     * 0:不支持手机端本地动检布防
     */
    public static final int TYPE_MOTION 						= 8;
    /**
     * 1:p2p端抓图上传至服务器
     * 0:不支持上传
     */
    public static final int TYPE_PICTURE 						= 9;
    /**
     * 1:支持前端存储录像回放
     * 0:不支持前端存储录像回放
     */
    public static final int TYPE_RECORD 						= 10;
    /**
     * 1:修改p2p鉴权密码
     * 0:不支持修改p2p鉴权密码
     */
    public static final int TYPE_AUTH_CODE_LENGTH 				= 11;
    /**
     * 1:跟普通登录设备一样使用账户体系，服务器端限定权限
     * 0:不支持
     * 账户体系且锁业务
     */
    public static final int TYPE_SHARE_PERMISSION 				= 12;
    /**
     * 1:支持设备端录像计划设置（包含全时录像计划和事件录像计划）
     * 0:不支持设备端录像计划设置
     */
    public static final int TYPE_RECORD_SCHEDULE 				= 13;
    /**
     * 1:获取/设置手机端本地的动检灵敏度
     * 0:不支持
     */
    public static final int TYPE_MOTION_SENSITIVITY 			= 14;
    /**
     * 1:设置设备夏令时
     * 0:不支持
     */
    public static final int TYPE_SUMMER_TIME 					= 15;
    /**
     * 1:门窗锁解锁
     * 0:不支持
     */
    public static final int TYPE_UNLOCK 						= 16;
    /**
     * 1:码率、帧率调整
     * 0:不支持
     */
    public static final int TYPE_FPS_MODIFY 					= 17;
    /**
     * 1:呼叫挂机
     * 0:不支持
     */
    public static final int TYPE_HANG_UP 						= 18;
    /**
     * 1:多通道设备
     * 0:单通道设备
     */
    public static final int TYPE_MULTI_CHANNEL 					= 19;
    /**
     * 1:支持语音对讲
     * 0:不支持语音对讲
     */
    public static final int TYPE_TWO_WAY_TALK 					= 20;
    /**
     * 1:通知门铃自动接听
     * 0:通知普通门铃绑定的设备自动呼叫接听
     */
    public static final int TYPE_CALL 							= 21;
    /**
     * 1:设置静态IP
     * 0:不支持
     */
    public static final int TYPE_STATIC_IP_CONFIG 				= 22;
    /**
     * 1: 支持直连监控
     * 0:不支持直连监控，走服务器转发
     */
    public static final int TYPE_DIRECT_CONNECT 				= 23;
    /**
     * 1:登录加密
     * 0:不支持登录加密
     */
    public static final int TYPE_ENCRYPY_SHA256 				= 24;
    /**
     * 1:视频翻转
     * 0:不支持视频翻转
     */
    public static final int TYPE_VIDEO_ROTATE 					= 25;
    /**
     * 1:支持鱼眼相关（是否支持展开  是否支持安装方式  是否支持两种安装方式的切换，不同机型安装方式和设置可能不同）
     * 0:不支持鱼眼
     */
    public static final int TYPE_FISH_EYE 						= 26;
    /**
     * 1:分享设备不需要登录直接提供服务
     * 0:分享设备需要登录后才提供服务
     * 匿名访问
     */
    public static final int TYPE_NO_LOGIN_SHARE 				= 27;
    /**
     * 1:支持移动侦测
     * 0:不支持移动侦测
     */
    public static final int TYPE_MOVE_DETECTION 				= 28;
    /**
     * 1:支持预置点
     * 0:不支持预置点
     */
    public static final int TYPE_PRESET 						= 29;
    /**
     * 1:支持婴儿啼哭检测
     * 0:不支持婴儿啼哭检测
     */
    public static final int TYPE_CRY_DETECTION 					= 30;
    /**
     * 1:支持人体检测
     * 0:不支持人体检测
     */
    public static final int TYPE_HUMAN_DETECTION 				= 31;
    /**
     * 1:支持人脸比对
     * 0:不支持人脸比对
     */
    public static final int TYPE_FACE_COMPARE 					= 32;
    /**
     * 1:支持感光
     * 0:不支持感光
     */
    public static final int TYPE_SMART_LIGHT 					= 33;
    /**
     * 1:支持布防区域(闯入检测)
     * 0:不支持布防区域闯入检测
     */
    public static final int TYPE_ZONE_ALARM 					= 34;
    /**
     * 1:支持人体跟踪
     * 0:不支持人体跟踪
     */
    public static final int TYPE_HUMAN_TRACE 					= 35;
    /**
     * 1:支持灯光联动
     * 0:不支持灯光联动
     */
    public static final int TYPE_LED_LIGHT 					    = 36;
    /**
     * 1:支持0通道录像
     * 0:不支持0通道录像
     */
    public static final int TYPE_ZERO_CHANNEL 				    = 37;
    /**
     * 1:支持报警输入
     * 0:不支持报警输入
     */
    public static final int TYPE_ALARM_IN 					    = 38;
    /**
     * 1:支持报警输出
     * 0:不支持报警输出
     */
    public static final int TYPE_ALARM_OUT 					    = 39;
    /**
     * 1;支持单路的流录像
     * 0:不支持单路的流录像
     */
    public static final int TYPE_SINGLE_STREAM_RECORD 		    = 40;
    /**
     * 1:支持独立配置回放速度
     * 0:不支持独立配置回放速度
     */
    public static final int TYPE_PLAYBACK_SPEED 				= 41;
    /**
     * 1:支持回放跳播
     * 0:不支持回放跳播
     */
    public static final int TYPE_PLAYBACK_SKIP 				    = 42;
    /**
     * 1:支持反向回放
     * 0:不支持反向回放
     */
    public static final int TYPE_PLAYBACKWARD 			        = 43;
    /**
     * 1:开启音频agc功能
     * 0:不支持
     */
    public static final int TYPE_REQUEST_AGC			        = 44;
    /**
     * 1:支持配置wifi信息
     * 0:不支持
     */
    public static final int TYPE_WIFI_INFO			            = 45;
    /**
     * 1:支持室内机对讲
     * 0:不支持
     */
    public static final int TYPE_INDOOR_TALK			        = 46;
    /**
     * 1:支持附属设备
     * 0:不支持
     */
    public static final int TYPE_ATTACHMENT                     = 47;
    /**
     * 1:支持防拆报警
     * 0:不支持
     */
    public static final int TYPE_TAMPER_ALARM                   = 48;
    /**
     * 1:支持云存储事件录像
     * 0:不支持
     */
    public static final int TYPE_CLOUD_STORAGE_EVENT                   = 51;
    /**
     * 1:支持连续录像
     * 0:不支持
     */
    public static final int TYPE_CLOUD_STORAGE_CONTINUOUS_RECORDING                   = 52;
    /**
     * 1：支持直连模式的alexa对接功能
     * 0：不支持
     */
    public static final int TYPE_ALEXA                           = 56;
    /**
     * 1：支持kvs的直播
     * 0：不支持
     */
    public static final int TYPE_KVS_WEB_RTC                     = 57;
    /**
     * 1：支持qv-sdk的直播
     * 0：不支持
     */
    public static final int TYPE_QV_WEB_RTC                       = 58;
    /**
     * 1：支持google home
     * 0：不支持
     */
    public static final int TYPE_GOOGLE_HOME                     = 60;
    /**
     * 1:支持kvs的hls流播放
     * 0:不支持
     */
    public static final int TYPE_KVS_HLS                    = 61;
    /**
     * 1:支持qv-sdk的hls流播放
     * 0:不支持
     */
    public static final int TYPE_QV_HLS                    = 62;
    /**
     * 1:支持本地sdk拉流播放
     * 0:不支持
     */
    public static final int TYPE_LOCAL_SDK                    = 63;
    /**
     * 1:电池相机设备上报电量
     * 0:非电池供电设备
     */
    public static final int TYPE_SUPPORT_BATTERY                    = 64;
    /**
     * 1:支持pir侦测
     * 0:不支持pir侦测
     */
    public static final int TYPE_SUPPORT_PIR                    = 65;
    /**
     * 1:支持二维码解锁
     * 0:不支持
     */
    public static final int TYPE_SUPPORT_QR_CODE_UNLOCK                    = 66;
    /**
     * 1:支持灯光控制且支持联动关联开关（告警灯光； 白天夜晚灯光）
     * 0:不支持
     */
    public static final int TYPE_INFRARED_LIGHT                    = 67;
    /**
     * 1:码率，帧率的支持分离
     * 0:不支持拆分设置
     * 码率帧率分离
     */
    public static final int TYPE_SUPPORT_DATA_RATE             = 68;
    /**
     * 1:cgi支持aes加密指令
     * 0:不支持
     */
    public static final int TYPE_CGI_ENCRYPT_AES             = 69;
    /**
     * 1:支持alexa副码流
     * 0:不支持
     */
    public static final int TYPE_ALEXA_SUB_STREAM             = 70;
    /**
     * 1：只支持报警录像
     * 0：支持连录+报警
     */
    public static final int TYPE_ONLY_ALARM_RECORD             = 71;
    /**
     * 1:设备支持Http
     * 0:不支持，走p2p
     */
    public static final int TYPE_HTTP_ENABLE             = 72;
    /**
     * 1:支持移动侦测坐标
     * 0;不支持
     */
    public static final int TYPE_COORDINATE = 73;
    /**
     * 1:支持布撤防
     * 0：不支持
     */
    public static final int TYPE_GUARD = 74;
    /**
     * 1:水平云台
     * 0：非水平云台
     */
    public static final int TYPE_HORIZONTAL_PTZ = 75;
    /**
     * 1:支持通话保持
     * 0：不支持
     */
    public static final int TYPE_SUPPORT_CALL_HOLD = 76;
    /**
     * 1:支持修改附属设备名称
     * 0：不支持
     */
    public static final int TYPE_SUPPORT_MODIFY_ATTACHMENT_NAME = 77;
    /**
     * 1:不支持时间同步
     * 0：支持
     */
    public static final int TYPE_NOT_SUPPORT_SYNC_TIME = 78;

}
