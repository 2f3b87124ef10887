/*
 * Request body written as a <content> element for accepting a device-share invitation. It carries
 * a device id, an owner id, an invite code, a way-from string and an is-hs-device flag. Every
 * element is optional, so a null field is omitted from the XML and a missing element stays null
 * when read. The five-argument constructor sets all of them; the empty constructor and the setters
 * let callers fill it field by field.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class ShareDeviceAcceptInvitationReqContent {

	@Element(name = "device-id", required = false)
	private String deviceId;

	@Element(name = "owner-id", required = false)
	private String ownerId;

	@Element(name = "invite-code", required = false)
	private String inviteCode;

	@Element(name = "way-from", required = false)
	private String wayFrom;

	/**
	 * Boxed Integer rather than int, so an absent value stays null instead of becoming 0.
	 */
	@Element(name = "is-hs-device", required = false)
	private Integer isHsDevice;

	public ShareDeviceAcceptInvitationReqContent(String deviceId, String ownerId, String inviteCode, String wayFrom, Integer isHsDevice) {
		this.deviceId = deviceId;
		this.ownerId = ownerId;
		this.inviteCode = inviteCode;
		this.wayFrom = wayFrom;
		this.isHsDevice = isHsDevice;
	}

	public ShareDeviceAcceptInvitationReqContent() {}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

    public String getWayFrom() {
        return wayFrom;
    }

    public void setWayFrom(String wayFrom) {
        this.wayFrom = wayFrom;
    }

	public Integer getIsHsDevice() {
		return isHsDevice;
	}

	public void setIsHsDevice(Integer isHsDevice) {
		this.isHsDevice = isHsDevice;
	}
}
