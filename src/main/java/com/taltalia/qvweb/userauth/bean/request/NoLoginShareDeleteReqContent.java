/*
 * Request content with one required element, the id of the share group to delete.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Deletes a no-login share group.
 */
@Root(name = "content", strict = false)
public class NoLoginShareDeleteReqContent {

    @Element(name = "share-group-id")
    private String shareGroupId;

    public NoLoginShareDeleteReqContent() {
    }

    /**
     * The id is stored as given; a null id cannot be written, because the element is required.
     */
    public NoLoginShareDeleteReqContent(String shareGroupId) {
        this.shareGroupId = shareGroupId;
    }
}
