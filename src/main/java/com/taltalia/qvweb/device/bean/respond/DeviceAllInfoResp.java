/*
 * Maps the device's full status reply onto nested beans. The envelope holds a body with an error
 * code and optional content, and the content holds one optional bean per settings block. Every
 * class uses strict = false, so extra elements sent by the device are skipped instead of failing
 * the parse. Readers should check Body.getError first, then null-check each block, because a block
 * missing from the reply stays null. Several blocks subclass beans from request classes or other
 * replies, so those types share their element mappings.
 */
package com.taltalia.qvweb.device.bean.respond;

import com.taltalia.qvweb.device.bean.requset.SetCryingDetectionContent;
import com.taltalia.qvweb.device.bean.requset.SetScreenFlipStateContent;
import com.taltalia.qvweb.device.bean.requset.SummerTimeContent;
import com.taltalia.qvweb.device.bean.requset.VideoSwitchContent;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply of get.device.status: every setting of the device in one content. Each block is
 * optional, and blocks that other commands also carry reuse those commands' beans.
 */
@Root(name = "envelope", strict = false)
public class DeviceAllInfoResp {

    /**
     * Body and its error are the only required elements in this reply; a reply without them fails
     * to parse instead of yielding null.
     */
    @Element(name = "body")
    private Body body;

    public Body getBody() {
        return body;
    }

    @Root(name = "body", strict = false)
    public static class Body {
        @Element(name = "error")
        private int error;

        /**
         * Optional, so a failed command whose reply has no content still parses, and getContent
         * then returns null.
         */
        @Element(name = "content", required = false)
        private Content content;

        public int getError() {
            return error;
        }

        public Content getContent() {
            return content;
        }
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * Mirror, rotate and vionoff reuse nested types from request beans, so changing those
         * beans' mappings also changes how this reply is read.
         */
        @Element(name = "mirror", required = false)
        private SetScreenFlipStateContent.Mirror mirror;
        @Element(name = "rotate", required = false)
        private SetScreenFlipStateContent.Rotate rotate;
        @Element(name = "vionoff", required = false)
        private VideoSwitchContent.Vionoff vionoff;
        @Element(name = "tfcard", required = false)
        private TfCard tfCard;
        @Element(name = "info", required = false)
        private DeviceInfoResp.Info info;
        /**
         * Fps and fpsMode are primitives, so when the device leaves them out they read 0, which
         * looks the same as a real 0.
         */
        @Element(name = "fps", required = false)
        private int fps;
        @Element(name = "fpsmode", required = false)
        private int fpsMode;
        @Element(name = "time", required = false)
        private Time time;
        @Element(name = "summertime", required = false)
        private SummerTimeContent.SummerTime summertime;
        @Element(name = "channel", required = false)
        private Channel channel;
        /**
         * Upgrade, version, release time, key and ability values are kept as raw text; nothing
         * here parses them into numbers or dates.
         */
        @Element(name = "upgradestatus", required = false)
        private String upgradeStatus;
        @Element(name = "latestversion", required = false)
        private String latestVersion;
        @Element(name = "latestreleasetime", required = false)
        private String latestReleaseTime;
        @Element(name = "key", required = false)
        private String key;
        @Element(name = "devability", required = false)
        private String devability;
        /**
         * Two blocks have similar names: movedetection maps to MoveDetection here, while the
         * motiondetection element nested under channel maps to MotionDetection.
         */
        @Element(name = "movedetection", required = false)
        private MoveDetection moveDetection;
        @Element(name = "crydetection", required = false)
        private Crydetection crydetection;
        @Element(name = "humandetection", required = false)
        private Humandetection humandetection;
        @Element(name = "humantrace", required = false)
        private HumanTrace humantrace;
        @Element(name = "ledstatus", required = false)
        private LedStatus ledstatus;
        @Element(name = "network", required = false)
        private NetWork netWork;
        @Element(name = "wifiinfo", required = false)
        private WifiInfo wifiInfo;
        @Element(name = "infraredlight", required = false)
        private InfraredLight infraredLight;

