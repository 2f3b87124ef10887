/*
 * Singleton UserService that answers user lookups and share-link requests through QvUserAuthCore.
 * getUserInfo uses a callback and turns it into a QvResult. getLoginToken takes an RxJava
 * Observable, extracts the link and delivers it on the Android main thread through the toObserver
 * helper of BaseRequester.
 */
package com.taltalia.auth.impl;

import android.text.TextUtils;

import com.taltalia.auth.base.BaseRequester;
import com.taltalia.devicecache.service.UserService;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKStatus;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareGetLinkResp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

public class UserFriendManager extends BaseRequester implements UserService {

    private UserFriendManager() {
    }

    private static class UserFriendManagerHolder {
        private final static UserFriendManager INSTANCE = new UserFriendManager();
    }

    public static UserFriendManager getInstance() {
        return UserFriendManagerHolder.INSTANCE;
    }

    @Override
    public void getUserInfo(String search, LoadListener<QvUser> listener) {
        QvUserAuthCore.getInstance().FriendsSearch(search, new QvUserAuthCore.FriendsSearchCallBack() {
            @Override
            public void onResult(QvUser qvUser) {
                // A null user, an empty id or the id "0" all count as "no such account", so the
                // listener gets FAIL_ACCOUNT_NOT_EXIST rather than an empty user.
                if (qvUser == null || TextUtils.isEmpty(qvUser.getId()) || qvUser.getId().equals("0")) {
                    listener.onResult(new QvResult<QvUser>(SDKStatus.FAIL_ACCOUNT_NOT_EXIST));
                } else {
                    listener.onResult(new QvResult<QvUser>(qvUser));
                }

            }

            @Override
            public void onFail(int errorCode) {
                listener.onResult(new QvResult<QvUser>(errorCode));
            }
        });
    }

    @Override
    public void getLoginToken(LoadListener<String> listener) {
        // Only the link string is kept from the response. A response with null content throws
        // inside map, and the failure then goes to the observer from toObserver.
        QvUserAuthCore.getInstance().noLoginShareGetLink().map(new Function<NoLoginShareGetLinkResp, String>() {
            @Override
            public String apply(NoLoginShareGetLinkResp qvFriendsInfoNoLoginShareGetLinkRespQvResult) throws Exception {
                return qvFriendsInfoNoLoginShareGetLinkRespQvResult.getContent().getLink();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(toObserver(listener));
    }
}
