/*
 * Describes an XML request body carrying a device id, a memo, an audit value and an optional
 * is-hs-device flag; unknown elements are ignored on read.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content",strict = false)
public class FriendsDeviceShareAuditReqContent {
    @Element(name = "device-id",required = false)
    private String deviceId;
    /**
     * The memo field maps to the share-memo element.
     */
    @Element(name = "share-memo",required = false)
    private String memo;
    /**
     * As an int it is always written even though optional; a missing share-audit on read leaves 0.
     */
    @Element(name = "share-audit",required = false)
    private int audit;

    /**
     * Null leaves the element out of the request.
     */
    @Element(name = "is-hs-device", required = false)
    private Integer isHsDevice;

    public FriendsDeviceShareAuditReqContent() {
        super();

    }

    public FriendsDeviceShareAuditReqContent(String deviceId, String memo,
                                             int audit, Integer isHsDevice) {
        super();
        this.deviceId = deviceId;
        this.memo = memo;
        this.audit = audit;
        this.isHsDevice = isHsDevice;
    }

    public String getDeviceId() {
        return deviceId;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public String getMemo() {
        return memo;
    }
    public void setMemo(String memo) {
        this.memo = memo;
    }
    public int getAudit() {
        return audit;
    }
    public void setAudit(int audit) {
        this.audit = audit;
    }

    public Integer getIsHsDevice() {
        return isHsDevice;
    }

    public void setIsHsDevice(Integer isHsDevice) {
        this.isHsDevice = isHsDevice;
    }
}
