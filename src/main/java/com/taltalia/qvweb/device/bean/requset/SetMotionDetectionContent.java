/*
 * XML content that sets motion detection for one channel: content holds a channel, which holds an
 * id and a motiondetection element with the flags. A caller builds a MotionDetection, wraps it in
 * a Channel with an id, and passes that to the content constructor or setter. Unlike the human
 * detection bean, enabled, supported and sensitivity are Strings here, so the caller supplies text
 * such as false or 0 and nothing checks it; null values for these and for the two Boolean flags
 * are left out.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * <content>
 * <channel>
 * <motiondetection>
 * <enabled>false</enabled>
 * </motiondetection>
 * </channel>
 * </content>
 */
@Root(name = "content")
public class SetMotionDetectionContent {

    /**
     * channel : {"id":0,"motiondetection":{"supported":false,"enabled":false,"sensitivity":0}}
     */

    @Element
    private Channel channel;

    /**
     * Leaves channel null until set; channel is required, so a document read without it fails.
     */
    public SetMotionDetectionContent() {

    }

    public SetMotionDetectionContent(Channel channel) {
        this.channel = channel;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    /**
     * strict = false lets a read skip unknown child elements, so extra motion settings in a
     * document do not stop it from mapping onto these five fields.
     */
    @Root(name = "motiondetection",strict = false)
    public static class MotionDetection {
        /**
         * supported : false
         * enabled : false
         * sensitivity : 0
         */

        @Element(name = "enabled", required = false)
        private String enabled;

        @Element(name = "supported", required = false)
        private String supported;

        @Element(name = "sensitivity", required = false)
        private String sensitivity;

        @Element(name = "whistle_enabled", required = false)
        private Boolean whistleEnable;

        @Element(name = "alarmlight_enabled", required = false)
        private Boolean alarmLightEnable;

        public MotionDetection() {
        }

        /**
         * The arguments go in the order enabled, supported, sensitivity, whistle, alarm light,
         * unlike the sample listing above; passing values in the sample's order would swap enabled
         * and supported.
         */
        public MotionDetection(String enabled, String supported, String sensitivity, Boolean whistleEnable, Boolean alarmLightEnable) {
            this.enabled = enabled;
            this.supported = supported;
            this.sensitivity = sensitivity;
            this.whistleEnable = whistleEnable;
            this.alarmLightEnable = alarmLightEnable;
        }

        public String getEnabled() {
            return enabled;
        }

        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }

        public String getSupported() {
            return supported;
        }

        public void setSupported(String supported) {
            this.supported = supported;
        }

        public String getSensitivity() {
            return sensitivity;
        }

        public void setSensitivity(String sensitivity) {
            this.sensitivity = sensitivity;
        }

        public Boolean getWhistleEnable() {
            return whistleEnable;
        }

        public void setWhistleEnable(Boolean whistleEnable) {
            this.whistleEnable = whistleEnable;
        }

        public Boolean getAlarmLightEnable() {
            return alarmLightEnable;
        }

        public void setAlarmLightEnable(Boolean alarmLightEnable) {
            this.alarmLightEnable = alarmLightEnable;
        }
    }

    /**
     * id has required = false but is an int, so it is always written, as 0 by default; the
     * motiondetection child is required, so reading a channel without it fails.
     */
    @Root(name = "channel",strict = false)
    public static class Channel {
        /**
         * id : 0
         * motiondetection : {"supported":false,"enabled":false,"sensitivity":0}
         */

        @Element(name = "id", required = false)
        private int id;

        /**
         * Named "motiondetection" to match the class root name; the field name "motionDetection"
         * differs in case and is not used as the element name.
         */
        @Element(name = "motiondetection")
        private MotionDetection motionDetection;

        public Channel() {
        }

        public Channel(int id, MotionDetection motionDetection) {
            this.id = id;
            this.motionDetection = motionDetection;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public MotionDetection getMotionDetection() {
            return motionDetection;
        }

        public void setMotionDetection(MotionDetection motionDetection) {
            this.motionDetection = motionDetection;
        }

    }

}
