/*
 * Content of the alarm login, filled entirely from SDKVariates by AlarmRequestHelper.getLoginReq.
 * The string fields are optional and are left out when null, while the two int fields are always
 * sent.
 */
package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Logs this client in to the alarm server for an account, with the push id (cid) and push type
 * (1 FCM, 0 other) that alarms are pushed to, and the language of the pushed texts.
 */
@Root(name = "content", strict = false)
public class AlarmLoginReqContent {

    @Element(name = "clientid", required = false)
    private String clientId;

    @Element(name = "accountid", required = false)
    private String accountId;

    /**
     * clienttype and pushtype are primitives, so they are always written; an unset value goes out
     * as 0.
     */
    @Element(name = "clienttype")
    private int clientType;

    /**
     * The push id the server sends alarms to; when it is null the element is left out.
     */
    @Element(name = "cid", required = false)
    private String cid;

    @Element(name = "pushtype")
    private int pushType;

    @Element(name = "language", required = false)
    private String language;

    public AlarmLoginReqContent() {
    }

    public AlarmLoginReqContent(String clientId, String accountId, int clientType, String cid, int pushType, String language) {
        this.clientId = clientId;
        this.accountId = accountId;
        this.clientType = clientType;
        this.cid = cid;
        this.pushType = pushType;
        this.language = language;
    }
}
