/*
 * Keeps which alarm types are switched on, one bit per type in a single long, plus a share flag
 * and a master enable flag. getStatus and setStatus turn a TYPE_ number into bit index type - 1
 * and pass it to DataUtils, so type 1 maps to bit 0 and type 50 to bit 49. setStatus returns the
 * same object, so several calls can be chained. getNewInstance copies all three fields into a new
 * object, so later changes to either copy stay separate.
 */
package com.taltalia.publico.entity;

import com.taltalia.publico.utils.DataUtils;

/**
 * 报警详情: 报警类型 TYPE_x 的状态保存在 detail 的第 (x - 1) 位
 */
public class QvAlarmStatus {
    public static final int TYPE_DEVICE_MALFUNCTION             = 1;
    public static final int TYPE_MOTION_DECTION                 = 2;
    public static final int TYPE_VIDEO_OCCLUSION                = 3;
    public static final int TYPE_VIDEO_LOSS                     = 4;
    public static final int TYPE_PROBE                          = 5;
    public static final int TYPE_HUMAN_BODY_INDUCTION           = 6;
    public static final int TYPE_DOOR_BELL                      = 7;
    public static final int TYPE_DISK_ERROR                     = 8;
    public static final int TYPE_DISK_FULL                      = 9;
    public static final int TYPE_CROSS_LINE_DETECTION           = 10;
    public static final int TYPE_REGIONAL_INVASION              = 11;
    public static final int TYPE_REGIONAL_ENTRY                 = 12;
    public static final int TYPE_REGIONAL_LEAVE                 = 13;
    public static final int TYPE_ITEM_LEFT                      = 14;
    public static final int TYPE_ITEM_PICKING                   = 15;
    public static final int TYPE_DOOR_MAGNETIC                  = 16;
    public static final int TYPE_INFRARED                       = 17;
    public static final int TYPE_TAMPER                         = 18;
    public static final int TYPE_CALL                           = 19;
    public static final int TYPE_CALL_ACCEPTED                  = 20;
    public static final int TYPE_CRY_DETECTION                  = 21;
    public static final int TYPE_MOBILE_TRACKING                = 22;
    public static final int TYPE_HUMANOID_DETECTION             = 23;
    public static final int TYPE_MOVE_QUICKLY                   = 24;
    public static final int TYPE_FACE_DETECTION                 = 25;
    public static final int TYPE_EXCURSE_DETECTION              = 26;
    public static final int TYPE_PARKING_DETECTION              = 27;
    public static final int TYPE_PEOPLE_GATHER                  = 28;
    public static final int TYPE_VIRTUAL_FOCUS_DETECTION        = 29;
    public static final int TYPE_SCENE_CHANGE                   = 30;
    public static final int TYPE_AUDIO_INPUT_IS_ABNORMAL        = 31;
    public static final int TYPE_SOUND_INTENSITY_RISES          = 32;
    public static final int TYPE_SOUND_INTENSITY_REDUCE         = 33;
    public static final int TYPE_GAS                            = 34;
    public static final int TYPE_SMOKE                          = 35;
    public static final int TYPE_WATER                          = 36;
    public static final int TYPE_CUSTOM                         = 37;
    public static final int TYPE_INDOOR_UNIT_CALL               = 38;
    public static final int TYPE_INDOOR_UNIT_ANSWERED           = 39;
    public static final int TYPE_ALARM_IN                       = 40;
    public static final int TYPE_NO_HARD_DISK                   = 41;
    public static final int TYPE_SOUND_MUTATION                 = 42;
    public static final int TYPE_FACE_COMPARE                   = 43;
    public static final int TYPE_STRANGER                       = 44;
    public static final int TYPE_MANAGER_CALL                   = 45;
    public static final int TYPE_MANAGER_CALL_RECEIVED          = 46;
    public static final int TYPE_CALL_FROM                      = 47;
    public static final int TYPE_LOW_POWER                      = 48;
    public static final int TYPE_CAR_SHAPE                      = 49;
    public static final int TYPE_LICENSE_PLATE                  = 50;

    /**
     * Long.MAX_VALUE has bits 0 to 62 set and bit 63 clear. With the class comment's layout, each
     * of the fifty defined types therefore starts with its bit set.
     */
    private long detail = Long.MAX_VALUE;
    private boolean ifShare;
    private boolean enable = true;

    public QvAlarmStatus() {
    }

    /**
     * Takes the bitmask as given, so a caller can restore a detail value read back through
     * getDetail.
     */
    public QvAlarmStatus(long detail, boolean ifShare, boolean enable) {
        this.detail = detail;
        this.ifShare = ifShare;
        this.enable = enable;
    }

    public long getDetail() {
        return detail;
    }

    /**
     * Example: TYPE_MOTION_DECTION is 2, so this reads bit 1, the bit with value 2 in detail.
     */
    public boolean getStatus(int type) {
        return DataUtils.bitGet(detail, type - 1);
    }

    /**
     * Only the one bit at type - 1 changes; the other types' bits in detail keep their values.
     */
    public QvAlarmStatus setStatus(int type, boolean isSet) {
        this.detail = DataUtils.bitSet(detail, type - 1, isSet);
        return this;
    }

    public boolean getIfShare() {
        return ifShare;
    }

    public void setIfShare(boolean ifShare) {
        this.ifShare = ifShare;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * The detail bits are copied as well, so types set on this object stay set on the copy.
     */
    public QvAlarmStatus getNewInstance() {
        return new QvAlarmStatus(detail, ifShare, enable);
    }
}
