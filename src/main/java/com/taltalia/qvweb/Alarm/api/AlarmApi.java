/*
 * Retrofit interface for the alarm server. Every method posts an Envelope to one relative path,
 * and the expected reply type is chosen by the method that is called, not by the server. Each call
 * returns a cold RxJava Observable, so nothing is sent until it is subscribed.
 */
package com.taltalia.qvweb.Alarm.api;

import com.taltalia.qvweb.Alarm.bean.response.AlarmCommonHandleResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmListDelResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmListQueryResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmListReadedUpdateResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmLoginResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmServerLogoutResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmSimpleResp;
import com.taltalia.qvweb.userauth.bean.request.Envelope;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The alarm server. Every call posts an XML envelope (built by AlarmRequestHelper) to the same
 * path and gets the reply in the response body; the header's command tells the calls apart.
 */
public interface AlarmApi {
    /**
     * A relative path, resolved against the base URL of the Retrofit instance that creates this
     * interface.
     */
    String PATH = "alarm";

    @POST(PATH)
    Observable<AlarmLoginResp> loginAlarm(@Body Envelope envelope);

    @POST(PATH)
    Observable<AlarmServerLogoutResp> alarmServerLogout(@Body Envelope envelope);

    /**
     * Querying and setting the push state share one reply type, which carries ifpush and the mask.
     */
    @POST(PATH)
    Observable<AlarmCommonHandleResp> queryAlarmSettings(@Body Envelope envelope);

    @POST(PATH)
    Observable<AlarmCommonHandleResp> setAlarmPush(@Body Envelope envelope);

    @POST(PATH)
    Observable<AlarmListQueryResp> queryAlarmList(@Body Envelope envelope);

    @POST(PATH)
    Observable<AlarmListDelResp> deleteAlarmList(@Body Envelope envelope);

    @POST(PATH)
    Observable<AlarmListReadedUpdateResp> updateReadedAlarmList(@Body Envelope envelope);

    @POST(PATH)
    Observable<AlarmSimpleResp> sendTestMessage(@Body Envelope envelope);

    /**
     * Reuses the deletion reply type, since only the header result is read.
     */
    @POST(PATH)
    Observable<AlarmListDelResp> setRecordState(@Body Envelope envelope);
}
