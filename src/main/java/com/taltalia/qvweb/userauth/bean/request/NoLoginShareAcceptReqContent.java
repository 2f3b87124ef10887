/*
 * Describes an XML request body carrying a device-id, a share-code, a share-device-memo, an
 * optional way-from, a need-create number and an optional password. device-id, share-code,
 * share-device-memo and need-create are required, so writing with any of those strings null fails.
 * way-from and password are dropped when null, and unknown elements are ignored on read.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class NoLoginShareAcceptReqContent {

    @Element(name = "device-id")
    private String deviceId;

    @Element(name = "share-code")
    private String code;

    /**
     * The name field maps to the share-device-memo element.
     */
    @Element(name = "share-device-memo")
    private String name;

    /**
     * Optional; omitted when null.
     */
    @Element(name = "way-from", required = false)
    private String way;

    /**
     * As an int, need-create is always present, defaulting to 0 when not set.
     */
    @Element(name = "need-create")
    private int needCreate;

    /**
     * Optional; left out of the request when null.
     */
    @Element(name = "password", required = false)
    private String  password;

    public NoLoginShareAcceptReqContent() {
    }

    public NoLoginShareAcceptReqContent(String deviceId, String code, String name, String way, int needCreate, String password) {
        this.deviceId = deviceId;
        this.code = code;
        this.name = name;
        this.way = way;
        this.needCreate = needCreate;
        this.password = password;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public int getNeedCreate() {
        return needCreate;
    }

    public void setNeedCreate(int needCreate) {
        this.needCreate = needCreate;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
