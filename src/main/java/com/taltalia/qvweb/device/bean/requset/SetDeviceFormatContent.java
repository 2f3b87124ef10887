/*
 * XML content that names the disk to format by its diskid; the id is a required int, so 0 is
 * written when it is never set.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;

public class SetDeviceFormatContent {

    @Element(name = "diskid")
    private int diskId;

    public SetDeviceFormatContent() {
    }

    public SetDeviceFormatContent(int diskId) {
        this.diskId = diskId;
    }

    public int getDiskId() {
        return diskId;
    }

    public void setDiskId(int diskId) {
        this.diskId = diskId;
    }
}
