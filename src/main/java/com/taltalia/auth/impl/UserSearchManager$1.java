/*
 * Turns a FriendsListResp into a QvFriendsInfo by copying each friend item into a new QvUser and
 * pairing the list with the unread-apply count. The listener field must be set before onResult is
 * called.
 */
package com.taltalia.auth.impl;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.bean.response.FriendsListResp;

import java.util.ArrayList;
import java.util.List;

class UserSearchManager$1 implements LoadListener<FriendsListResp> {
    LoadListener listener;
    @Override
    public void onResult(QvResult<FriendsListResp> result) {
        List<QvUser> users = new ArrayList<>();
        // Expects a result whose response, content, friends and list are all non-null, because
        // each is dereferenced without a check. An empty list gives an empty user list.
        for (FriendsListResp.Item item : result.getResult().getContent().getFriends().getFriendsList()) {
            QvUser qvUser = new QvUser();
            qvUser.setId(item.getAccountId());
            qvUser.setNick(item.getNick());
            qvUser.setMemoName(item.getMemoName());
            qvUser.setStatus(item.getStatus());
            qvUser.setAccount(item.getAccount());
            users.add(qvUser);
        }
        QvFriendsInfo qvFriendsInfo = new QvFriendsInfo(result.getResult().getContent().getFriends().getUnreadApply(), users);
        listener.onResult(new QvResult<>(qvFriendsInfo));
    }
}
