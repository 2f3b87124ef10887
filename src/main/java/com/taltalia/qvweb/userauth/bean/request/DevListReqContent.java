/*
 * Simple XML <content> request body for one page of a device listing: two required strings, three
 * required ints and two optional Integer flags. The full constructor sets all seven fields at
 * once, while the no-arg one leaves them for the setters.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class DevListReqContent {

    /**
     * filter and owner are required Strings, so both must be non-null when the object is
     * serialized or Simple XML throws.
     */
    @Element(name = "filter")
    private String filter;
    /**
     * order, count and page are primitives, so they are always written; an unset one goes out as
     * 0, e.g. the no-arg constructor alone yields order 0, count 0 and page 0.
     */
    @Element(name = "order")
    private int order;
    @Element(name = "count")
    private int count;
    @Element(name = "page")
    private int page;
    @Element(name = "owner")
    private String owner;
    /**
     * The two Integer flags are optional and are omitted from the XML when null, which a caller
     * passing null to the full constructor gets.
     */
    @Element(name = "manual-accept-device-share", required = false)
    private Integer manualAccept;
    @Element(name = "is-hs-device-accept", required = false)
    private Integer isHsDeviceAccept;

    public DevListReqContent() {
    }

    public DevListReqContent(String filter, int order, int count, int page, String owner, Integer manualAccept, Integer isHsDeviceAccept) {
        this.filter = filter;
        this.order = order;
        this.count = count;
        this.page = page;
        this.owner = owner;
        this.manualAccept = manualAccept;
        this.isHsDeviceAccept = isHsDeviceAccept;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public Integer getManualAccept() {
        return manualAccept;
    }

    public void setManualAccept(Integer manualAccept) {
        this.manualAccept = manualAccept;
    }

    public Integer getIsHsDeviceAccept() {
        return isHsDeviceAccept;
    }

    public void setIsHsDeviceAccept(Integer isHsDeviceAccept) {
        this.isHsDeviceAccept = isHsDeviceAccept;
    }
}
