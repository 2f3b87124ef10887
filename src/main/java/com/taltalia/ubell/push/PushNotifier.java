/*
 * Turns incoming push alarms into either a call screen or a system notification. handlePush
 * branches on the event code. A call tries to wake the screen first, then opens the call activity
 * either at once or through a DelayUtil callback. Other events go to postAlarmNotification, which
 * builds the title, text and target intent and passes them to postNotification to create a channel
 * and post. Two static fields are shared across calls: callInProgress drops repeat call pushes
 * until openCallScreen clears it, and notificationId gives each post its own id and PendingIntent
 * request code.
 */
package com.taltalia.ubell.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import com.taltalia.util.CommonUtils;
import com.taltalia.util.Logger;
import com.taltalia.devicecache.QvSdkFacade;
import com.taltalia.qvpushf.PushManager;
import com.taltalia.ubell.main.view.LoadingActivity;
import com.taltalia.ubell.publico.App;
import com.taltalia.ubell.publico.common.AppState;
import com.taltalia.ubell.publico.entity.DeviceConfig;
import com.taltalia.ubell.publico.util.DelayUtil;
import com.taltalia.ubell.push.entity.AlarmMessageInfo;
import com.taltalia.ubell.push.view.CacheActivity;
import com.taltalia.ubell.push.view.PushCallActivity;
import com.thomson.smartconnect.R;

public class PushNotifier {

    /**
     * Incremented before each post and used both as the notification id and as the PendingIntent
     * request code, so a new alarm does not replace an earlier one from the same process; it is
     * not persisted and restarts at 0 with the process.
     */
    private static int notificationId=0;

    /**
     * Set when a call push is taken for handling and cleared at the end of openCallScreen; while
     * it is set, further call pushes are logged and dropped.
     */
    private static boolean callInProgress;

    public static void init(Application application) {
        // The SDK token type is set before PushManager is initialised.
        QvSdkFacade.getInstance().setPushTokenType(1);
        PushManager.getInstance().init(application);
    }

    /**
     * 处理 Push 接收
     */
    public static void handlePush(AlarmMessageInfo infoRecv, Context context) {
        Logger.info("HandlePush: " + infoRecv.toString());
        // Only call and call-received are special-cased; every other code goes to
        // postAlarmNotification, which posts only for motion, call and call-received and returns
        // without posting for anything else.
        switch (infoRecv.getAlarmEvent()) {
            case AlarmMessageInfo.ALARM_TYPE_CALL:
                if (callInProgress) {
                    Logger.info("process calling...");
                    return;
                }
                // Raised before the screen check so a second call push arriving during the
                // deferred path is also dropped.
                callInProgress=true;
                // wakeUpScreen returns false when the screen was off; the open is then deferred
                // through DelayUtil with an argument of 2, giving the screen time to come on.
                if (wakeUpScreen()) {
                    openCallScreen(context, infoRecv);
                } else {
                    Logger.info("call wait");
                    DelayUtil.scheduleCallback(2, () -> delayedCall(context, infoRecv));
                }
                break;
            case AlarmMessageInfo.ALARM_TYPE_CALL_RECEIVED:
                // An answered-elsewhere event only produces a notification on Android 10+ while
                // the app is in the background; otherwise it is ignored.
                if (CommonUtils.isAndroidQOrLater() && App.isInBackground()) {
                    postAlarmNotification(context, infoRecv);
                }
                break;
            default:
                postAlarmNotification(context, infoRecv);
                break;
        }
    }

    private static void delayedCall(Context context,AlarmMessageInfo infoRecv){
        openCallScreen(context,infoRecv);
    }

