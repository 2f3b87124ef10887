/*
 * XML content for an unlock command: an optional password plus two numbers, written as the door
 * and locknumber elements.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class DeviceUnlockContent {

    /**
     * door : 1
     * locknumber : 1
     */

    @Element(name = "password", required = false)
    private String password;
    /**
     * The field is named channelNum but is written as the door element, and the device sees only
     * that element name. As a primitive int it is always written, as 0 when never set, even though
     * required = false.
     */
    @Element(name = "door", required = false)
    private int channelNum;
    @Element(name = "locknumber", required = false)
    private int lockNum;

    public DeviceUnlockContent() {
    }

    public DeviceUnlockContent(String password, int channelNum, int lockNum) {
        this.password = password;
        this.channelNum = channelNum;
        this.lockNum = lockNum;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public int getLockNum() {
        return lockNum;
    }

    public void setLockNum(int lockNum) {
        this.lockNum = lockNum;
    }
}
