/*
 * Gives a singleton that returns a login token string once a logged-in user is ready, and logs in
 * first if needed. The backing user service is chosen from AUTH_MANAGER_V2 when the instance is
 * created.
 */
package com.taltalia.devicecache;

import com.taltalia.auth.base.BaseAuthGuard;
import com.taltalia.auth.base.UserReadyCallback;
import com.taltalia.auth.impl.UserFriendManager;
import com.taltalia.auth.impl.UserSearchManager;
import com.taltalia.devicecache.service.UserService;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.qvweb.publico.entity.QvUser;

public class QvTokenManager extends BaseAuthGuard {

    /**
     * Read once when the singleton is created, so changing AUTH_MANAGER_V2 afterwards does not
     * switch the service.
     */
    UserService authManager = SDKConfig.AUTH_MANAGER_V2 ?
            UserSearchManager.getInstance() : UserFriendManager.getInstance();

    private QvTokenManager() {
    }

    public static QvTokenManager getInstance() {
        return SingletonHolder.instance;
    }

    public void fetchString(LoadListener<String> listener) {
        // The false and 1 arguments match those used by QvSdkFacade.loginWithSavedUser.
        checkAccessWithLogin(listener, new UserReadyCallback() {
            @Override
            public void onUserReady(QvUser response) {
                authManager.getLoginToken(listener);
            }
        }, false, 1);
    }

    private static class SingletonHolder {
        private static final QvTokenManager instance = new QvTokenManager();
    }
}
