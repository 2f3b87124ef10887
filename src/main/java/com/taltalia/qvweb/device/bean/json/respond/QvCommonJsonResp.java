package com.taltalia.qvweb.device.bean.json.respond;

/**
 * Reply of the set commands, of which only the body's error code is read.
 */
public class QvCommonJsonResp extends QvBaseJsonRespond<Object> {
}
