/*
 * Maps a device's system-ability XML reply onto a tree of nested classes using Simple XML. The
 * path runs from envelope to Body, Content, System and Ability, and Ability branches into optional
 * feature areas: snapshots, talk codecs, alarm links, time sync, RTSP, recording and alarms.
 * Nearly every element is optional and every root is non-strict, so a device that reports only
 * some features still parses; absent branches stay null and unknown tags are ignored. Leaf
 * capability values stay as raw strings that nothing here interprets, so callers must null-check
 * each level while walking from getBody down to a leaf.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class HsGetSystemAbilityResp {

    /**
     * Body is required, so an envelope without a body element makes deserialization throw.
     */
    @Element
    private Body body;

    public HsGetSystemAbilityResp() {
    }

    /**
     * Builds the same tree shape the parser produces, starting from an already assembled Body.
     */
    public HsGetSystemAbilityResp(Body body) {
        this.body = body;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    @Root(name = "body", strict = false)
    public static class Body {

        /**
         * The error element is required and primitive. A reply without it fails to deserialize
         * instead of reading as 0.
         */
        @Element(name = "error")
        private int error;
        /**
         * Unlike error, content may be absent, which leaves this field null. Callers reading
         * abilities need a null check here before going deeper.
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
     * A single wrapper whose only child is the sys element; without that element getSystem returns
     * null.
     */
    @Root(name = "content", strict = false)
    public static class Content {

        /**
         * The element name comes from this annotation, so the child is read from sys. The System
         * class's own root name matters only if that class is written or read as a document root.
         */
        @Element(name = "sys", required = false)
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
     * Inside HsGetSystemAbilityResp this nested System hides java.lang.System. Code added to this
     * file that needs the platform class must write java.lang.System in full.
     */
    @Root(name = "system", strict = false)
    public static class System {

        /**
         * The field name supplies the element name, so the child is matched as ability. If it is
         * absent, there is no capability data at all.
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
     * Groups eight feature branches. Each branch is independent and optional, so any subset may be
     * present and the rest stay null.
     */
    @Root(name = "ability", strict = false)
    public static class Ability {
        /**
         * Read from the option element, not from the "optional" name on the Optional class,
         * because this field annotation sets the element name.
         */
        @Element(name = "option", required = false)
        private Optional optional;
        /**
         * The snap, talk, time, rtsp, record and alarm fields need no explicit name, because their
         * lowercase field names already match the tags.
         */
        @Element(required = false)
        private Snap snap;
        @Element(required = false)
        private Talk talk;
        /**
         * Tag matching is case-sensitive, so the field name alarmLink would not match the
         * lowercase alarmlink tag; the name is therefore given in the annotation.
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
         * Takes the branches in the same order as the fields. Any argument may be null, which
         * matches a device that omits that feature.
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

        /**
         * Getters return the stored reference itself, so changes made through a returned branch
         * also show up in this Ability.
         */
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
     * Holds only the mask child; an option element without a mask leaves getMask returning null.
     */
    @Root(name = "optional", strict = false)
    public static class Optional {

        @Element(required = false)
        private Mask mask;

        public Optional() {
        }

        public Optional(Mask mask) {
            this.mask = mask;
        }

        public Mask getMask() {
            return mask;
        }

        public void setMask(Mask mask) {
            this.mask = mask;
        }
    }

    /**
     * A flat set of per-feature flags. Each is read as text from its own ability_ element and left
     * null when the device omits it; nothing here converts it to a number or boolean.
     */
    @Root(name = "mask", strict = false)
    public static class Mask {

        /**
         * Snake_case tags such as ability_ntp cannot match the camel-cased field names, so every
         * flag here gives its tag in the annotation.
         */
        @Element(name = "ability_ntp", required = false)
        private String abilityNtp;
        @Element(name = "ability_cloud", required = false)
        private String abilityCloud;
        @Element(name = "ability_rtsp", required = false)
        private String abilityRtsp;
        @Element(name = "ability_cloudstorage", required = false)
        private String abilityCloudStorage;
        @Element(name = "ability_snap", required = false)
        private String abilitySnap;
        @Element(name = "ability_https", required = false)
        private String abilityHttps;
        @Element(name = "ability_ptz", required = false)
        private String abilityPtz;
        @Element(name = "ability_abnormal", required = false)
        private String abilityAbnormal;
        @Element(name = "ability_automatic_ip", required = false)
        private String abilityAutomaticIp;
        @Element(name = "ability_cloud_upgrade", required = false)
        private String abilityCloudUpgrade;
        @Element(name = "ability_ptz_preset", required = false)
        private String abilityPtzPreset;
        /**
         * ability_wifi is read like every other flag. Its accessors come first in the class, but
         * member order has no effect on parsing; only the tag names do.
         */
        @Element(name = "ability_wifi", required = false)
        private String abilityWifi;



        /**
         * This is the only constructor, so instances built in code must be filled through the
         * setters.
         */
        public Mask() {
        }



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

    /**
     * Carries the same optional ability_ text flags as Mask, plus zerochannelpreview, under a msk3
     * root name. Each flag stays null when its element is absent.
     */
    @Root(name = "msk3", strict = false)
    public static class Mask3 {

        @Element(name = "ability_ntp", required = false)
        private String abilityNtp;
        @Element(name = "ability_cloud", required = false)
        private String abilityCloud;
        @Element(name = "ability_rtsp", required = false)
        private String abilityRtsp;
        @Element(name = "ability_cloudstorage", required = false)
        private String abilityCloudStorage;
        @Element(name = "ability_snap", required = false)
        private String abilitySnap;
        @Element(name = "ability_https", required = false)
        private String abilityHttps;
        @Element(name = "ability_ptz", required = false)
        private String abilityPtz;
        @Element(name = "ability_abnormal", required = false)
        private String abilityAbnormal;
        @Element(name = "ability_automatic_ip", required = false)
        private String abilityAutomaticIp;
        @Element(name = "ability_cloud_upgrade", required = false)
        private String abilityCloudUpgrade;
        @Element(name = "ability_ptz_preset", required = false)
        private String abilityPtzPreset;
        /**
         * Here the field name matches the tag exactly, unlike the other flags, which map
         * snake_case tags onto camel-cased fields.
         */
        @Element(name = "zerochannelpreview", required = false)
        private String zerochannelpreview;


        /**
         * This is the only constructor, so instances built in code are filled field by field
         * through the setters.
         */
        public Mask3() {
        }

        public String getZerochannelpreview() {
            return zerochannelpreview;
        }

        public void setZerochannelpreview(String zerochannelpreview) {
            this.zerochannelpreview = zerochannelpreview;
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


    /**
     * Wraps the snapshot capability's typemask child; when typemask is absent, getTypeMask returns
     * null.
     */
    @Root(name = "snap", strict = false)
    public static class Snap {

        /**
         * The tag is all lowercase, so an explicit name is needed to bind it to the camel-cased
         * typeMask field.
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
         * trigger is kept as the raw element text; an absent element gives null, not an empty
         * string.
         */
        @Element(required = false)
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
     * Reports talk support in two ways: two plain text values and a codec mask for each direction.
     * The four children are independent, so a mask may appear without its matching plain value, or
     * the reverse.
     */
    @Root(name = "talk", strict = false)
    public static class Talk {

        /**
         * talkin and talkout are text. The masks are separate elements, so a missing mask does not
         * affect reading these plain values.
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

        /**
         * Arguments follow field order: talkin, talkout, then the inbound mask and the outbound
         * mask.
         */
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

    /**
     * Holds one text flag per listed audio format for the inbound direction. TalkOutMask has the
     * same shape for the outbound direction, and each class binds to its own parent tag.
     */
    @Root(name = "talkinmask", strict = false)
    public static class TalkInMask {

        /**
         * The annotation binds this field to the g711a tag. The Java name g771a and its getG771a
         * and setG771a accessors can therefore be renamed without changing what is parsed.
         */
        @Element(name = "g711a", required = false)
        private String g771a;
        @Element(name = "pcm8k16b", required = false)
        private String pcm8k16b;
        @Element(name = "g711u", required = false)
        private String g711u;

        public TalkInMask() {
        }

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
     * The outbound counterpart of TalkInMask, with the same three optional codec tags; each is
     * left null when absent.
     */
    @Root(name = "talkoutmask", strict = false)
    public static class TalkOutMask {

        /**
         * As in TalkInMask, the annotation binds the g711a tag regardless of the g771a field name.
         */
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
     * Holds the actions an alarm can link to, through a single actionmask child.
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

    @Root(name = "actionmask", strict = false)
    public static class ActionMask {

        /**
         * This snap tag is read as a plain text value, unrelated to the Snap class above. The
         * String field type decides how it is read.
         */
        @Element(name = "snap", required = false)
        private String snap;

        public ActionMask() {
        }

        public ActionMask(String snap) {
            this.snap = snap;
        }

        public String getSnap() {
            return snap;
        }

        public void setSnap(String snap) {
            this.snap = snap;
        }
    }

    /**
     * Wraps a single suptimeadjust child; null when the device omits it.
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
         * ntp is the only adjustment flag read. Any other children of suptimeadjust are dropped
         * because the root is non-strict.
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
     * The RTSP capability, with one preview text value that is null when the device omits it.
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
     * Combines a plain text card-record flag with two nested blocks, each of which carries a
     * motiondetection value.
     */
    @Root(name = "record", strict = false)
    public static class Record {

        /**
         * supportcardrecord is spelled out because field names are matched against tags
         * case-sensitively.
         */
        @Element(name = "supportcardrecord", required = false)
        private String supportCardRecord;
        /**
         * EventGroup and EventVideoType share the same single motiondetection child but sit under
         * different parent tags, so each has its own class.
         */
        @Element(name = "eventgroup", required = false)
        private EventGroup eventGroup;
        @Element(name = "eventvideotype", required = false)
        private EventVideoType eventVideoType;

        public Record() {
        }

        /**
         * Argument order matches the fields: the card-record flag, then the event group, then the
         * event video type.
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

    /**
     * Only motiondetection is read from eventgroup; it is null when absent.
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

    @Root(name = "eventvideotype", strict = false)
    public static class EventVideoType {

        /**
         * This is the same tag as in EventGroup and AlarmAbility; each class reads it only from
         * under its own parent element.
         */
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
     * The alarm capability block wraps alarmability. It is the third place in this reply that
     * carries a motiondetection value, after eventgroup and eventvideotype.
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
         * Kept as raw, unconverted text. Comparing it needs a null check, because the element is
         * optional.
         */
        @Element(name = "motiondetection", required = false)
        private String motionDetection;

        public AlarmAbility() {
        }

        public AlarmAbility(String motionDetection) {
            this.motionDetection = motionDetection;
        }

        public String getMotionDetection() {
            return motionDetection;
        }

        public void setMotionDetection(String motionDetection) {
            this.motionDetection = motionDetection;
        }
    }


}
