/*
 * Singleton UserService that sends auth requests built by UserAuthRequestHelper through the
 * UserSessionManager singleton and turns the typed responses into QvResult values for the caller.
 * It uses the same "account not found" rule as UserFriendManager.
 */
package com.taltalia.auth.impl;

import android.text.TextUtils;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;
import com.taltalia.qvweb.userauth.bean.response.FriendsSearchResp;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareGetLinkResp;
import com.taltalia.devicecache.service.UserService;
import com.taltalia.publico.common.SDKStatus;

public class UserSearchManager implements UserService {

    /**
     * Fetched once, when the singleton is built.
     */
    private UserSessionManager sender = UserSessionManager.getInstance();

    private UserSearchManager() {
    }

    private static class UserSearchManagerHolder {
        private final static UserSearchManager INSTANCE = new UserSearchManager();
    }

    public static UserSearchManager getInstance() {
        return UserSearchManagerHolder.INSTANCE;
    }

    @Override
    public void getUserInfo(String search, final LoadListener<QvUser> listener) {
        // The caller's listener and an inner handler are both passed to sendRequest. The inner
        // handler converts a FriendsSearchResp into a QvUser.
        sender.sendRequest(UserAuthRequestHelper.friendSearch(search), FriendsSearchResp.class, listener
                , new LoadListener<FriendsSearchResp>() {
                    @Override
                    public void onResult(QvResult<FriendsSearchResp> result) {
                        FriendsSearchResp.Content userInfo = result.getResult().getContent();
                        // Missing content, an empty accountId or the accountId "0" gives
                        // FAIL_ACCOUNT_NOT_EXIST. Otherwise the fields are copied, with accountId
                        // becoming the user's id.
                        if (userInfo == null || TextUtils.isEmpty(userInfo.getAccountId()) || userInfo.getAccountId().equals("0")) {
                            listener.onResult(new QvResult<QvUser>(SDKStatus.FAIL_ACCOUNT_NOT_EXIST));
                        } else {
                            QvUser qvUser = new QvUser();
                            qvUser.setNick(userInfo.getNick());
                            qvUser.setAccount(userInfo.getAccount());
                            qvUser.setAvatar(userInfo.getAvatar());
                            qvUser.setId(userInfo.getAccountId());
                            qvUser.setMemoName(userInfo.getMemoName());
                            qvUser.setStatus(userInfo.getStatus());
                            listener.onResult(new QvResult<QvUser>(qvUser));
                        }
                    }
                });
    }

    @Override
    public void getLoginToken(LoadListener<String> listener) {
        sender.sendRequest(UserAuthRequestHelper.noLoginShareGetLink(), NoLoginShareGetLinkResp.class
                , listener, new LoadListener<NoLoginShareGetLinkResp>() {
                    @Override
                    public void onResult(QvResult<NoLoginShareGetLinkResp> result) {
                        // Only the link is passed on, and it assumes both the response and its
                        // content are present.
                        listener.onResult(new QvResult<>(result.getResult().getContent().getLink()));
                    }
                });
    }
}