        public SetScreenFlipStateContent.Mirror getMirror() {
            return mirror;
        }

        public SetScreenFlipStateContent.Rotate getRotate() {
            return rotate;
        }

        public VideoSwitchContent.Vionoff getVionoff() {
            return vionoff;
        }

        public TfCard getTfCard() {
            return tfCard;
        }

        public DeviceInfoResp.Info getInfo() {
            return info;
        }

        public int getFps() {
            return fps;
        }

        public int getFpsMode() {
            return fpsMode;
        }

        public Time getTime() {
            return time;
        }

        public SummerTimeContent.SummerTime getSummertime() {
            return summertime;
        }

        public Channel getChannel() {
            return channel;
        }

        public String getUpgradeStatus() {
            return upgradeStatus;
        }

        public String getLatestVersion() {
            return latestVersion;
        }

        public String getLatestReleaseTime() {
            return latestReleaseTime;
        }

        public String getKey() {
            return key;
        }

        public String getDevability() {
            return devability;
        }

        public MoveDetection getMoveDetection() {
            return moveDetection;
        }

        public Crydetection getCrydetection() {
            return crydetection;
        }

        public Humandetection getHumandetection() {
            return humandetection;
        }

        public HumanTrace getHumantrace() {
            return humantrace;
        }

        public LedStatus getLedstatus() {
            return ledstatus;
        }

        public NetWork getNetWork() {
            return netWork;
        }

        public WifiInfo getWifiInfo() {
            return wifiInfo;
        }

        public InfraredLight getInfraredLight() {
            return infraredLight;
        }
    }

    /**
     * Same card fields as the get.tfcard.info reply.
     */
    @Root(name = "tfcard", strict = false)
    public static class TfCard {
        /**
         * Formatting is text, while totalSum and freeSum read 0 when absent. A caller computing a
         * used share such as (totalSum - freeSum) / totalSum must therefore guard against totalSum
         * being 0.
         */
        @Element(name = "formatting", required = false)
        private String formatting;
        @Element(name = "datalist", required = false)
        private DataList dataList;
        @Element(name = "totalsum", required = false)
        private int totalSum;
        @Element(name = "freesum", required = false)
        private int freeSum;

        public String getFormatting() {
            return formatting;
        }

        public DataList getDataList() {
            return dataList;
        }

        public int getTotalSum() {
            return totalSum;
        }

        public int getFreeSum() {
            return freeSum;
        }
    }

    @Root(name = "datalist", strict = false)
    public static class DataList {
        /**
         * With inline = true, each data entry sits directly inside datalist with no extra wrapper
         * element. The field starts as an empty ArrayList.
         */
        @ElementList(inline = true, entry = "data", required = false)
        private List<Data> dataList = new ArrayList<>();

        public List<Data> getDataList() {
            return dataList;
        }
    }

    /**
     * Adds no fields; all of its element mappings come from TfCardInfoResp.Data.
     */
    public static class Data extends TfCardInfoResp.Data {
    }

    @Root(name = "time", strict = false)
    public static class Time {
        /**
         * Read-side counterpart of the time request block; its dstset here is the full Dstset
         * below with flag, rule and moments, not the empty request type.
         */
        @Element(name = "timezone", required = false)
        private String timeZone;
        @Element(name = "datetime", required = false)
        private String datetime;
        @Element(name = "dstset", required = false)
        private Dstset dstset;

        public String getTimeZone() {
            return timeZone;
        }

        public String getDatetime() {
            return datetime;
        }

        public Dstset getDstset() {
            return dstset;
        }
    }

    @Root(name = "dstset", strict = false)
    public static class Dstset {
        /**
         * Enabled is primitive, so a missing element reads as false rather than null.
         */
        @Element(name = "enabled", required = false)
        private boolean enabled;
        @Element(name = "type", required = false)
        private Type type;
        @Element(name = "start", required = false)
        private Start start;
        @Element(name = "end", required = false)
        private End end;

        public boolean isEnabled() {
            return enabled;
        }

        public Type getType() {
            return type;
        }

