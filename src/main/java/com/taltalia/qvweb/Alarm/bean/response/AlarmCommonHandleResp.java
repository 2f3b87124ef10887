/*
 * Maps the reply to a push-settings query or change. The common header comes from UserAuthComResp,
 * and the content carries the on/off flag and the mask. Unknown elements are ignored because
 * strict is false.
 */
package com.taltalia.qvweb.Alarm.bean.response;

import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to querying or setting a device's alarm push: whether it is on and the per-type mask.
 */
@Root(name = "envelope", strict = false)
public class AlarmCommonHandleResp extends UserAuthComResp {

    /**
     * Null when the reply has no content element, for example when the result in the header is an
     * error; callers check it before reading.
     */
    @Element(name = "content", required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * A primitive, so a missing ifpush element reads as 0.
         */
        @Element(name = "ifpush", required = false)
        private int ifpush;

        /**
         * Null when the server sends no mask.
         */
        @Element(name = "detail", required = false)
        private Long detail;

        public int getIfpush() {
            return ifpush;
        }

        public Long getDetail() {
            return detail;
        }
    }
}
