/*
 * Wraps the package-level Record in a required record element. Because that Record's null fields
 * are omitted, setting just its id produces a record element with only an id child.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Asks for the next page of a record search session; the record carries only the session id.
 */
@Root(name = "content")
public class GetRecordMessageContent {

    @Element(name = "record")
    private Record record;

    public GetRecordMessageContent() {
    }

    public GetRecordMessageContent(Record record) {
        this.record = record;
    }

    public Record getRecord() {
        return record;
    }
}
