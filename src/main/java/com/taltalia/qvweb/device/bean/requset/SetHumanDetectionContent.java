/*
 * XML content that sets human detection: content wraps one humandetection element whose three
 * flags are all optional. They are Boolean objects, not primitives, so a null flag is left out of
 * the output; for example, new Humandetection(null, true, null) writes only whistle_enabled.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class SetHumanDetectionContent {

    @Element(name = "humandetection")
    private Humandetection humandetection;

    public SetHumanDetectionContent() {
    }

    public SetHumanDetectionContent(Humandetection humandetection) {
        this.humandetection = humandetection;
    }

    public Humandetection getHumandetection() {
        return humandetection;
    }

    public void setHumandetection(Humandetection humandetection) {
        this.humandetection = humandetection;
    }

    @Root(name = "humandetection")
    public static class Humandetection {
        /**
         * enabled : true
         */
        @Element(name = "enabled", required = false)
        private Boolean enabled;

        /**
         * The XML gets the element names whistle_enabled and alarmlight_enabled, not these field
         * names.
         */
        @Element(name = "whistle_enabled", required = false)
        private Boolean whistleEnable;

        @Element(name = "alarmlight_enabled", required = false)
        private Boolean alarmLightEnable;

        public Humandetection() {
        }

        public Humandetection(Boolean enabled, Boolean whistleEnable, Boolean alarmLightEnable) {
            this.enabled = enabled;
            this.whistleEnable = whistleEnable;
            this.alarmLightEnable = alarmLightEnable;
        }

        public Boolean getEnabled() {
            return enabled;
        }

        public void setEnabled(Boolean enabled) {
            this.enabled = enabled;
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
}
