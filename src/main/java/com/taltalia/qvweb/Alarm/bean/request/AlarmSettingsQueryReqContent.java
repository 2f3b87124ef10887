/*
 * Content of the push-settings query, built by AlarmRequestHelper.getAlarmSettingsQueryReq.
 */
package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Asks whether a device's alarms are pushed; ifdetail 1 asks for the per-type mask as well.
 */
@Root(name = "content", strict = false)
public class AlarmSettingsQueryReqContent {

    /**
     * Declared as a required element; Simple XML refuses to write a required element that is null.
     */
    @Element(name = "devid")
    private String devid;

    @Element(name = "ifshare")
    private int ifshare;

    /**
     * An Integer rather than an int, so a null channel is left out instead of being sent as 0.
     */
    @Element(name = "chno", required = false)
    private Integer chno;

    @Element(name = "ifdetail")
    private int ifdetail;

    public AlarmSettingsQueryReqContent() {
    }

    public AlarmSettingsQueryReqContent(String devid, int ifshare, Integer chno, int ifdetail) {
        this.devid = devid;
        this.ifshare = ifshare;
        this.chno = chno;
        this.ifdetail = ifdetail;
    }
}
