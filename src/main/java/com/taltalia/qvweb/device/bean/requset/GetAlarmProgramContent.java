/*
 * Holds no fields, so it serializes as an empty content element.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Root;

/**
 * Empty content of the alarm schedule query.
 */
@Root(name = "content")
public class GetAlarmProgramContent {

    public GetAlarmProgramContent() {
    }
}
