/*
 * Holds one device's attached sub-devices (channels, alarm modes, elevators, smart switches, locks
 * and smart lights) in separate lists, with a profile of channel counts and flags for direct
 * channel switching and server origin. Every sub-device kind extends SubDevice, whose constructor
 * asks the subclass for its type code, so getAllSubDevice can flatten the top-level lists into one
 * list of SubDevice. Lookups go through getChannel, which scans channelList by id; lock checks
 * then search that channel's own lock list, not the top-level one. sortList reorders every list in
 * place, by sub-type group where one applies and otherwise by id, then code.
 */
package com.taltalia.qvweb.device.entity;

import com.taltalia.publico.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QvDeviceAttachmentInfo {
    private String uid;
    private Profile profile; //当前设备通道数量概要
    private List<Channel> channelList; //子通道列表
    private boolean switchDirect; //是否支持直接切换通道
    private boolean isFormService; //是否来自服务器
    private List<SmartSwitch> smartSwitchList; //当前设备拥有的智能开关
    private List<Lock> lockList; //当前设备拥有的锁
    private List<AlarmInfo> alarmInfoList; //当前设备拥有的报警通道模式
    private List<Elevator> elevatorList; // 当前设备拥有的梯控实例
    private List<SmartLight> smartLightList; // 当前设备拥有的智能灯

    /**
     * Only the server-origin flag is set here and every list starts null, so direct getter callers
     * must null-check; the helper methods and sortList already skip null lists.
     */
    public QvDeviceAttachmentInfo(boolean isFormService) {
        this.isFormService = isFormService;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public boolean isSwitchDirect() {
        return switchDirect;
    }

    public void setSwitchDirect(boolean switchDirect) {
        this.switchDirect = switchDirect;
    }

    public boolean isFormService() {
        return isFormService;
    }

    public void setFormService(boolean isFormService) {
        this.isFormService = isFormService;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public List<Elevator> getElevatorList() {
        return elevatorList;
    }

    public void setElevatorList(List<Elevator> elevatorList) {
        this.elevatorList = elevatorList;
    }

    public List<AlarmInfo> getAlarmInfoList() {
        return alarmInfoList;
    }

    public void setAlarmInfoList(List<AlarmInfo> alarmInfoList) {
        this.alarmInfoList = alarmInfoList;
    }

    public List<SmartSwitch> getSmartSwitchList() {
        return smartSwitchList;
    }

    public void setSmartSwitchList(List<SmartSwitch> smartSwitchList) {
        this.smartSwitchList = smartSwitchList;
    }

    public List<Lock> getLockList() {
        return lockList;
    }

    public void setLockList(List<Lock> lockList) {
        this.lockList = lockList;
    }

    public List<SmartLight> getSmartLightList() {
        return smartLightList;
    }

    public void setSmartLightList(List<SmartLight> smartLightList) {
        this.smartLightList = smartLightList;
    }

    /**
     * Builds a new list on each call from the top-level lists in the fixed order channels, alarms,
     * elevators, smart switches, locks, smart lights, skipping any that are null; locks and lights
     * nested under a channel are not included. With 2 channels, no alarm list and 1 lock the
     * result has 3 entries, channels first.
     */
    public List<SubDevice> getAllSubDevice() {
        List<SubDevice> subDevices = new ArrayList<>();
        if (getChannelList() != null) subDevices.addAll(getChannelList());
        if (getAlarmInfoList() != null) subDevices.addAll(getAlarmInfoList());
        if (getElevatorList() != null) subDevices.addAll(getElevatorList());
        if (getSmartSwitchList() != null) subDevices.addAll(getSmartSwitchList());
        if (getLockList() != null) subDevices.addAll(getLockList());
        if (getSmartLightList() != null) subDevices.addAll(getSmartLightList());
        return subDevices;
    }

    /**
     * False both when no channel has this id and when the matching channel is disabled.
     */
    public boolean isChannelEnable(int channelNum) {
        Channel ch = getChannel(channelNum);
        return ch != null && ch.isEnable();
    }

    /**
     * Looks up the lock under the given channel, so a lock that appears only in the top-level
     * lockList is reported as not enabled.
     */
    public boolean isLockEnable(int channelNum, int lockNum) {
        Lock lock = getLock(channelNum, lockNum);
        return lock != null && lock.isEnable();
    }

    /**
     * Two-step lookup: the first channel whose id equals channelNum, then the first lock in that
     * channel's own lockList whose id equals lockNum; null if either step finds nothing or the
     * channel has no lock list.
     */
    public Lock getLock(int channelNum, int lockNum) {
        Channel ch = getChannel(channelNum);
        if (ch == null || ch.getLockList() == null) return null;
        for (Lock lock : ch.getLockList()) {
            if (lock.getId() == lockNum) return lock;
        }
        return null;
    }

    /**
     * False when the channel is missing, otherwise the channel's own talk flag.
     */
    public boolean isTalkEnable(int channelNum) {
        Channel channel = getChannel(channelNum);
        return channel != null && channel.isTalkEnable();
    }

    /**
     * Returns the switchDirect flag, the same value as isSwitchDirect.
     */
    public boolean isSupportDirectSwitchChannel() {
        return isSwitchDirect();
    }


    /**
     * Linear scan matching getId against channelNum; if ids repeat, the earliest entry in list
     * order wins, so the result can change after sortList reorders the list.
     */
    public Channel getChannel(int channelNum) {
        if (getChannelList() == null) return null;
        for (Channel info : getChannelList()) {
            if (info.getId() == channelNum) return info;
        }
        return null;
    }


    /**
     * Per-kind channel counts supplied through the constructor or setters; nothing in this class
     * checks that they add up to totalChannelNum.
     */
    public static class Profile {
        private int totalChannelNum;
        private int camNum;
        private int cctvNum;
        private int ipgNum;
        private int manageNum;
        private int epNum;

        public Profile() {
        }

        public Profile(int totalChannelNum, int camNum, int cctvNum, int ipgNum, int manageNum, int epNum) {
            this.totalChannelNum = totalChannelNum;
            this.camNum = camNum;
            this.cctvNum = cctvNum;
            this.ipgNum = ipgNum;
            this.manageNum = manageNum;
            this.epNum = epNum;
        }

        public int getTotalChannelNum() {
            return totalChannelNum;
        }

        public void setTotalChannelNum(int totalChannelNum) {
            this.totalChannelNum = totalChannelNum;
        }

        public int getCamNum() {
            return camNum;
        }

        public void setCamNum(int camNum) {
            this.camNum = camNum;
        }

        public int getCctvNum() {
            return cctvNum;
        }

        public void setCctvNum(int cctvNum) {
            this.cctvNum = cctvNum;
        }

        public int getIpgNum() {
            return ipgNum;
        }

        public void setIpgNum(int ipgNum) {
            this.ipgNum = ipgNum;
        }

        public int getManageNum() {
            return manageNum;
        }

        public void setManageNum(int manageNum) {
            this.manageNum = manageNum;
        }

        public int getEpNum() {
            return epNum;
        }

        public void setEpNum(int epNum) {
            this.epNum = epNum;
        }
    }

    /**
     * Common base for every sub-device kind: type holds one of the TYPE_ constants and is what
     * sort dispatches on, subType is the finer grouping used only by the channel and smart-light
     * orderings, and id then code are the sort keys inside a group.
     */
    public static abstract class SubDevice {
        public static final int TYPE_CHANNEL = 0;
        public static final int TYPE_LOCK = 1; //子设备中是单独的锁列表
        public static final int TYPE_ELEVATOR = 2; //子设备中是单独的梯控
        public static final int TYPE_ALARM = 3; //子设备中是单独的报警模式
        public static final int TYPE_SMART_SWITCH = 4;
        public static final int TYPE_SMART_LIGHT = 5;
        private String code;
        private int type;//0:通道;1:锁;2:梯控;3:报警;4:智能开关;5:智能灯
        private String name;
        private boolean enable;
        private Boolean visibility;
        /**
         * Called from the SubDevice constructor before subclass fields are initialised, so an
         * implementation must return a constant and read no instance state; every override here
         * does.
         */
        protected abstract int getSubDeviceType();
        private String parentCode;
        private int subType;
        private int id;
        private Map<String, Integer> childrenVisibilityMap;

        /**
         * Stamps type from the subclass at construction; setType can overwrite it later, which
         * changes how sort treats a list whose first item this is.
         */
        public SubDevice() {
            setType(getSubDeviceType());
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSubType() {
            return subType;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public Boolean getVisibility() {
            return visibility;
        }

        public void setVisibility(Boolean visibility) {
            this.visibility = visibility;
        }

        public String getParentCode() {
            return parentCode;
        }

        public void setParentCode(String parentCode) {
            this.parentCode = parentCode;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Map<String, Integer> getChildrenVisibilityMap() {
            return childrenVisibilityMap;
        }

        public void setChildrenVisibilityMap(Map<String, Integer> childrenVisibilityMap) {
            this.childrenVisibilityMap = childrenVisibilityMap;
        }
    }

    /**
     * A channel is itself a sub-device that can own lock and light lists; its TYPE_ constants are
     * sub-type values compared against getSubType when channels are sorted, not against getType.
     */
    public static class Channel extends SubDevice {
        public static final int TYPE_CAM = 0;
        public static final int TYPE_CCTV = 1;
        public static final int TYPE_IPG = 2;
        public static final int TYPE_MANAGE = 3;
        public static final int TYPE_EP = 4;
        public static final int TYPE_IOT = 5;
        public static final int TYPE_TELEPHONE = 6;
        private boolean talkEnable;

        /**
         * true:该配置对象对应的是实例通道,false:无实例
         */
        private boolean video;
        private int cctvType;
        private List<Lock> lockList; //通道对应的锁列表
        private List<SmartLight> lightList; //通道对应的智能灯列表

        public Channel() {
        }

        public boolean isTalkEnable() {
            return talkEnable;
        }

        public void setTalkEnable(boolean talkEnable) {
            this.talkEnable = talkEnable;
        }

        public boolean isVideo() {
            return video;
        }

        public void setVideo(boolean video) {
            this.video = video;
        }

        public int getCctvType() {
            return cctvType;
        }

        public void setCctvType(int cctvType) {
            this.cctvType = cctvType;
        }

        public List<Lock> getLockList() {
            return lockList;
        }

        public void setLockList(List<Lock> lockList) {
            this.lockList = lockList;
        }

        public List<SmartLight> getLightList() {
            return lightList;
        }

        public void setLightList(List<SmartLight> lightList) {
            this.lightList = lightList;
        }

        @Override
        protected int getSubDeviceType() {
            return TYPE_CHANNEL;
        }
    }

    public static class Lock extends SubDevice {
        @Override
        protected int getSubDeviceType() {
            return TYPE_LOCK;
        }
    }

    public static class Elevator extends SubDevice {
        @Override
        protected int getSubDeviceType() {
            return TYPE_ELEVATOR;
        }
    }

    public static class AlarmInfo extends SubDevice {
        private int mode;
        private int numbers;

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getNumbers() {
            return numbers;
        }

        public void setNumbers(int numbers) {
            this.numbers = numbers;
        }

        @Override
        protected int getSubDeviceType() {
            return TYPE_ALARM;
        }
    }


    public static class SmartSwitch extends SubDevice {
        private int total;
        private int room;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getRoom() {
            return room;
        }

        public void setRoom(int room) {
            this.room = room;
        }

        @Override
        protected int getSubDeviceType() {
            return TYPE_SMART_SWITCH;
        }
    }

    /**
     * The SUB_TYPE_ constants give the order in which sorting groups lights: top, back, channel,
     * then public, with any other sub-type placed after them.
     */
    public static class SmartLight extends SubDevice {
        public static final int SUB_TYPE_TOP_LIGHT = 0;
        public static final int SUB_TYPE_BACK_LIGHT = 1;
        public static final int SUB_TYPE_CHANNEL_LIGHT = 2;
        public static final int SUB_TYPE_PUBLIC_LIGHT = 3;

        @Override
        protected int getSubDeviceType() {
            return TYPE_SMART_LIGHT;
        }
    }

    /**
     * Each list is treated as holding one kind, and the type of its first element picks the
     * ordering. Channel lists and smart-light lists are grouped by sub-type in the order passed to
     * sortSubDevice; every other kind, and any unknown type code, is sorted by id, then code. Null
     * lists and lists of fewer than two items are left untouched, which also keeps list.get(0)
     * from running on an empty list.
     */
    @SafeVarargs
    private final void sort(List<? extends SubDevice>... lists) {
        for (List<? extends SubDevice> list : lists) {
            if (list != null && list.size() > 1) {
                switch (list.get(0).getType()) {
                    case SubDevice.TYPE_CHANNEL:
                        sortSubDevice(list, Channel.TYPE_CAM,
                                Channel.TYPE_CCTV,
                                Channel.TYPE_IPG,
                                Channel.TYPE_MANAGE,
                                Channel.TYPE_EP,
                                Channel.TYPE_IOT,
                                Channel.TYPE_TELEPHONE
                        );
                        break;
                    case SubDevice.TYPE_SMART_LIGHT:
                        sortSubDevice(list,
                                SmartLight.SUB_TYPE_TOP_LIGHT,
                                SmartLight.SUB_TYPE_BACK_LIGHT,
                                SmartLight.SUB_TYPE_CHANNEL_LIGHT,
                                SmartLight.SUB_TYPE_PUBLIC_LIGHT
                        );
                        break;
                    case SubDevice.TYPE_LOCK:
                    case SubDevice.TYPE_ELEVATOR:
                    case SubDevice.TYPE_ALARM:
                    case SubDevice.TYPE_SMART_SWITCH:
                    default:
                        reSort(list);
                }
            }
        }
    }


    /**
     * Rebuilds list in place, so it must be modifiable. For each requested sub-type in turn,
     * matching items are removed from list through the iterator, sorted by reSort and appended to
     * sortList; what remains has a sub-type that was not requested and is sorted and placed last.
     * Example: items (sub 1, id 3), (sub 0, id 7), (sub 0, id 2), (sub 9, id 1) with types 0, 1
     * end as id 2, id 7, id 3, id 1. A sub-type repeated in type finds nothing the second time
     * because its items were already removed.
     */
    private <T extends SubDevice> void sortSubDevice(List<T> list, int... type) {
        if (list == null) return;
        List<T> sortList = new ArrayList<>(list.size());
        List<T> tempList = new ArrayList<>(list.size());
        for (int t : type) {
            // The buffer is reused, so it must be cleared for each sub-type or earlier groups
            // would be appended again.
            tempList.clear();
            Iterator<T> iterator = list.iterator();
            while (iterator.hasNext()) {
                T item = iterator.next();
                if (item.getSubType() == t) {
                    tempList.add(item);
                    // Removing the item here keeps later passes and the leftover step from seeing
                    // it a second time.
                    iterator.remove();
                }
            }
            reSort(tempList);
            sortList.addAll(tempList);
        }
        List<T> otherList = new ArrayList<>(list);
        reSort(otherList);
        // The list is cleared only after its leftovers were copied into otherList; the final order
        // is all requested groups, then leftovers.
        list.clear();
        list.addAll(sortList);
        list.addAll(otherList);
    }

    /**
     * Sorts ascending by id and, for equal ids, by code in String.compareTo order; lists that are
     * null or hold fewer than two items are skipped.
     */
    private void reSort(List<? extends SubDevice> channelList) {
        if (channelList == null || channelList.size() <= 1) return;
        Collections.sort(channelList, new Comparator<SubDevice>() {
            @Override
            public int compare(SubDevice item1, SubDevice item2) {
                try {
                    long result;
                    if (item1.getId() != item2.getId()) {
                        // E.g. ids 3 and 7 give -4, so id 3 sorts first.
                        result = item1.getId() - item2.getId();
                    } else {
                        // Reached only on an id tie; a null code on either item throws here.
                        result = item1.getCode().compareTo(item2.getCode());
                    }
                    return (int) result;
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                }
                return 1;
            }
        });
    }

    /**
     * Sorts channelList first, then each channel's nested lock and light lists, then the top-level
     * smart light, elevator, alarm, smart switch and lock lists. Nested lists are reached only
     * when channelList is non-null. Because every list is reordered in place, getChannel and
     * getAllSubDevice return results in the new order afterwards.
     */
    public void sortList() {
        if (channelList != null) {
            sort(channelList);
            for (Channel channel : channelList) {
                sort(channel.getLockList(), channel.getLightList());
            }
        }
        sort(smartLightList, elevatorList, alarmInfoList, smartSwitchList, lockList);
    }
}
