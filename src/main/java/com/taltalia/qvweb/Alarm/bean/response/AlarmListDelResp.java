package com.taltalia.qvweb.Alarm.bean.response;

import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;

import org.simpleframework.xml.Root;

/**
 * Reply to deleting alarms and to setting record states; only the header result is read.
 */
@Root(name = "envelope", strict = false)
public class AlarmListDelResp extends UserAuthComResp {
}
