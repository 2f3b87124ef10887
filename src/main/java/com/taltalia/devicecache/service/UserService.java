/*
 * Declares listener-based requests for a login token and a user's profile.
 */
package com.taltalia.devicecache.service;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvweb.publico.entity.QvUser;

public interface UserService {

    void getLoginToken(LoadListener<String> listener);

    void getUserInfo(String user, LoadListener<QvUser> listener);
}
