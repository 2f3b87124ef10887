/*
 * XML content for opening a lock: a password and a lock number, written as the door element. Both
 * are required, so reading a content that lacks either fails, and the int is always written, as 0
 * when never set.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class OpenLockContent {

    /**
     * door : 1
     */
    @Element(name = "password")
    private String password;
    @Element(name = "door")
    private int lockNum;

    public OpenLockContent() {
    }

    public OpenLockContent(String password, int lockNum) {
        this.password = password;
        this.lockNum = lockNum;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getLockNum() {
        return lockNum;
    }

    public void setLockNum(int lockNum) {
        this.lockNum = lockNum;
    }
}
