/*
 * Request body written as a <content> element that refers to an existing share group by
 * share-group-id. Only that id is required. Powers and the memo are optional, so any left null are
 * not written.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class NoLoginShareUpdateReqContent {

	@Element(name = "share-group-id")
	private String groupId;

	@Element(name = "powers", required = false)
	private String powers;

	/**
	 * Stored as groupName but serialised under the share-group-memo tag, the same tag the create
	 * request uses.
	 */
	@Element(name = "share-group-memo", required = false)
	private String groupName;

	public NoLoginShareUpdateReqContent() {
	}

	public NoLoginShareUpdateReqContent(String groupId, String powers, String groupName) {
		this.groupId = groupId;
		this.powers = powers;
		this.groupName = groupName;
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
