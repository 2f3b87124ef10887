/*
 * Declares the MVP contract for the incoming-call flow: a view that shows a call and its outcomes,
 * a presenter driving it, and a model that stores alarm records.
 */
package com.taltalia.ubell.push.contract;

import com.velvelix.mvpart.core.Model;
import com.velvelix.mvpart.core.Presenter;
import com.velvelix.mvpart.core.View;
import com.taltalia.ubell.push.entity.AlarmMessageInfo;

public interface PushContract {
    interface CallView extends View{
        void showIncomingCall(String cameraName, int channel);

        void onAccepted();

        void onRefused();

        void onAnsweredElsewhere();
    }

    interface CallPresenter extends Presenter{
        void showAlarm(AlarmMessageInfo alarmMessageInfo);

        void accept();

        void refuse();
    }

    interface RecordRepository extends Model{
        void saveRecord(AlarmMessageInfo alarmRecordInfo);
    }
}
