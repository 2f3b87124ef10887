/*
 * Declares the alarm message list's view, presenter and model roles. MessageListModel implements
 * AlarmModel, loading pages of alarms keyed by a max ID and reporting them through
 * AlarmPageCallback.
 */
package com.taltalia.ubell.main.contract;

import com.velvelix.mvpart.core.Model;
import com.velvelix.mvpart.core.Presenter;
import com.velvelix.mvpart.core.View2;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.ubell.publico.entity.AlarmMessage;
import com.taltalia.ubell.publico.entity.EditMode;

import java.util.List;

public interface MessageListContract {

    interface MessageListView extends View2 {
        void showMessageType(EditMode selectAll);

        void finishRefresh();

        void notifyDataSetChanged();
    }

    interface MessageListPresenter extends Presenter {

       void deleteAllMessages();

       void setMessages(List<AlarmMessage> alarms);

       void loadMessages(boolean b);

       void setMessageType(EditMode filter);

       void deleteMessages(List<AlarmMessage> alarms);
    }

    /**
     * Receives one page of alarms with the max ID the server returned, or an error code; a max ID
     * of "0" arrives with an empty list.
     */
    interface AlarmPageCallback {

        void onSuccess(List<AlarmMessage> alarms, String maxId);

        void onError(Integer errorCode);
    }

    interface AlarmModel extends Model {
        /**
         * maxId goes straight to the query, and alarmType is forwarded alongside the model's own
         * stored filter.
         */
        void loadAlarms(String maxId, int alarmType, AlarmPageCallback callback);

        void markAlarmsRead(List<AlarmMessage> alarms, SimpleLoadListener listener);

        void clearAlarms(SimpleLoadListener listener);
    }
}
