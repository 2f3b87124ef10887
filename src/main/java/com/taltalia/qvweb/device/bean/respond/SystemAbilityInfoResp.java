/*
 * Maps an XML envelope describing what a device supports into a tree of nested beans using the
 * Simple XML framework. Reading starts at the envelope root, whose required body carries an int
 * error code and an optional content element. Content leads through system and ability to eight
 * optional sections: masks, snapshots, talk codecs, alarm links, time, RTSP, recording and alarms.
 * Every class is marked non-strict, so elements with no matching field are skipped instead of
 * failing the read. Below body every element is optional, so any getter on the path may return
 * null and callers must check each level before going deeper.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Document root. When reading, the Persister creates it through the no-arg constructor and then
 * fills body; the one-argument constructor builds a response directly from a Body.
 */
@Root(name = "envelope", strict = false)
public class SystemAbilityInfoResp {

    /**
     * Required, and with no name given it is matched by the field name body; an envelope without a
     * body element makes reading throw rather than leaving the field null.
     */
    @Element
    private Body body;

    /**
     * Simple XML instantiates each bean through its no-arg constructor, since no constructor here
     * has annotated parameters; removing this one, or a nested class's, breaks reading of that
     * element.
     */
    public SystemAbilityInfoResp() {
    }

    public SystemAbilityInfoResp(Body body) {
        this.body = body;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    /**
     * Status wrapper: error must always be present, while content may be missing, and then
     * getContent returns null.
     */
    @Root(name = "body", strict = false)
    public static class Body {
        /**
         * Primitive and required: a missing or non-numeric error element makes the whole read
         * fail. There is no null state, so a Body from the no-arg constructor reports 0.
         */
        @Element(name = "error")
        private int error;

        /**
         * Optional; when the device omits content the field stays null, so check it before calling
         * getSystem.
         */
        @Element(required = false)
        private Content content;

        public Body() {
        }

        public Body(int error, Content content) {
            this.error = error;
            this.content = content;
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
    }

    /**
     * Single-child link on the path body, content, system, ability; it adds no data of its own,
     * and a missing system element leaves getSystem null.
     */
    @Root(name = "content", strict = false)
    public static class Content {
        @Element(required = false)
        private System system;

        public Content() {
        }

        public Content(System system) {
            this.system = system;
        }

        public System getSystem() {
            return system;
        }

        public void setSystem(System system) {
            this.system = system;
        }
    }

    /**
     * Inside SystemAbilityInfoResp the simple name System refers to this nested type, not
     * java.lang.System, so the platform class must be written fully qualified anywhere in this
     * file.
     */
    @Root(name = "system", strict = false)
    public static class System {
        /**
         * Matched by the field name ability; when absent, every capability below it is unavailable
         * and getAbility returns null.
         */
        @Element(required = false)
        private Ability ability;

        public System() {
        }

        public System(Ability ability) {
            this.ability = ability;
        }

        public Ability getAbility() {
            return ability;
        }

        public void setAbility(Ability ability) {
            this.ability = ability;
        }
    }

    /**
     * Groups the capability sections. Each field is optional and independent of the others, so a
     * device may send any subset and the sections it leaves out stay null.
     */
    @Root(name = "ability", strict = false)
    public static class Ability {
        @Element(required = false)
        private Optional optional;

        @Element(required = false)
        private Snap snap;

        @Element(required = false)
        private Talk talk;

        /**
         * The explicit name is needed because matching is case-sensitive: without it Simple would
         * look for an element called alarmLink, and a device's alarmlink section would always read
         * as null.
         */
        @Element(name = "alarmlink", required = false)
        private AlarmLink alarmLink;

        @Element(required = false)
        private Time time;

        @Element(required = false)
        private Rtsp rtsp;

        @Element(required = false)
        private Record record;

        @Element(required = false)
        private Alarm alarm;

        public Ability() {
        }

        /**
         * Arguments follow the field declaration order and are stored as given, nulls included;
         * nothing is checked or copied.
         */
        public Ability(Optional optional, Snap snap, Talk talk, AlarmLink alarmLink, Time time, Rtsp rtsp, Record record, Alarm alarm) {
            this.optional = optional;
            this.snap = snap;
            this.talk = talk;
            this.alarmLink = alarmLink;
            this.time = time;
            this.rtsp = rtsp;
            this.record = record;
            this.alarm = alarm;
        }

        public Optional getOptional() {
            return optional;
        }

        public void setOptional(Optional optional) {
            this.optional = optional;
        }

        public Snap getSnap() {
            return snap;
        }

        public void setSnap(Snap snap) {
            this.snap = snap;
        }

        public Talk getTalk() {
            return talk;
        }

        public void setTalk(Talk talk) {
            this.talk = talk;
        }

        public AlarmLink getAlarmLink() {
            return alarmLink;
        }

        public void setAlarmLink(AlarmLink alarmLink) {
            this.alarmLink = alarmLink;
        }

        public Time getTime() {
            return time;
        }

        public void setTime(Time time) {
            this.time = time;
        }

        public Rtsp getRtsp() {
            return rtsp;
        }

        public void setRtsp(Rtsp rtsp) {
            this.rtsp = rtsp;
        }

        public Record getRecord() {
            return record;
        }

        public void setRecord(Record record) {
            this.record = record;
        }

        public Alarm getAlarm() {
            return alarm;
        }

        public void setAlarm(Alarm alarm) {
            this.alarm = alarm;
        }
    }

    /**
     * Holds the numbered mask groups; with no names in the annotations, the elements are matched
     * by the field names mask_0, mask_3 and mask_4, underscores included.
     */
    @Root(name = "optional", strict = false)
    public static class Optional {
        @Element(required = false)
        private Mask_3 mask_3;

        @Element(required = false)
        private Mask_4 mask_4;

        @Element(required = false)
        private Mask_0 mask_0;

        public Optional() {
        }

        /**
         * Sets only mask_0; mask_3 and mask_4 stay null.
         */
        public Optional(Mask_0 mask_0) {
            this.mask_0 = mask_0;
        }

        public Mask_0 getMask_0() {
            return mask_0;
        }

        public void setMask_0(Mask_0 mask_0) {
            this.mask_0 = mask_0;
        }

        public Mask_3 getMask_3() {
            return mask_3;
        }

        public void setMask_3(Mask_3 mask_3) {
            this.mask_3 = mask_3;
        }
    }

    /**
     * Each child element is one capability flag kept as raw text, with no conversion, so callers
     * compare the strings themselves. A flag the device does not send stays null rather than
     * taking a default. No constructor is declared, so the implicit no-arg one is what reading
     * uses.
     */
    @Root(name = "mask_0", strict = false)
    public static class Mask_0 {
        /**
         * The name attribute maps each underscored XML tag to a camel-case field; a field renamed
         * without its annotation name keeps parsing the same tag.
         */
        @Element(name = "ability_abnormal", required = false)
        private String abilityAbnormal;

        @Element(name = "ability_automatic_ip", required = false)
        private String abilityAutomaticIp;

        @Element(name = "ability_cloud_upgrade", required = false)
        private String abilityCloudUpgrade;

        @Element(name = "ability_ptz_preset", required = false)
        private String abilityPtzPreset;

        @Element(name = "ability_ptz", required = false)
        private String abilityPtz;

        @Element(name = "ability_https", required = false)
        private String abilityHttps;

        @Element(name = "ability_snap", required = false)
        private String abilitySnap;

        @Element(name = "ability_rtsp", required = false)
        private String abilityRtsp;

        @Element(name = "ability_cloud", required = false)
        private String abilityCloud;

        @Element(name = "ability_ntp", required = false)
        private String abilityNtp;

        @Element(name = "ability_wifi", required = false)
        private String abilityWifi;

        /**
         * The tag ability_cloudstorage has no separator before storage while the field name has a
         * capital S; only the explicit name links the two.
         */
        @Element(name = "ability_cloudstorage", required = false)
        private String abilityCloudStorage;

        public String getAbilityWifi() {
            return abilityWifi;
        }

        public void setAbilityWifi(String abilityWifi) {
            this.abilityWifi = abilityWifi;
        }

        public String getAbilityNtp() {
            return abilityNtp;
        }

        public void setAbilityNtp(String abilityNtp) {
            this.abilityNtp = abilityNtp;
        }

        public String getAbilityCloud() {
            return abilityCloud;
        }

        public void setAbilityCloud(String abilityCloud) {
            this.abilityCloud = abilityCloud;
        }

        public String getAbilityRtsp() {
            return abilityRtsp;
        }

        public void setAbilityRtsp(String abilityRtsp) {
            this.abilityRtsp = abilityRtsp;
        }

        public String getAbilityCloudStorage() {
            return abilityCloudStorage;
        }

        public void setAbilityCloudStorage(String abilityCloudStorage) {
            this.abilityCloudStorage = abilityCloudStorage;
        }

        public String getAbilitySnap() {
            return abilitySnap;
        }

        public void setAbilitySnap(String abilitySnap) {
            this.abilitySnap = abilitySnap;
        }

        public String getAbilityHttps() {
            return abilityHttps;
        }

        public void setAbilityHttps(String abilityHttps) {
            this.abilityHttps = abilityHttps;
        }

        public String getAbilityPtz() {
            return abilityPtz;
        }

        public void setAbilityPtz(String abilityPtz) {
            this.abilityPtz = abilityPtz;
        }
        public String getAbilityAbnormal() {
            return abilityAbnormal;
        }

        public void setAbilityAbnormal(String abilityAbnormal) {
            this.abilityAbnormal = abilityAbnormal;
        }

        public String getAbilityAutomaticIp() {
            return abilityAutomaticIp;
        }

        public void setAbilityAutomaticIp(String abilityAutomaticIp) {
            this.abilityAutomaticIp = abilityAutomaticIp;
        }

        public String getAbilityCloudUpgrade() {
            return abilityCloudUpgrade;
        }

        public void setAbilityCloudUpgrade(String abilityCloudUpgrade) {
            this.abilityCloudUpgrade = abilityCloudUpgrade;
        }

        public String getAbilityPtzPreset() {
            return abilityPtzPreset;
        }

        public void setAbilityPtzPreset(String abilityPtzPreset) {
            this.abilityPtzPreset = abilityPtzPreset;
        }

    }

    @Root(name = "mask_3", strict = false)
    public static class Mask_3 {
        /**
         * Here the field names equal the tags, so the name attributes repeat them; renaming a
         * field is safe only while the annotation name stays unchanged.
         */
        @Element(name = "ability_zerochannelpreview", required = false)
        private String ability_zerochannelpreview;

        @Element(name = "ability_backward", required = false)
        private String ability_backward;

        public String getAbility_zerochannelpreview() {
            return ability_zerochannelpreview;
        }

        public void setAbility_zerochannelpreview(String ability_zerochannelpreview) {
            this.ability_zerochannelpreview = ability_zerochannelpreview;
        }

        public String getAbility_backward() {
            return ability_backward;
        }

        public void setAbility_backward(String ability_backward) {
            this.ability_backward = ability_backward;
        }
    }

    /**
     * Declares no fields: reading a mask_4 element yields an empty instance, and any children it
     * has are ignored because strict is false.
     */
    @Root(name = "mask_4", strict = false)
    public static class Mask_4 {
    }

    /**
     * Path ability, snap, typemask, trigger; each level is optional, so a missing level leaves
     * everything below it null.
     */
    @Root(name = "snap", strict = false)
    public static class Snap {
        /**
         * Named explicitly because the field is typeMask while the tag is the lower-case typemask.
         */
        @Element(name = "typemask", required = false)
        private TypeMask typeMask;

        public Snap() {
        }

        public Snap(TypeMask typeMask) {
            this.typeMask = typeMask;
        }

        public TypeMask getTypeMask() {
            return typeMask;
        }

        public void setTypeMask(TypeMask typeMask) {
            this.typeMask = typeMask;
        }
    }

    @Root(name = "typemask", strict = false)
    public static class TypeMask {
        /**
         * Trigger flag kept as raw text; null when the element is absent.
         */
        @Element(name = "trigger", required = false)
        private String trigger;

        public TypeMask() {
        }

        public TypeMask(String trigger) {
            this.trigger = trigger;
        }

        public String getTrigger() {
            return trigger;
        }

        public void setTrigger(String trigger) {
            this.trigger = trigger;
        }
    }

    /**
     * talkin and talkout are plain text, while the two mask elements hold per-codec entries for
     * each direction. Identical tag names inside TalkInMask and TalkOutMask are told apart only by
     * the parent element they sit under.
     */
    @Root(name = "talk", strict = false)
    public static class Talk {
        /**
         * All four fields need explicit names because the tags are lower case and the fields camel
         * case.
         */
        @Element(name = "talkin", required = false)
        private String talkIn;

        @Element(name = "talkout", required = false)
        private String talkOut;

        @Element(name = "talkinmask", required = false)
        private TalkInMask talkInMask;

        @Element(name = "talkoutmask", required = false)
        private TalkOutMask talkOutMask;

        public Talk() {
        }

        public Talk(String talkIn, String talkOut, TalkInMask talkInMask, TalkOutMask talkOutMask) {
            this.talkIn = talkIn;
            this.talkOut = talkOut;
            this.talkInMask = talkInMask;
            this.talkOutMask = talkOutMask;
        }

        public String getTalkIn() {
            return talkIn;
        }

        public void setTalkIn(String talkIn) {
            this.talkIn = talkIn;
        }

        public String getTalkOut() {
            return talkOut;
        }

        public void setTalkOut(String talkOut) {
            this.talkOut = talkOut;
        }

        public TalkInMask getTalkInMask() {
            return talkInMask;
        }

        public void setTalkInMask(TalkInMask talkInMask) {
            this.talkInMask = talkInMask;
        }

        public TalkOutMask getTalkOutMask() {
            return talkOutMask;
        }

        public void setTalkOutMask(TalkOutMask talkOutMask) {
            this.talkOutMask = talkOutMask;
        }
    }

    @Root(name = "talkinmask", strict = false)
    public static class TalkInMask {
        /**
         * The g711a element is stored in the field g771a and read through getG771a and setG771a;
         * matching follows the annotation name, so renaming the field does not change parsing.
         */
        @Element(name = "g711a", required = false)
        private String g771a;

        @Element(name = "pcm8k16b", required = false)
        private String pcm8k16b;

        @Element(name = "g711u", required = false)
        private String g711u;

        public TalkInMask() {
        }

        /**
         * Arguments are taken in the order g771a, pcm8k16b, g711u, which is the field order, not
         * alphabetical order.
         */
        public TalkInMask(String g771a, String pcm8k16b, String g711u) {
            this.g771a = g771a;
            this.pcm8k16b = pcm8k16b;
            this.g711u = g711u;
        }

        public String getG771a() {
            return g771a;
        }

        public void setG771a(String g771a) {
            this.g771a = g771a;
        }

        public String getPcm8k16b() {
            return pcm8k16b;
        }

        public void setPcm8k16b(String pcm8k16b) {
            this.pcm8k16b = pcm8k16b;
        }

        public String getG711u() {
            return g711u;
        }

        public void setG711u(String g711u) {
            this.g711u = g711u;
        }
    }


    /**
     * Mirrors TalkInMask field for field, including the g771a field for the g711a element. The two
     * are separate types, so an edit to one must be repeated in the other if both directions are
     * to stay alike.
     */
    @Root(name = "talkoutmask", strict = false)
    public static class TalkOutMask {
        @Element(name = "g711a", required = false)
        private String g771a;

        @Element(name = "pcm8k16b", required = false)
        private String pcm8k16b;

        @Element(name = "g711u", required = false)
        private String g711u;

        public TalkOutMask() {
        }

        public TalkOutMask(String g771a, String pcm8k16b, String g711u) {
            this.g771a = g771a;
            this.pcm8k16b = pcm8k16b;
            this.g711u = g711u;
        }

        public String getG771a() {
            return g771a;
        }

        public void setG771a(String g771a) {
            this.g771a = g771a;
        }

        public String getPcm8k16b() {
            return pcm8k16b;
        }

        public void setPcm8k16b(String pcm8k16b) {
            this.pcm8k16b = pcm8k16b;
        }

        public String getG711u() {
            return g711u;
        }

        public void setG711u(String g711u) {
            this.g711u = g711u;
        }
    }

    /**
     * Path ability, alarmlink, actionmask; the camel-case field needs the explicit lower-case name
     * to match.
     */
    @Root(name = "alarmlink", strict = false)
    public static class AlarmLink {
        @Element(name = "actionmask", required = false)
        private ActionMask actionMask;

        public AlarmLink() {
        }

        public AlarmLink(ActionMask actionMask) {
            this.actionMask = actionMask;
        }

        public ActionMask getActionMask() {
            return actionMask;
        }

        public void setActionMask(ActionMask actionMask) {
            this.actionMask = actionMask;
        }
    }

    /**
     * Each child is raw text for one linked action. Its snap tag is a plain string here, unlike
     * Ability's snap, which is a nested Snap bean, so the same tag name maps to different types
     * depending on the parent.
     */
    @Root(name = "actionmask", strict = false)
    public static class ActionMask {

        @Element(name = "snap", required = false)
        private String snap;

        @Element(name = "alarmout", required = false)
        private String alarmOut;

        @Element(name = "smartlight", required = false)
        private String smartLight;

        public ActionMask() {
        }

        /**
         * Sets only snap; alarmOut and smartLight stay null until their setters are called.
         */
        public ActionMask(String snap) {
            this.snap = snap;
        }

        public String getSnap() {
            return snap;
        }

        public void setSnap(String snap) {
            this.snap = snap;
        }

        public String getAlarmOut() {
            return alarmOut;
        }

        public void setAlarmOut(String alarmOut) {
            this.alarmOut = alarmOut;
        }

        public String getSmartLight() {
            return smartLight;
        }

        public void setSmartLight(String smartLight) {
            this.smartLight = smartLight;
        }

    }

    /**
     * Path time, suptimeadjust, ntp. This ntp string is read independently of Mask_0's ability_ntp
     * flag, and the two may differ or be absent separately.
     */
    @Root(name = "time", strict = false)
    public static class Time {
        @Element(name = "suptimeadjust", required = false)
        private SupTimeAdjust supTimeAdjust;

        public Time() {
        }

        public Time(SupTimeAdjust supTimeAdjust) {
            this.supTimeAdjust = supTimeAdjust;
        }

        public SupTimeAdjust getSupTimeAdjust() {
            return supTimeAdjust;
        }

        public void setSupTimeAdjust(SupTimeAdjust supTimeAdjust) {
            this.supTimeAdjust = supTimeAdjust;
        }
    }

    @Root(name = "suptimeadjust", strict = false)
    public static class SupTimeAdjust {
        /**
         * Raw text; null when the device sends suptimeadjust without an ntp child.
         */
        @Element(name = "ntp", required = false)
        private String ntp;

        public SupTimeAdjust() {
        }

        public SupTimeAdjust(String ntp) {
            this.ntp = ntp;
        }

        public String getNtp() {
            return ntp;
        }

        public void setNtp(String ntp) {
            this.ntp = ntp;
        }
    }

    /**
     * One optional child, preview, kept as raw text.
     */
    @Root(name = "rtsp", strict = false)
    public static class Rtsp {
        @Element(name = "preview", required = false)
        private String preview;

        public Rtsp() {
        }

        public Rtsp(String preview) {
            this.preview = preview;
        }

        public String getPreview() {
            return preview;
        }

        public void setPreview(String preview) {
            this.preview = preview;
        }
    }

    /**
     * Four optional children: supportcardrecord is plain text, and the other three are nested
     * beans with one text field each.
     */
    @Root(name = "record", strict = false)
    public static class Record {
        @Element(name = "supportcardrecord", required = false)
        private String supportCardRecord;

        @Element(name = "recstreamtype", required = false)
        private RecStreamType recStreamType;

        @Element(name = "eventgroup", required = false)
        private EventGroup eventGroup;

        @Element(name = "eventvideotype", required = false)
        private EventVideoType eventVideoType;

        public Record() {
        }

        /**
         * Omits recStreamType, which stays null until setRecStreamType is called.
         */
        public Record(String supportCardRecord, EventGroup eventGroup, EventVideoType eventVideoType) {
            this.supportCardRecord = supportCardRecord;
            this.eventGroup = eventGroup;
            this.eventVideoType = eventVideoType;
        }

        public String getSupportCardRecord() {
            return supportCardRecord;
        }

        public void setSupportCardRecord(String supportCardRecord) {
            this.supportCardRecord = supportCardRecord;
        }

        public RecStreamType getRecStreamType() {
            return recStreamType;
        }

        public void setRecStreamType(RecStreamType recStreamType) {
            this.recStreamType = recStreamType;
        }

        public EventGroup getEventGroup() {
            return eventGroup;
        }

        public void setEventGroup(EventGroup eventGroup) {
            this.eventGroup = eventGroup;
        }

        public EventVideoType getEventVideoType() {
            return eventVideoType;
        }

        public void setEventVideoType(EventVideoType eventVideoType) {
            this.eventVideoType = eventVideoType;
        }
    }

    @Root(name = "recstreamtype", strict = false)
    public static class RecStreamType {

        /**
         * The field keeps the underscored tag name ability_mutex as it is; its getter and setter
         * follow that spelling.
         */
        @Element(name = "ability_mutex", required = false)
        private String ability_mutex;

        public RecStreamType() {
        }

        public RecStreamType(String ability_mutex) {
            this.ability_mutex = ability_mutex;
        }

        public String getAbility_mutex() {
            return ability_mutex;
        }

        public void setAbility_mutex(String ability_mutex) {
            this.ability_mutex = ability_mutex;
        }
    }

    /**
     * Holds a motiondetection value, as EventVideoType and AlarmAbility also do; which field a
     * value lands in depends only on the parent element (eventgroup, eventvideotype or
     * alarmability), and each copy is read on its own.
     */
    @Root(name = "eventgroup", strict = false)
    public static class EventGroup {
        @Element(name = "motiondetection", required = false)
        private String motionDetection;

        public EventGroup() {
        }

        public EventGroup(String motionDetection) {
            this.motionDetection = motionDetection;
        }

        public String getMotionDetection() {
            return motionDetection;
        }

        public void setMotionDetection(String motionDetection) {
            this.motionDetection = motionDetection;
        }
    }

    /**
     * Same shape as EventGroup, but under the eventvideotype tag; the two values are never merged
     * or compared here.
     */
    @Root(name = "eventvideotype", strict = false)
    public static class EventVideoType {
        @Element(name = "motiondetection", required = false)
        private String motionDetection;

        public EventVideoType() {
        }

        public EventVideoType(String motionDetection) {
            this.motionDetection = motionDetection;
        }

        public String getMotionDetection() {
            return motionDetection;
        }

        public void setMotionDetection(String motionDetection) {
            this.motionDetection = motionDetection;
        }
    }

    /**
     * Path ability, alarm, alarmability; each level is optional and null when absent.
     */
    @Root(name = "alarm", strict = false)
    public static class Alarm {
        @Element(name = "alarmability", required = false)
        private AlarmAbility alarmAbility;

        public Alarm() {
        }

        public Alarm(AlarmAbility alarmAbility) {
            this.alarmAbility = alarmAbility;
        }

        public AlarmAbility getAlarmAbility() {
            return alarmAbility;
        }

        public void setAlarmAbility(AlarmAbility alarmAbility) {
            this.alarmAbility = alarmAbility;
        }
    }

    @Root(name = "alarmability", strict = false)
    public static class AlarmAbility {
        /**
         * Both flags are raw text. motiondetection here is read separately from the copies under
         * record.
         */
        @Element(name = "motiondetection", required = false)
        private String motionDetection;

        @Element(name = "alarmin", required = false)
        private String alarmIn;

        public AlarmAbility() {
        }

        /**
         * Sets only motionDetection; alarmIn stays null until setAlarmIn is called.
         */
        public AlarmAbility(String motionDetection) {
            this.motionDetection = motionDetection;
        }

        public String getMotionDetection() {
            return motionDetection;
        }

        public void setMotionDetection(String motionDetection) {
            this.motionDetection = motionDetection;
        }

        public String getAlarmIn() {
            return alarmIn;
        }

        public void setAlarmIn(String alarmIn) {
            this.alarmIn = alarmIn;
        }
    }
}
