/*
 * Request body written as a <content> element asking for an invitation code for one device. It
 * holds a device id and an is-hs-device flag; both are optional, so a null one is left out of the
 * XML.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class ShareDeviceGetInvitationCodeReqContent {

	@Element(name = "device-id", required = false)
	private String deviceId;

	@Element(name = "is-hs-device", required = false)
	private Integer isHsDevice;

	public ShareDeviceGetInvitationCodeReqContent(String deviceId, Integer isHsDevice) {
		this.deviceId = deviceId;
		this.isHsDevice = isHsDevice;
	}

	public ShareDeviceGetInvitationCodeReqContent() {}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public Integer getIsHsDevice() {
		return isHsDevice;
	}

	public void setIsHsDevice(Integer isHsDevice) {
		this.isHsDevice = isHsDevice;
	}
}
