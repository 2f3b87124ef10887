/*
 * Receives the current user once an access check in BaseAuthGuard passes.
 */
package com.taltalia.auth.base;

import com.taltalia.qvweb.publico.entity.QvUser;

public interface UserReadyCallback {
    void onUserReady(QvUser user);
}