        public Start getStart() {
            return start;
        }

        public End getEnd() {
            return end;
        }
    }

    /**
     * The daylight-saving rule in use and the list of rules the device supports.
     */
    @Root(name = "type", strict = false)
    public static class Type {
        @Element(name = "value", required = false)
        private String value;
        /**
         * Supported is kept as a single string; nothing here splits it into separate rules.
         */
        @Element(name = "supported", required = false)
        private String supported;

        public String getValue() {
            return value;
        }

        public String getSupported() {
            return supported;
        }
    }

    /**
     * Has no element name of its own; the name comes from the start and end fields of Dstset. Each
     * int reads 0 when absent, so a moment that sends only month and hour leaves year, day, week
     * and minute at 0.
     */
    @Root(strict = false)
    public static class Moment {
        @Element(name = "year", required = false)
        private int year;
        @Element(name = "month", required = false)
        private int month;
        @Element(name = "day", required = false)
        private int day;
        @Element(name = "week", required = false)
        private int week;
        @Element(name = "hour", required = false)
        private int hour;
        @Element(name = "minute", required = false)
        private int minute;

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        public int getWeek() {
            return week;
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }
    }

    /**
     * Start and End add nothing to Moment; they only give the two Dstset fields distinct types.
     */
    public static class Start extends Moment {
    }

    public static class End extends Moment {
    }

    @Root(name = "channel", strict = false)
    public static class Channel {
        /**
         * Id reads 0 when the element is missing, which cannot be told apart from a channel whose
         * id is 0.
         */
        @Element(name = "id", required = false)
        private int id;
        @Element(name = "motiondetection", required = false)
        private MotionDetection motionDetection;
        @Element(name = "recordconfig", required = false)
        private RecordConfig recordconfig;

        public int getId() {
            return id;
        }

        public MotionDetection getMotionDetection() {
            return motionDetection;
        }

        public RecordConfig getRecordconfig() {
            return recordconfig;
        }
    }

    /**
     * The get.motiondetection.info block plus the siren and alarm-light flags that the set command
     * sends.
     */
    public static class MotionDetection extends GetMotionDetectionResp.MotionDetection {
        /**
         * These flags are Boolean wrappers, so null means the device did not send the flag, while
         * false means it sent false.
         */
        @Element(name = "whistle_enabled", required = false)
        private Boolean whistleEnable;
        @Element(name = "alarmlight_enabled", required = false)
        private Boolean alarmLightEnable;

        public Boolean getWhistleEnable() {
            return whistleEnable;
        }

        public Boolean getAlarmLightEnable() {
            return alarmLightEnable;
        }
    }

    @Root(name = "recordconfig", strict = false)
    public static class RecordConfig {
        @Element(name = "recordcontrol", required = false)
        private String recordcontrol;
        @Element(name = "schedule", required = false)
        private Schedule schedule;

        public String getRecordcontrol() {
            return recordcontrol;
        }

        public Schedule getSchedule() {
            return schedule;
        }
    }

    @Root(name = "schedule", strict = false)
    public static class Schedule {
        /**
         * Same day-by-day layout as the alarm request schedule, but every day and its time are
         * optional and read through getters; days the device omits are null.
         */
        @Element(name = "monday", required = false)
        private Monday monday;
        @Element(name = "tuesday", required = false)
        private Tuesday tuesday;
        @Element(name = "wednesday", required = false)
        private Wednesday wednesday;
        @Element(name = "thursday", required = false)
        private Thursday thursday;
        @Element(name = "friday", required = false)
        private Friday friday;
        @Element(name = "saturday", required = false)
        private Saturday saturday;
        @Element(name = "sunday", required = false)
        private Sunday sunday;

        public Monday getMonday() {
            return monday;
        }

        public Tuesday getTuesday() {
            return tuesday;
        }

        public Wednesday getWednesday() {
            return wednesday;
        }

        public Thursday getThursday() {
            return thursday;
        }

        public Friday getFriday() {
            return friday;
        }

        public Saturday getSaturday() {
            return saturday;
        }