    /**
     * Removes every notification this app has posted, call and alarm alike; a missing
     * NotificationManager is logged and nothing is cancelled.
     */
    public static void cancelAllNotify(Context context) {
        Logger.info("CancelAllNotify");
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifyManager == null) {
            Logger.error("notifyManager is null!");
            return;
        }
        notifyManager.cancelAll();
    }

    public static void saveAlarmRecord(AlarmMessageInfo alarmRecordInfo) {
        if (alarmRecordInfo == null) {
            return;
        }
        // Maps the alarm onto a DeviceConfig row: type 0, cid as name, channel as status, alarm id
        // as address; a null record is skipped instead of saved.
        DeviceConfig deviceConfig = new DeviceConfig();
        deviceConfig.setType(0);
        deviceConfig.setName(alarmRecordInfo.getCid());
        deviceConfig.setStatus(alarmRecordInfo.getChannel());
        deviceConfig.setAddress(alarmRecordInfo.getAlarmId());
        deviceConfig.save();
    }

    private static void openCallScreen(Context context, AlarmMessageInfo alarmMessageInfo) {
        // Sets the shared AppState.isDemoMode flag to true before routing, whichever branch
        // follows.
        AppState.isDemoMode = true;
        int saveDefaultAppId;
        Class<?> toActivityClazz;
        // saveDefaultAppId holds the live activity count: with any activity alive the call goes to
        // PushCallActivity, otherwise to LoadingActivity.
        saveDefaultAppId = App.getActivityCount();
        if (saveDefaultAppId > 0) {
            toActivityClazz = PushCallActivity.class;
        } else {
            toActivityClazz = LoadingActivity.class;
        }
        // Android 10 and later restrict starting activities from the background, so in that state
        // the call is shown as a notification instead.
        if (CommonUtils.isAndroidQOrLater() && App.isInBackground()) {
            postAlarmNotification(context,alarmMessageInfo);
        } else {
            Intent intent = new Intent(context, toActivityClazz);
            intent.putExtra("intent_in_background", App.isInBackground());
            intent.putExtra(AlarmMessageInfo.NAME, alarmMessageInfo);
            // Required because the context may not be an activity, and starting an activity from a
            // non-activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Logger.info("start activity");
            context.startActivity(intent);
        }
        // Cleared on both branches, which lets the next call push through handlePush.
        callInProgress=false;
    }

    /**
     * 发送Notification
     */
    private static void postAlarmNotification(Context context, AlarmMessageInfo alarmMessageInfo) {
        // The channel is appended only when it is 0 or more: name "Door", channel 2 gives "Door
        // (2)", while channel -1 gives just "Door".
        String cameraName = alarmMessageInfo.getCameraName() + (alarmMessageInfo.getChannel() >= 0 ? " (" + alarmMessageInfo.getChannel() + ")" : "");
        Context mContext = context;
        Class<?> toActivityClazz;
        String typeStr;
        String contextStr;
        boolean isCall;
        boolean playSystemSound = false;
        // With activities alive, tapping opens CacheActivity; with none, it goes through
        // LoadingActivity.
        int saveDefaultAppId = App.getActivityCount();
        if (saveDefaultAppId > 0) {
            toActivityClazz = CacheActivity.class;
        } else {
            toActivityClazz = LoadingActivity.class;
        }
        boolean isLocked = CommonUtils.isKeyguardLocked();
        boolean isBackground = App.isInBackground();
        Logger.info("is back: "+isBackground + " lock: " + isLocked);
        switch (alarmMessageInfo.getAlarmEvent()) {
            case AlarmMessageInfo.ALARM_TYPE_MOTION:
                typeStr = context.getString(R.string.key_alarm_motion);
                isCall = false;
                break;
            case AlarmMessageInfo.ALARM_TYPE_CALL:
                typeStr = context.getString(R.string.key_call);
                // A call uses the full-screen path only when the keyguard is locked; on an
                // unlocked screen it is a normal tappable notification.
                isCall = isLocked;
                playSystemSound=true;
                break;
            case AlarmMessageInfo.ALARM_TYPE_CALL_RECEIVED:
                typeStr = context.getString(R.string.key_call_answered);
                isCall = false;
                break;
            // Any event other than these three posts nothing.
            default:
                return;
        }
        // For alarm time t the body becomes the label followed by " (t)".
        contextStr=typeStr+" ("+alarmMessageInfo.getAlarmTime()+')';
        Intent intent = new Intent(mContext, toActivityClazz);
        intent.putExtra("intent_in_background", isBackground);
        intent.putExtra("intent_in_lock", isLocked);
        intent.putExtra(AlarmMessageInfo.NAME, alarmMessageInfo);
        // The type label lands in postNotification's from parameter, which names the channel, and
        // contextStr lands in its typeStr parameter, which becomes the body text.
        postNotification(context, intent, typeStr, cameraName, contextStr, isCall, playSystemSound);
    }

    private static void postNotification(Context context,
                                         Intent intent, String from, String cameraName, String typeStr,
                                         boolean isCalling, boolean playSystemSound) {
        notificationId++;
        // setFlags replaces any earlier flags; clearing the task means opening the notification
        // restarts the target activity's task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // FLAG_UPDATE_CURRENT:
        // 如果该 PendingIntent 已有存在，则只更新Intent中的Extras。其他的 Flag 参数不起任何作用，PendingIntent保持已有的状态不变。
        PendingIntent activity = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifyManager == null) {
            Logger.error("notifyManager is null!");
            return;
        }

        // One channel per label, e.g. label "Call" gives id "Call_channel", so a different label
        // text makes a new channel.
        String channelId = from + "_channel";

        Uri sound;
        if (playSystemSound) {
            // Calls use the app's own sound resource; all other events use the device default
            // notification sound.
            sound=Uri.parse("android.resource://"+context.getPackageName()+"/2131558400");
        } else {
            sound= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        // Channels only exist from Android 8.0; once a channel id exists, the platform keeps its
        // importance and sound, so changes here only apply to ids not yet created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, from, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setShowBadge(true);
            // VISIBILITY_SECRET hides this channel's notifications on the lock screen.
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationChannel.enableVibration(true);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            notificationChannel.setSound(sound, audioAttributes);
            notifyManager.createNotificationChannel(notificationChannel);
        }

        // On Android 8.0+ the channel decides sound and importance; the builder's sound and
        // priority apply to older versions.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_icon_app)
                .setContentTitle(cameraName)
                .setAutoCancel(true)
                .setDefaults(6)
                .setSound(sound)
                .setContentText(typeStr);

        // A full-screen intent can launch the call screen straight over the lock screen; other
        // cases open only when tapped.
        if (isCalling) {
            mBuilder.setPriority(1)
                    .setCategory("call")
                    .setFullScreenIntent(activity,true);
        } else {
            mBuilder.setContentIntent(activity);
        }

        notifyManager.notify(notificationId, mBuilder.build());
    }

    private static boolean wakeUpScreen() {
        Logger.info("wakeUpScreen");
        PowerManager pw = (PowerManager) App.getInstance().getSystemService(Context.POWER_SERVICE);
        // Without a PowerManager the screen is treated as on, so the call opens immediately.
        if (pw==null) return true;
        boolean active=pw.isScreenOn();
        if (!active) {
            // 如果系统关闭显示屏，需要把它亮起
            PowerManager.WakeLock wl2 = pw
                    .newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                            | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "call:bright");
            // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time; the lock is released
            // right away, with 8000 ms as a cap.
            wl2.acquire(8000L);
            wl2.release();
        }
        // Returns the state before waking, so a screen that was just turned on still reports
        // false.
        return active;
    }

}
