/*
 * Parses a device's channel attachment bytes into channel counts, per-channel visibility, lock and
 * talk data and a four-byte ability block, then turns them into a QvDeviceAttachmentInfo channel
 * and lock list. Input arrives as Base64 text or raw bytes and goes through init, which fills each
 * block only when the array is long enough for it. A block that was left out makes its query
 * answer true, except the direct-switch check, which answers false. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.taltalia.publico.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taltalia.publico.utils.Base64;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.utils.DataUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QvDeviceChannelsInfo implements Parcelable {

    /**
     * Raw input, kept for equals, the parcel and the lock lookup in toQvDeviceAttachmentInfo; null
     * when the input was missing or under four bytes.
     */
    private byte[] data;

    private int sumNum = 1; // 源端接入的附属设备总数量（包含源端）
    private int cameraNum = 1; // 摄像机通道数量，排在通道列表的前面
    private int cctvNum = 0;

    // 每个通道可视状态，系统活动，checkbox
    private Map<Integer, Boolean> channelsState = null;

    //存放每个通道的锁状态
    private Map<Integer,Byte> channelsLockState = null;

    //存放每个通道是否支持双工
    private Map<Integer,Boolean> channelsTalkState = null;
    /**
     * The four bytes after the talk block; only entry 0 of ability[0] is consulted.
     */
    private byte[] ability = null;

    /**
     * Not filled by parsing or by the parcel, so it stays null until setUid; it is then copied
     * into the attachment info.
     */
    private String uid;

    /**
     * Null or empty text skips decoding, leaving the defaults of one channel, one camera and no
     * CCTV.
     */
    public QvDeviceChannelsInfo(String strDeviceAttachInfo) {
        init(strDeviceAttachInfo != null && !TextUtils.isEmpty(strDeviceAttachInfo) ?
                Base64.decode(strDeviceAttachInfo) : null);
    }

    public QvDeviceChannelsInfo(byte[] deviceAttachmentInfo){
        init(deviceAttachmentInfo);
    }

    /**
     * Maps always come back as non-null HashMaps, even if they were null when written; the enable
     * checks treat an empty map the same way, because a missing key still answers true.
     */
    protected QvDeviceChannelsInfo(Parcel in) {
        data = in.createByteArray();
        sumNum = in.readInt();
        cameraNum = in.readInt();
        cctvNum = in.readInt();

        int channelsStateSize = in.readInt();
        channelsState = new HashMap<>(channelsStateSize);
        for (int i = 0; i < channelsStateSize; i++) {
            Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
            Boolean value = (Boolean) in.readValue(Boolean.class.getClassLoader());
            channelsState.put(key, value);
        }

        int channelsLockSize = in.readInt();
        channelsLockState = new HashMap<>(channelsLockSize);
        for (int i = 0; i < channelsLockSize; i++) {
            Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
            Byte value = (Byte) in.readValue(Byte.class.getClassLoader());
            channelsLockState.put(key, value);
        }

        int channelsTalkSize = in.readInt();
        channelsTalkState = new HashMap<>(channelsTalkSize);
        for (int i = 0; i < channelsTalkSize; i++) {
            Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
            Boolean value = (Boolean) in.readValue(Boolean.class.getClassLoader());
            channelsTalkState.put(key, value);
        }
        // ability: 支持直连切换通道
        ability = in.createByteArray();
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Layout: byte 0 is skipped, bytes 1–3 are sumNum, cameraNum and cctvNum, then come (sumNum +
     * 7) / 8 visibility bytes, sumNum lock bytes, (sumNum + 7) / 8 talk bytes and four ability
     * bytes. Example: sumNum 3 needs 4 + 1 + 3 + 1 + 4 = 13 bytes for every block to be read, with
     * the ability block at bytes 9–12.
     */
    private void init(byte[] deviceAttachInfo){

        // Inputs shorter than 4 bytes leave data null, which toQvDeviceAttachmentInfo treats as
        // old attach data.
        if (deviceAttachInfo == null || deviceAttachInfo.length < 4) {
            return;
        }

        data = deviceAttachInfo;

        // 长度+内容
        sumNum = deviceAttachInfo[1];
        cameraNum = deviceAttachInfo[2];
        cctvNum = deviceAttachInfo[3];

        int startIndex = 4;

        //现根据通道数，判断是否有可视，活动状态的数据
        int channelVoiceNum = (sumNum + 7) / 8;
        // 锁状态数据紧跟在可视状态数据之后
        int lockStartIndex = startIndex + channelVoiceNum;

        if (deviceAttachInfo.length >= startIndex + channelVoiceNum) {
            channelsState = new HashMap<>(sumNum);
            for (int i = 0; i < channelVoiceNum; i++) {
                // Each byte yields eight keys: entries 0–3 go to i * 4 + 1 + j, and entries 4–7
                // are shifted past the cameras to i * 4 + cameraNum + 1 + (j - 4). With cameraNum
                // 2 and one byte, entries 0–3 fill keys 1–4 and entries 4–7 fill keys 3–6, so the
                // later entries replace the values for keys 3 and 4.
                byte[] valueArray = DataUtil.getBooleanArray(deviceAttachInfo[i+startIndex]);
                for (int j = 0; j < valueArray.length; j++) {
                    if (j < 4) {//单数如果是摄像机，统一向后加 1，防止跳号问题
                        channelsState.put(i * 4 + 1 + j, valueArray[j] == 1);
                    } else {
                        channelsState.put(i * 4 + cameraNum + 1 + j - 4, valueArray[j] == 1);
                    }
                }
            }
            startIndex += channelVoiceNum;
        }

        // Lock bytes are always read from lockStartIndex, one whole byte per channel, under keys 1
        // to sumNum.
        if (deviceAttachInfo.length >= startIndex+sumNum) {
            channelsLockState = new HashMap<>(sumNum);
            for (int i = 0; i < sumNum;i++) {
                channelsLockState.put(i+1,deviceAttachInfo[lockStartIndex+i]);
            }
            startIndex += sumNum;
        }

        //根据通道数，判断是否有双工状态的数据
        int channelTalkNum = (sumNum + 7) / 8;
        // Located from lockStartIndex plus sumNum, not from startIndex, and keyed like the
        // visibility block, so the same key overlap applies.
        if (deviceAttachInfo.length >= sumNum + lockStartIndex + channelTalkNum) {
            channelsTalkState = new HashMap<>();
            for (int i = 0; i < channelTalkNum; i++) {
                byte[] valueArray = DataUtil.getBooleanArray(deviceAttachInfo[sumNum+lockStartIndex+i]);
                for (int j = 0; j < valueArray.length; j++) {
                    if (j < 4) {//单数如果是摄像机，统一向后加 1，防止跳号问题
                        channelsTalkState.put(i * 4 + 1 + j, valueArray[j] == 1);
                    } else {
                        channelsTalkState.put(i * 4 + cameraNum + 1 + j - 4, valueArray[j] == 1);
                    }
                }
            }
            startIndex += channelTalkNum;
        }

        // startIndex has moved past every block that was read, so the ability bytes are taken
        // right after the last one found.
        if (deviceAttachInfo.length >= startIndex + 4) {
            ability = Arrays.copyOfRange(deviceAttachInfo,startIndex,startIndex + 4);
        }
    }

    public int getSumNum() {
        return sumNum;
    }
    public void setSumNum(int sumNum){
       this.sumNum = sumNum;
    }

    public int getCameraNum() {
        return cameraNum;
    }
    public void setCameraNum(int cameraNum){
        this.cameraNum = cameraNum;
    }

    public int getCctvNum() {
        return cctvNum;
    }
    public void setCctvNum(int cctvNum){
        this.cctvNum = cctvNum;
    }

    public boolean isChannelEnable(int channel){
        return null == channelsState || null == channelsState.get(channel) || channelsState.get(channel);
    }

    /**
     * @param lockIndex 从1开始
     * @return
     */
    public boolean isLockEnable(int channel,int lockIndex){

        // Missing lock data means enabled. Otherwise lockIndex 1 reads entry 0 of the channel's
        // lock byte, so a lockIndex of 0 fails on index -1.
        if(null == channelsLockState || null == channelsLockState.get(channel)){
            return true;
        }

        return DataUtil.getBooleanArray(channelsLockState.get(channel))[lockIndex-1] == 1;
    }
    public boolean isTalkEnable(int channel){
        return null == channelsTalkState || null == channelsTalkState.get(channel) || channelsTalkState.get(channel);
    }

    /**
     * 直连支持切换通道
     * @return
     */
    public boolean isSupportDirectSwitchChannel(){
        if (ability != null) {
            byte[] result = DataUtil.getBooleanArray(ability[0]);
            return result[0] == 1;
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Only the raw input bytes decide equality; counts changed through the setters and uid are
        // ignored, and two instances whose data is null compare equal.
        if(!(o instanceof QvDeviceChannelsInfo))return false;
        QvDeviceChannelsInfo other = (QvDeviceChannelsInfo) o;
        return Arrays.equals(data, other.data);
    }

    @Override
    public String toString() {
        return "DeviceChannelsInfo{" +
                "data=" + Arrays.toString(data) +
                ", sumNum=" + sumNum +
                ", cameraNum=" + cameraNum +
                ", cctvNum=" + cctvNum +
                ", channelsState=" + channelsState +
                ", channelsLockState=" + channelsLockState +
                ", channelsTalkState=" + channelsTalkState +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An instance built from short or null input leaves the maps null; a null map is written
        // as an empty one.
        dest.writeByteArray(data);
        // Writes data, the three counts, each map as a size followed by key/value pairs, and then
        // ability; uid is not written.
        dest.writeInt(sumNum);
        dest.writeInt(cameraNum);
        dest.writeInt(cctvNum);
        dest.writeInt(channelsState == null ? 0 : channelsState.size());
        if (channelsState != null) for (Map.Entry<Integer, Boolean> entry : channelsState.entrySet()) {
            dest.writeValue(entry.getKey());
            dest.writeValue(entry.getValue());
        }
        dest.writeInt(channelsLockState == null ? 0 : channelsLockState.size());
        if (channelsLockState != null) for (Map.Entry<Integer, Byte> entry : channelsLockState.entrySet()) {
            dest.writeValue(entry.getKey());
            dest.writeValue(entry.getValue());
        }
        dest.writeInt(channelsTalkState == null ? 0 : channelsTalkState.size());
        if (channelsTalkState != null) for (Map.Entry<Integer, Boolean> entry : channelsTalkState.entrySet()) {
            dest.writeValue(entry.getKey());
            dest.writeValue(entry.getValue());
        }
        dest.writeByteArray(ability);
    }

    public static final Creator<QvDeviceChannelsInfo> CREATOR = new Creator<QvDeviceChannelsInfo>() {
        @Override
        public QvDeviceChannelsInfo createFromParcel(Parcel in) {
            return new QvDeviceChannelsInfo(in);
        }

        @Override
        public QvDeviceChannelsInfo[] newArray(int size) {
            return new QvDeviceChannelsInfo[size];
        }
    };

    public byte[] getData() {
        return data;
    }

    /**
     * Builds one channel per sumNum position, numbered from 1 with code "ch" plus the number. The
     * first cameraNum positions become subtype 0, named by a camera counter, and the rest become
     * subtype 1, named by a separate counter. When sumNum is zero or less, no channel list is set.
     */
    public QvDeviceAttachmentInfo toQvDeviceAttachmentInfo() {
        QvDeviceAttachmentInfo info = new QvDeviceAttachmentInfo(false);
        info.setSwitchDirect(isSupportDirectSwitchChannel());
        info.setUid(uid);
        int cameraIndex = 1,cctvIndex = 1;
        if (sumNum > 0) {
            List<QvDeviceAttachmentInfo.Channel> channels = new ArrayList<>();
            // 所有通道共用一个锁编号
            int lockIndex = 1;
            for (int i = 0; i < sumNum;) {
                //前n为摄像头,后为门铃
                boolean force = i < cameraNum;
                QvDeviceAttachmentInfo.Channel channel = new QvDeviceAttachmentInfo.Channel();
                int channelNo = i + 1;
                String code = "ch" + channelNo;
                channel.setId(channelNo);
                channel.setCode(code);
                channel.setEnable(isChannelEnable(channelNo));
                channel.setTalkEnable(isTalkEnable(channelNo));
                channel.setVideo(true);
                if (force) {
                    channel.setName(cameraIndex + "");
                    channel.setSubType(0);
                    cameraIndex++;
                } else {
                    channel.setName(cctvIndex + "");
                    channel.setSubType(1);
                    cctvIndex++;
                }

                List<QvDeviceAttachmentInfo.Lock> locks = new ArrayList<>();
                //循环每个通道对应的门锁与摄像机的关联
                if (data != null && data.length > 4 + (sumNum + 7) / 8 + i) {
                    byte[] booleanArray = DataUtil.getBooleanArray(data[4 + (sumNum + 7) / 8 + i]);
                    //一个通道对应 0-8 个锁
                    for (int l = 0; l < 8; l++) {
                        if (booleanArray[l] == 1) {
                            locks.add(getLock(1 + l, lockIndex, code));
                            lockIndex++;
                        }
                    }
                } else {
                    //兼容老的getAttachInfo数据，直连
                    for(int m=1;m<3;m++){
                        locks.add(getLock(m, lockIndex, code));
                        lockIndex++;
                    }
                }
                channel.setLockList(locks);
                channels.add(channel);

                i++;//按通道走
            }
            info.setChannelList(channels);
        }
        // After the loop each counter sits one past its last name, so sumNum 3 with cameraNum 2
        // passes 3 and 2 here.
        QvDeviceAttachmentInfo.Profile profile = new QvDeviceAttachmentInfo.Profile(sumNum,cameraIndex,cctvIndex,0,0,0);
        info.setProfile(profile);
        info.sortList();
        return info;
    }

    /**
     * id is the lock's place within its channel, the code uses the running index shared by all
     * channels, and every lock starts enabled.
     */
    private QvDeviceAttachmentInfo.Lock getLock(int id, int lockIndex, String parentCode) {
        QvDeviceAttachmentInfo.Lock lock = new QvDeviceAttachmentInfo.Lock();
        lock.setId(id);
        lock.setCode("lock" + lockIndex);
        lock.setParentCode(parentCode);
        lock.setEnable(true);
        return lock;
    }
}
