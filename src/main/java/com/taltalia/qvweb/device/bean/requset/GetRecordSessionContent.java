/*
 * Wraps the package-level Record in a required record element. Any filter left null, such as
 * fileType, channels, startTime or endTime, is simply left out of the request.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Opens a record search session with the filter held in the record.
 */
@Root(name = "content")
public class GetRecordSessionContent {

    @Element(name = "record")
    private Record record;

    public GetRecordSessionContent() {
    }

    public GetRecordSessionContent(Record record) {
        this.record = record;
    }

    public Record getRecord() {
        return record;
    }
}
