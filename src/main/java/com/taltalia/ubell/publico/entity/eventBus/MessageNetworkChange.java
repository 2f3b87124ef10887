/*
 * Carries one connected flag, set once in the constructor.
 */
package com.taltalia.ubell.publico.entity.eventBus;

/**
 * Posted when the network changed or the connection was reset.
 */
public class MessageNetworkChange {
    private boolean connected;

    public MessageNetworkChange(boolean connected) {
        this.connected = connected;
    }
}