        public Sunday getSunday() {
            return sunday;
        }
    }

    /**
     * One day of the schedule; the weekday classes below differ only in their element name.
     */
    @Root(strict = false)
    public static class Day {
        /**
         * Time uses VideoTime, a subclass of VideoProgramResp.VideoTime, so its child elements
         * follow that class's mapping.
         */
        @Element(name = "time", required = false)
        private VideoTime time;

        public VideoTime getTime() {
            return time;
        }
    }

    public static class Monday extends Day {
    }

    public static class Tuesday extends Day {
    }

    public static class Wednesday extends Day {
    }

    public static class Thursday extends Day {
    }

    public static class Friday extends Day {
    }

    public static class Saturday extends Day {
    }

    public static class Sunday extends Day {
    }

    /**
     * Adds no fields; its mappings come from VideoProgramResp.VideoTime.
     */
    public static class VideoTime extends VideoProgramResp.VideoTime {
    }

    @Root(name = "movedetection", strict = false)
    public static class MoveDetection {
        /**
         * Primitive flag: an absent enabled element reads as false.
         */
        @Element(name = "enabled", required = false)
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * Adds no fields; it reads the same elements as SetCryingDetectionContent.Crydetection.
     */
    public static class Crydetection extends SetCryingDetectionContent.Crydetection {
    }

    @Root(name = "humandetection", strict = false)
    public static class Humandetection {
        /**
         * Enabled is primitive and reads false when absent, while the two alarm flags are Boolean,
         * so only those flags can show a missing element as null.
         */
        @Element(name = "enabled", required = false)
        private boolean enabled;
        @Element(name = "whistle_enabled", required = false)
        private Boolean whistleEnable;
        @Element(name = "alarmlight_enabled", required = false)
        private Boolean alarmLightEnable;

        public boolean isEnabled() {
            return enabled;
        }

        public Boolean getWhistleEnable() {
            return whistleEnable;
        }

        public Boolean getAlarmLightEnable() {
            return alarmLightEnable;
        }
    }

    @Root(name = "humantrace", strict = false)
    public static class HumanTrace {
        /**
         * Primitive flag: an absent enabled element reads as false.
         */
        @Element(name = "enabled", required = false)
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * "led_on" or "led_off".
     */
    @Root(name = "ledstatus", strict = false)
    public static class LedStatus {
        /**
         * Kept as raw text with no enum mapping, so callers compare the exact strings.
         */
        @Element(name = "value", required = false)
        private String value;

        public String getValue() {
            return value;
        }
    }

    /**
     * The same fields as the network config block; idhcp is read as text.
     */
    @Root(name = "network", strict = false)
    public static class NetWork {
        /**
         * Address, mask and gateway are kept as strings with no address validation, so any text
         * the device sends is passed through unchanged.
         */
        @Element(name = "idhcp", required = false)
        private String dhcp;
        @Element(name = "address", required = false)
        private String address;
        @Element(name = "submask", required = false)
        private String subMask;
        @Element(name = "gateway", required = false)
        private String gateWay;

        public String getDhcp() {
            return dhcp;
        }

        public String getAddress() {
            return address;
        }

        public String getSubMask() {
            return subMask;
        }

        public String getGateWay() {
            return gateWay;
        }
    }

    @Root(name = "wifiinfo", strict = false)
    public static class WifiInfo {
        @Element(name = "ssid", required = false)
        private String ssid;
        /**
         * Rssi is kept as text; parse it before any numeric comparison, for example turning "-60"
         * into -60.
         */
        @Element(name = "rssi", required = false)
        private String rssi;

        public String getSsid() {
            return ssid;
        }

        public String getRssi() {
            return rssi;
        }
    }

    /**
     * Infrared light mode: "on", "off" or "auto".
     */
    @Root(name = "infraredlight", strict = false)
    public static class InfraredLight {
        /**
         * The mode is raw text; no mapping to constants happens here, so callers compare the
         * string directly.
         */
        @Element(name = "mode", required = false)
        private String mode;

        public String getMode() {
            return mode;
        }
    }
}
