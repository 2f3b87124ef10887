/*
 * Pages alarm messages from the model into a list the view supplies through setMessages, which
 * must be called before any load or delete, because results are written into that list. A refresh
 * resets the cursor and page offset and bumps loadRequestId; a load-more keeps them. Each callback
 * drops results whose id no longer matches, so a refresh supersedes a page still loading. Deletes
 * go through the model and, on success, remove the same items from the shared list before
 * redrawing.
 */
package com.taltalia.ubell.main.presenter;

import android.content.Context;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.ubell.main.contract.MessageListContract;
import com.taltalia.ubell.main.model.MessageListModel;
import com.taltalia.ubell.publico.base.LoadPresenter;
import com.taltalia.ubell.publico.entity.AlarmMessage;
import com.taltalia.ubell.publico.entity.EditMode;
import com.taltalia.util.Logger;
import com.thomson.smartconnect.R;

import java.util.List;

public class MessageListPresenter extends LoadPresenter<MessageListContract.AlarmModel, MessageListContract.MessageListView> implements MessageListContract.MessageListPresenter {
    private List<AlarmMessage> messageList;
    private EditMode messageType = EditMode.Normal;
    /**
     * "0" is the starting cursor; each successful page replaces it with the cursor the model
     * returns.
     */
    private String cursor = "0";
    private int pageOffset = 0;

    private int loadingState = 0;   // 0 - 空闲, 1 - 刷新, 2 - 加载更多
    /**
     * Incremented only on refresh; a load-more reuses the current value.
     */
    private int loadRequestId = 0;

    public MessageListPresenter(Context context, MessageListModel model, MessageListContract.MessageListView view) {
        super(model, view);
        this.context = context;
    }

    @Override
    public void setMessages(List<AlarmMessage> messages) {
        this.messageList = messages;
    }

    @Override
    public void loadMessages(final boolean refresh) {
        Logger.info("getMessageList: " + refresh);
        // Only a request of the same kind is blocked. If state is 2 and a refresh comes, state
        // becomes 1 and the id goes from n to n+1, so the pending page's callback is dropped.
        if (loadingState == (refresh ? 1 : 2)) {
            Logger.info("querying.... " + loadingState);
            return;
        }

        loadingState = refresh ? 1 : 2;
        final int requestId = refresh ? ++loadRequestId : loadRequestId;
        if (refresh) {
            cursor = "0";
            pageOffset = 0;
        }

        getView().showLoading();
        getModel().loadAlarms(cursor, pageOffset, new MessageListContract.AlarmPageCallback() {
            @Override
            public void onSuccess(List<AlarmMessage> list, String s) {
                // A result of a request that a later refresh has replaced is ignored.
                if (requestId != loadRequestId) {
                    return;
                }
                // Reset before the view check, so loads can start again even when the view has
                // detached.
                loadingState = 0;
                if (!isViewAttached()) {
                    return;
                }

                if (refresh) {
                    messageList.clear();
                }
                messageList.addAll(list);
                // The next load-more continues from cursor s and the increased offset; after a
                // refresh succeeds the offset is 1.
                cursor = s;
                pageOffset++;

                getView().hideLoading();
                getView().notifyDataSetChanged();
                getView().finishRefresh();
            }

            @Override
            public void onError(Integer errorCode) {
                if (requestId != loadRequestId) {
                    return;
                }
                if (!isViewAttached()) {
                    return;
                }
                loadingState = 0;

                getView().hideLoading();
                getView().finishRefresh();
                getView().notifyDataSetChanged();

                // A null code shows the plain failure text, -10014 and -10005 show no toast, and
                // any other code is appended, e.g. the text followed by " 42".
                if (errorCode == null) {
                    getView().showToastRes(R.string.key_search_fail);
                } else if (errorCode != -10014 && errorCode != -10005) {
                    getView().showToast(getString3(R.string.key_search_fail) + " " + errorCode);
                }
            }
        });
    }

    @Override
    public void setMessageType(EditMode messageType) {
        this.messageType = messageType;
        getView().showMessageType(messageType);
    }

    @Override
    public void deleteMessages(List<AlarmMessage> list) {
        getView().showLoading();
        // The result is handled by onDeleteMessagesResult with the same list, so the removed items
        // are exactly those passed in.
        getModel().markAlarmsRead(list, wrapSimpleListener((SimpleLoadListener) errorCode -> onDeleteMessagesResult(list, errorCode)));
    }

    private void onDeleteMessagesResult(List list, int errorCode) {
        if (errorCode != 0) {
            getView().showMessageRes(errorCode, R.string.key_delete_fail);
        } else {
            // removeAll matches by AlarmMessage equals.
            messageList.removeAll(list);
            getView().notifyDataSetChanged();
        }
    }

    @Override
    public void deleteAllMessages() {
        getView().showLoading();
        getModel().clearAlarms(wrapSimpleListener((SimpleLoadListener) this::onDeleteAllResult));
    }

    private void onDeleteAllResult(int errorCode) {
        if (errorCode != 0) {
            getView().showMessageRes(errorCode, R.string.key_delete_fail);
        } else {
            // On success the list is emptied in place, so the view's reference stays valid.
            messageList.clear();
            getView().notifyDataSetChanged();
        }
    }
}
