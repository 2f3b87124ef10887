/*
 * Holds one uid string, passed to the constructor and never changed.
 */
package com.taltalia.ubell.publico.entity.eventBus;

/**
 * Posted when a cached device changed; carries its uid.
 */
public class MessageDeviceChangeEvent {
    private String uid;

    public MessageDeviceChangeEvent(String uid) {
        this.uid = uid;
    }
}
