/*
 * Content of the alarm logout, holding the client id and the account id.
 */
package com.taltalia.qvweb.Alarm.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Logs a client of an account out of the alarm server, so that its alarms are no longer pushed
 * there.
 */
@Root(name = "content", strict = false)
public class AlarmLogoutReqContent {

    /**
     * Both fields are optional, so a null writes no element.
     */
    @Element(name = "clientid", required = false)
    private String clientId;

    @Element(name = "accountid", required = false)
    private String accountId;

    public AlarmLogoutReqContent() {
    }

    public AlarmLogoutReqContent(String clientId, String accountId) {
        this.clientId = clientId;
        this.accountId = accountId;
    }
}
