/*
 * Runs one background thread that registers this install with the push service and then long-polls
 * it for messages. A successful registration stores the returned client id and passes it to
 * QvAlarmCore. Each later poll uses that id and the HTTP client built during registration, so a
 * registration must come before any poll. Each polled message is converted to QvPushInfo and
 * posted on the default EventBus with the push mode that applies at that moment. Any failure is
 * logged, followed by a three-second pause; a 404 clears the id, which makes the loop register
 * again.
 */
package com.taltalia.qvpushf;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltalia.core.QvAlarmCore;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvPushInfo;
import com.taltalia.publico.utils.DataUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.ubell.push.entity.AlarmMessageInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's link to its push service. init registers this install (app package and install id)
 * and gets the client id (cid) under which the alarm server pushes to it; the id goes to the alarm
 * login (QvAlarmCore.initCid), which tells the alarm server where this account's alarms go. The
 * messages are then fetched by long poll, and each one is posted on EventBus as an
 * AlarmMessageInfo, which App hands to PushNotifier. Its push mode is FCM when the token type set
 * on the SDK before init (QvSdkFacade.setPushTokenType) is 1, else GT.
 * The service address is the setting qvpush.host / qvpush.port (system properties, default
 * 127.0.0.1 and 18443). A failed call is retried after three seconds, and an unknown client id
 * registers again.
 */
public class PushManager {
    /**
     * Eagerly created singleton; the private constructor keeps every caller on this one instance
     * and its single worker.
     */
    private static final PushManager instance = new PushManager();
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private final Gson gson = new Gson();
    /**
     * Replaced at each registration and read by poll; it stays null until the first registration
     * succeeds.
     */
    private OkHttpClient client;
    private Context context;
    /**
     * A non-null value means the loop has started. It is never reset, so init starts at most one
     * thread per process.
     */
    private Thread worker;
    /**
     * Null means registration is needed. It is written only on the worker thread, by register and
     * by the 404 branch of poll.
     */
    private String cid;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    /**
     * Starts the registration and the message loop once; later calls (the app calls it from its
     * start and again from the SDK set-up) change nothing.
     */
    public synchronized void init(Context context) {
        if (worker != null) {
            return;
        }
        // Stores the application context so the long-lived singleton holds no reference to an
        // Activity passed in.
        this.context = context.getApplicationContext();
        worker = new Thread(this::run, "push");
        // As a daemon thread it does not keep the process from exiting.
        worker.setDaemon(true);
        worker.start();
    }

    private void run() {
        // Loops for as long as the thread lives; it returns only when interrupted during the retry
        // pause.
        while (true) {
            try {
                if (cid == null) {
                    register();
                }
                poll();
            } catch (Exception e) {
                LogUtil.e("push: " + e);
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException interrupted) {
                    return;
                }
            }
        }
    }

    private static String baseUrl() {
        // The properties are read on every call, so a changed host or port applies from the next
        // request.
        return "https://" + System.getProperty("qvpush.host", "127.0.0.1") + ":"
                + System.getProperty("qvpush.port", "18443") + "/push/";
    }

    private void register() throws IOException {
        // Built again for each registration, so it takes the TLS trust in force at that time.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        JsonObject request = new JsonObject();
        request.addProperty("app", context.getPackageName());
        request.addProperty("device", DataUtils.getUniqueId(context));
        // The token type is read at registration time; set it before init so the first
        // registration carries it.
        request.addProperty("type", SDKVariates.PUSH_TOKEN_TYPE);
        Request call = new Request.Builder().url(baseUrl() + "register")
                .post(RequestBody.create(JSON, request.toString())).build();
        try (Response response = client.newCall(call).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("register: HTTP " + response.code());
            }
            // Expects a JSON object with a string "cid"; if the field is missing, the resulting
            // NullPointerException is handled by the run loop like any other failure.
            cid = JsonParser.parseString(response.body().string()).getAsJsonObject().get("cid").getAsString();
        }
        LogUtil.i("push cid: " + cid);
        // Runs on the push thread, right after each successful registration, including a
        // re-registration after a 404.
        QvAlarmCore.getInstance().initCid(cid);
    }

    private void poll() throws IOException {
        // Normally the server holds the request until messages arrive. If the 60-second read
        // timeout passes first, the call throws an IOException, which the run loop logs before it
        // pauses and polls again.
        Request call = new Request.Builder().url(baseUrl() + "messages?cid=" + cid).get().build();
        try (Response response = client.newCall(call).execute()) {
            if (response.code() == 404) {
                // Clearing the id before throwing makes the next loop pass register again, after
                // the three-second pause.
                cid = null;
                throw new IOException("push client unknown");
            }
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("messages: HTTP " + response.code());
            }
            // Read on each poll, so a change to the token type changes the mode of later messages.
            int pushMode = SDKVariates.PUSH_TOKEN_TYPE == 1 ? AlarmMessageInfo.PUSH_MODE_FCM : AlarmMessageInfo.PUSH_MODE_GT;
            // The body must be a JSON array; an empty array posts nothing and the loop polls again
            // at once. Messages are posted in array order.
            for (JsonElement message : JsonParser.parseString(response.body().string()).getAsJsonArray()) {
                QvPushInfo info = gson.fromJson(message, QvPushInfo.class);
                EventBus.getDefault().post(new AlarmMessageInfo(info, pushMode));
            }
        }
    }
}
