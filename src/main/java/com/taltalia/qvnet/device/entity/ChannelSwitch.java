/*
 * Pairs a channel index with an on/off flag; both are set only in the constructor and read back
 * through the two getters.
 */
package com.taltalia.qvnet.device.entity;

public class ChannelSwitch {
    private int index;
    private boolean enabled;

    public ChannelSwitch(int index, boolean enabled) {
        this.index = index;
        this.enabled = enabled;
    }

    public int getIndex() {
        return index;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
