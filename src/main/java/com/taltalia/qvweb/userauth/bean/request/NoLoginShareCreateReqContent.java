/*
 * Request body that Simple XML writes as a <content> element for creating a share group: a device
 * id, a group memo, an optional group id and a powers string. The four-argument constructor sets
 * every field in one step, and the setters allow the object to be built field by field.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class NoLoginShareCreateReqContent {

	@Element(name = "device-id")
	private String deviceId;

	/**
	 * Held as groupName but read and written under the share-group-memo tag.
	 */
	@Element(name = "share-group-memo")
	private String groupName;

	/**
	 * This is the only optional element here, so a null groupId is left out of the written XML.
	 */
	@Element(name = "share-group-id", required = false)
	private String groupId;

	@Element(name = "powers")
	private String powers;

	public NoLoginShareCreateReqContent() {
	}

	public NoLoginShareCreateReqContent(String deviceId, String groupName, String groupId, String powers) {
		this.deviceId = deviceId;
		this.groupName = groupName;
		this.groupId = groupId;
		this.powers = powers;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getPowers() {
		return powers;
	}

	public void setPowers(String powers) {
		this.powers = powers;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

}
