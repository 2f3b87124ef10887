/*
 * Carries one boolean, fixed at construction and read back through isLogin.
 */
package com.taltalia.ubell.publico.entity.eventBus;

/**
 * Posted when a login attempt ends.
 */
public class MessageLoginState {
    private boolean login;

    public MessageLoginState(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
