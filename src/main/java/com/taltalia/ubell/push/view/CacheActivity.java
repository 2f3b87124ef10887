/*
 * Reads the alarm from its launch intent, clears every shown push notification and picks one
 * destination: a call alarm goes on with its alarm and the caller's "intent_in_background" flag,
 * while any other event or a missing alarm opens the main tabs. It finishes right after starting
 * the target, so it never stays on the back stack.
 */
package com.taltalia.ubell.push.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.push.PushNotifier;
import com.taltalia.ubell.push.entity.AlarmMessageInfo;
import com.taltalia.ubell.video.view.PreviewActivity;

/**
 * Target of a push notification tapped while the app runs: the app is already set up, so it
 * forwards a call as LoadingActivity does (locked to the call screen, unlocked to the live view
 * with the call recorded) and anything else to the main tabs, then closes.
 */
public class CacheActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlarmMessageInfo info = getIntent().getParcelableExtra(AlarmMessageInfo.NAME);
        // Runs before the branch, so notifications are cleared even when the intent carries no
        // alarm.
        PushNotifier.cancelAllNotify(this);
        Intent intent;
        if (info != null && info.getAlarmEvent() == AlarmMessageInfo.ALARM_TYPE_CALL) {
            // A missing extra counts as locked, so without it the call screen opens and no alarm
            // record is saved here.
            boolean inLock = getIntent().getBooleanExtra("intent_in_lock", true);
            if (!inLock) {
                PushNotifier.saveAlarmRecord(info);
            }
            intent = new Intent(this, inLock ? PushCallActivity.class : PreviewActivity.class);
            intent.putExtra("intent_in_background", getIntent().getBooleanExtra("intent_in_background", false));
            intent.putExtra(AlarmMessageInfo.NAME, info);
        } else {
            intent = new Intent(this, MainTabActivity.class);
        }
        startActivity(intent);
        // Finishing here means Back from the target never returns to this pass-through screen.
        finish();
    }
}
