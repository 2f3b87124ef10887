/*
 * Content that sets a device's alarm push, built by AlarmRequestHelper.getAlarmSettingsReq, whose
 * opcode fills ifpush.
 */
package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Turns pushing of a device's alarms on (ifpush 1) or off; detail is the per-type mask.
 */
@Root(name = "content", strict = false)
public class AlarmSettingsReqContent {

    @Element(name = "devid")
    private String devid;

    /**
     * ishsdevice, chno and detail are boxed, so null leaves them out; the int fields are always
     * written.
     */
    @Element(name = "ishsdevice", required = false)
    private Integer ishsdevice;

    @Element(name = "ifpush")
    private int ifpush;

    @Element(name = "ifshare")
    private int ifshare;

    @Element(name = "chno", required = false)
    private Integer chno;

    /**
     * A Long holds a mask of up to 64 bits.
     */
    @Element(name = "detail", required = false)
    private Long detail;

    public AlarmSettingsReqContent() {
    }

    public AlarmSettingsReqContent(String devid, Integer ishsdevice, int ifpush, int ifshare, Integer chno, Long detail) {
        this.devid = devid;
        this.ishsdevice = ishsdevice;
        this.ifpush = ifpush;
        this.ifshare = ifshare;
        this.chno = chno;
        this.detail = detail;
    }
}
