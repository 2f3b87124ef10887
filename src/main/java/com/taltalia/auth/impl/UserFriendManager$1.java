/*
 * Adapts the QvUserAuthCore friends callback to a LoadListener: success yields a QvFriendsInfo of
 * the unread-apply count and user list, failure yields the error code; listener must be set before
 * either fires.
 */
package com.taltalia.auth.impl;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.List;

class UserFriendManager$1 implements QvUserAuthCore.GetFriendsCallBack {
        LoadListener listener;
        @Override
        public void onResult(List<QvUser> list, int unreadApply) {
            listener.onResult(new QvResult<>(new QvFriendsInfo(unreadApply, list)));
        }

        @Override
        public void onFail(int errorCode) {
            listener.onResult(new QvResult(errorCode));
        }
    }
