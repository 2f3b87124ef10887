/*
 * Maps an XML reply describing what is attached to a device: an envelope holds a body with an
 * error code and optional content, and the content may carry channel info (channels with their
 * locks, plus an ability flag), elevator info, an alarm block and a light block. Every nested
 * class reads with strict=false, so unknown elements are skipped. Nearly every field is optional,
 * so absent numbers read as 0, absent Integer and object fields as null, and absent lists keep
 * their empty initial value. Each toString nests the next level down for logging.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class GetDeviceAttachmentResp {

    /**
     * The only required element in the reply: a reply without body fails to parse, even though
     * envelope ignores its other unknown children.
     */
    @Element
    private Body body;

    /**
     * Reading builds the object through this no-argument constructor and then fills the annotated
     * fields.
     */
    public GetDeviceAttachmentResp() {
    }

    public GetDeviceAttachmentResp(Body body) {
        this.body = body;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    /**
     * The log label reads GetDeviceAttachChannelInfoResp rather than the class name, so log
     * searches must use that text.
     */
    @Override
    public String toString() {
        return "GetDeviceAttachChannelInfoResp{" +
                "body=" + body +
                '}';
    }

    /**
     * One lock entry inside a channel's lockinfo list; num, name and enable read as 0, null and 0
     * when their elements are missing.
     */
    @Root(name = "lock", strict = false)
    public static class Lock {
        @Element(name = "num", required = false)
        private int num;
        @Element(name = "name", required = false)
        private String name;
        @Element(name = "enable", required = false)
        private int enable;

        public Lock() {
        }

        public Lock(int num, String name, int enable) {
            this.num = num;
            this.name = name;
            this.enable = enable;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        /**
         * Prints the num field under the label number.
         */
        @Override
        public String toString() {
            return "Lock{" +
                    "number=" + num +
                    ", name='" + name + '\'' +
                    ", enable=" + enable +
                    '}';
        }
    }

    /**
     * One channel entry; its int fields read as 0 when absent, while monEnable and enable are
     * Integer, so an absent element stays null and can be told apart from a sent 0.
     */
    @Root(name = "channel", strict = false)
    public static class Channel {
        /**
         * Not inline: the locks sit inside a lockinfo wrapper element. If the wrapper is missing,
         * the field keeps this empty list, so iteration needs no null check unless a constructor
         * or setter stored null.
         */
        @ElementList(name = "lockinfo", required = false)
        private List<Lock> lockList = new ArrayList<>();
        @Element(name = "type", required = false)
        private String type;

        @Element(name = "num", required = false)
        private int num;

        @Element(name = "name", required = false)
        private String name;

        /**
         * Integer rather than int: null means monenable was not in the reply.
         */
        @Element(name = "monenable", required = false)
        private Integer monEnable;

        @Element(name = "talkenable", required = false)
        private int talkEnable;


        @Element(name = "cctvtype", required = false)
        private int cctvType;

        @Element(name = "enable", required = false)
        private Integer enable;

        public Channel() {
        }

        /**
         * The parameter order differs from the field order, with lockList sixth after talkEnable;
         * the list is stored by reference, so later changes to the caller's list show here.
         */
        public Channel(String type, int num, String name, Integer monEnable, int talkEnable, List<Lock> lockList, int cctvType, Integer enable) {
            this.type = type;
            this.num = num;
            this.name = name;
            this.monEnable = monEnable;
            this.talkEnable = talkEnable;
            this.lockList = lockList;
            this.cctvType = cctvType;
            this.enable = enable;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getMonEnable() {
            return monEnable;
        }

        public void setMonEnable(Integer monEnable) {
            this.monEnable = monEnable;
        }

        public int getTalkEnable() {
            return talkEnable;
        }

        public void setTalkEnable(int talkEnable) {
            this.talkEnable = talkEnable;
        }

        /**
         * Returns the live list, so changes made by callers alter this object's state and its
         * toString output.
         */
        public List<Lock> getLockList() {
            return lockList;
        }

        public void setLockList(List<Lock> lockList) {
            this.lockList = lockList;
        }

        public int getCctvType() {
            return cctvType;
        }

        public void setCctvType(int cctvType) {
            this.cctvType = cctvType;
        }

        public Integer getEnable() {
            return enable;
        }

        public void setEnable(Integer enable) {
            this.enable = enable;
        }

        /**
         * The locks are printed through the list's toString, which calls Lock.toString on each
         * entry.
         */
        @Override
        public String toString() {
            return "Channel{" +
                    "type='" + type + '\'' +
                    ", num=" + num +
                    ", name='" + name + '\'' +
                    ", monEnable=" + monEnable +
                    ", talkEnable=" + talkEnable +
                    ", lockList=" + lockList +
                    ", cctvType=" + cctvType +
                    ", enable=" + enable +
                    '}';
        }
    }

    /**
     * Holds one optional switchdirectly flag, which reads as 0 when absent.
     */
    @Root(name = "ability", strict = false)
    public static class Ability {
        @Element(name = "switchdirectly", required = false)
        private int switchDirectly;

        public Ability() {
        }

        public Ability(int switchDirectly) {
            this.switchDirectly = switchDirectly;
        }

        public int getSwitchDirectly() {
            return switchDirectly;
        }

        public void setSwitchDirectly(int switchDirectly) {
            this.switchDirectly = switchDirectly;
        }

        @Override
        public String toString() {
            return "Ability{" +
                    "switchDirectly=" + switchDirectly +
                    '}';
        }
    }

    /**
     * Summarizes the channels with counters for total, cam, cctv, ipg and manage, plus an ability
     * block and the channel list; every field is optional.
     */
    @Root(name = "channelinfo", strict = false)
    public static class ChannelInfo {
        /**
         * The wrapper element is named channelList with an uppercase L, unlike the lowercase names
         * around it; a reply using channellist would not fill this list, and with strict=false it
         * would be skipped without error.
         */
        @ElementList(name = "channelList", required = false)
        private List<Channel> channelList = new ArrayList<>();
        /**
         * The counters are read as sent and are not checked against the size of channelList.
         */
        @Element(name = "totalnum", required = false)
        private int totalNum;
        @Element(name = "camnum", required = false)
        private int camNum;
        @Element(name = "cctvnum", required = false)
        private int cctvNum;
        @Element(name = "ipgnum", required = false)
        private int ipgNum;
        @Element(name = "managenum", required = false)
        private int managenum;
        @Element(name = "ability", required = false)
        private Ability ability;

        public ChannelInfo() {
        }

        /**
         * The parameters put ability and channelList last, and the list is stored by reference,
         * not copied.
         */
        public ChannelInfo(int totalNum, int camNum, int cctvNum, int ipgNum, int managenum, Ability ability, List<Channel> channelList) {
            this.totalNum = totalNum;
            this.camNum = camNum;
            this.cctvNum = cctvNum;
            this.ipgNum = ipgNum;
            this.managenum = managenum;
            this.ability = ability;
            this.channelList = channelList;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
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

        public int getManagenum() {
            return managenum;
        }

        public void setManagenum(int managenum) {
            this.managenum = managenum;
        }

        public Ability getAbility() {
            return ability;
        }

        public void setAbility(Ability ability) {
            this.ability = ability;
        }

        public List<Channel> getChannelList() {
            return channelList;
        }

        public void setChannelList(List<Channel> channelList) {
            this.channelList = channelList;
        }

        /**
         * Nests ability and every channel, and through them every lock, so one call prints the
         * whole tree.
         */
        @Override
        public String toString() {
            return "ChannelInfo{" +
                    "totalNum=" + totalNum +
                    ", camNum=" + camNum +
                    ", cctvNum=" + cctvNum +
                    ", ipgNum=" + ipgNum +
                    ", managenum=" + managenum +
                    ", ability=" + ability +
                    ", channelList=" + channelList +
                    '}';
        }
    }

    /**
     * Filled from the light element of content, not from smartswitch: the element name given on
     * the field in Content overrides this root name.
     */
    @Root(name = "smartswitch", strict = false)
    public static class SmartSwitch {
        @Element(required = false)
        private int enable;
        @Element(required = false)
        private int room;
        /**
         * switch is a Java keyword, so the element is mapped onto switchNum by its explicit name.
         */
        @Element(name = "switch", required = false)
        private int switchNum;

        public SmartSwitch() {
        }

        public SmartSwitch(int enable, int room, int switchNum) {
            this.enable = enable;
            this.room = room;
            this.switchNum = switchNum;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public int getRoom() {
            return room;
        }

        public void setRoom(int room) {
            this.room = room;
        }

        public int getSwitchNum() {
            return switchNum;
        }

        public void setSwitchNum(int switchNum) {
            this.switchNum = switchNum;
        }

        /**
         * Logs under the label Light and prints switchNum as light, matching the element name used
         * in Content.
         */
        @Override
        public String toString() {
            return "Light{" +
                    "enable=" + enable +
                    ", room=" + room +
                    ", light=" + switchNum +
                    '}';
        }
    }

    /**
     * Alarm block with enable, mode and numbers values; all are optional and default to 0.
     */
    @Root(name = "alarm", strict = false)
    public static class Alarm {
        @Element(required = false)
        private int enable;
        @Element(required = false)
        private int mode;
        @Element(required = false)
        private int numbers;

        public Alarm() {
        }

        public Alarm(int enable, int mode, int numbers) {
            this.enable = enable;
            this.mode = mode;
            this.numbers = numbers;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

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
        public String toString() {
            return "Alarm{" +
                    "enable=" + enable +
                    ", mode=" + mode +
                    ", numbers=" + numbers +
                    '}';
        }
    }

    /**
     * One entry of the elevator list, with enable and number read as 0 when absent.
     */
    @Root(name = "elevator", strict = false)
    public static class Elevator {
        @Element(required = false)
        private int enable;
        @Element(required = false)
        private int number;

        public Elevator() {
        }

        public Elevator(int enable, int number) {
            this.enable = enable;
            this.number = number;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        @Override
        public String toString() {
            return "Elevator{" +
                    "enable=" + enable +
                    ", number=" + number +
                    '}';
        }
    }

    @Root(name = "elevatorinfo", strict = false)
    public static class ElevatorInfo {
        /**
         * Not inline: the entries sit inside an elevatorlist wrapper, and a missing wrapper leaves
         * the initial empty list.
         */
        @ElementList(name = "elevatorlist", required = false)
        private List<Elevator> elevatorlist = new ArrayList<>();
        /**
         * An overall enable value for the elevator info, separate from the enable on each
         * Elevator.
         */
        @Element(required = false)
        private int enable;

        public ElevatorInfo() {
        }

        public ElevatorInfo(int enable, List<Elevator> elevatorlist) {
            this.enable = enable;
            this.elevatorlist = elevatorlist;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public List<Elevator> getElevatorlist() {
            return elevatorlist;
        }

        public void setElevatorlist(List<Elevator> elevatorlist) {
            this.elevatorlist = elevatorlist;
        }

        @Override
        public String toString() {
            return "ElevatorInfo{" +
                    "enable=" + enable +
                    ", elevatorlist=" + elevatorlist +
                    '}';
        }
    }

    /**
     * Every child is optional, so any of the four getters can return null, and callers must check
     * before use.
     */
    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "channelinfo", required = false)
        private ChannelInfo channelInfo;

        @Element(name = "elevatorinfo", required = false)
        private ElevatorInfo elevatorInfo;

        @Element(name = "alarm", required = false)
        private Alarm alarm;

        @Element(name = "light", required = false)
        private SmartSwitch smartSwitch;

        public Content() {
        }

        public Content(ChannelInfo channelInfo, ElevatorInfo elevatorInfo, Alarm alarm, SmartSwitch smartSwitch) {
            this.channelInfo = channelInfo;
            this.elevatorInfo = elevatorInfo;
            this.alarm = alarm;
            this.smartSwitch = smartSwitch;
        }

        public ChannelInfo getChannelInfo() {
            return channelInfo;
        }

        public void setChannelInfo(ChannelInfo channelInfo) {
            this.channelInfo = channelInfo;
        }

        public ElevatorInfo getElevatorInfo() {
            return elevatorInfo;
        }

        public void setElevatorInfo(ElevatorInfo elevatorInfo) {
            this.elevatorInfo = elevatorInfo;
        }

        public Alarm getAlarm() {
            return alarm;
        }

        public void setAlarm(Alarm alarm) {
            this.alarm = alarm;
        }

        public SmartSwitch getSmartSwitch() {
            return smartSwitch;
        }

        public void setSmartSwitch(SmartSwitch smartSwitch) {
            this.smartSwitch = smartSwitch;
        }

        @Override
        public String toString() {
            return "Content{" +
                    "channelInfo=" + channelInfo +
                    ", elevatorInfo=" + elevatorInfo +
                    ", alarm=" + alarm +
                    ", light=" + smartSwitch +
                    '}';
        }
    }

    /**
     * error reads as 0 when absent and content as null, so a body carrying only an error code
     * still parses.
     */
    @Root(name = "body", strict = false)
    public static class Body {
        @Element(name = "error", required = false)
        private int error;

        @Element(name = "content", required = false)
        private Content content;

        public Body(int error, Content content) {
            this.error = error;
            this.content = content;
        }

        public Body() {
        }

        public int getError() {
            return error;
        }

        public void setError(int error) {
            this.error = error;
        }

        public Content getContent() {
            return content;
        }

        public void setContent(Content content) {
            this.content = content;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "error=" + error +
                    ", content=" + content +
                    '}';
        }
    }

}
