/*
 * Keeps one shared update checker. init stores the server address, app id and running version.
 * checkUpdate fetches the newest version over HTTPS on an io thread and parses the XML reply with
 * Simple XML. Back on the main thread it compares that version with isNewer. A newer version is
 * shown as a dialog on the activity last passed to setHostActivity. If that activity is gone or
 * finishing, the offer waits in pending until the next setHostActivity call. init must run before
 * checkUpdate, which otherwise only logs an error.
 */
package com.taltalia.ubell.publico.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taltalia.util.Logger;
import com.thomson.smartconnect.R;

import org.simpleframework.xml.core.Persister;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asks the app update server for the newest version of this app and offers it in a dialog on the
 * host activity. The request is GET https://host:port/app/version?appid=ID&amp;version=CODE&amp;platform=android
 * and the answer a VersionEnvelope; a version above the running one is offered, and "update"
 * opens its url.
 */
public class UpdateManager {
    /**
     * Created eagerly; every caller shares the same host, port, version and pending offer.
     */
    private static final UpdateManager instance = new UpdateManager();

    private String host;
    private int port;
    private int appId;
    private String versionCode;
    private boolean debugMode;
    /**
     * Starts as an empty reference, so an offer made before any host activity is set finds null
     * and is kept pending instead of failing.
     */
    private WeakReference<Activity> hostActivity = new WeakReference<>(null);
    // An offer that came while no activity could show it; the next host activity shows it.
    private VersionEnvelope.Content2 pending;

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * The context is not stored; until a non-empty host is given here, checkUpdate refuses to run.
     */
    public void init(Context context, String host, int port, int appId, String versionCode) {
        this.host = host;
        this.port = port;
        this.appId = appId;
        this.versionCode = versionCode;
    }

    /**
     * Setting a new activity also flushes a waiting offer: offer clears pending once the dialog is
     * shown, or keeps it if this activity is already finishing.
     */
    public void setHostActivity(Activity activity) {
        hostActivity = new WeakReference<>(activity);
        if (pending != null) {
            offer(pending);
        }
    }

    /**
     * Queries the server off the main thread. A failed query is only logged.
     */
    public void checkUpdate() {
        if (TextUtils.isEmpty(host)) {
            Logger.error("UpdateManager not initialised");
            return;
        }
        // queryVersion blocks on an io thread; onVersion and the error handler run on the main
        // thread, where the dialog is built. Network, HTTP and parse failures all end in the error
        // log.
        Observable.fromCallable(this::queryVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVersion, e -> Logger.error("update check failed: " + e.getMessage()));
    }

    private VersionEnvelope queryVersion() throws Exception {
        HttpUrl url = new HttpUrl.Builder()
                .scheme("https")
                .host(host)
                .port(port)
                .addPathSegments("app/version")
                .addQueryParameter("appid", String.valueOf(appId))
                .addQueryParameter("version", versionCode)
                .addQueryParameter("platform", "android")
                .build();
        if (debugMode) {
            Logger.info("update check: " + url);
        }
        // Made for each check, so it trusts the certificates the platform trusts at that time.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        // try-with-resources closes the response on every path; a non-2xx status or a missing body
        // becomes an IOException such as "HTTP 404", which checkUpdate only logs.
        try (Response response = client.newCall(new Request.Builder().url(url).get().build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            // The body is read whole; strict false lets the XML carry elements that
            // VersionEnvelope does not map.
            return new Persister().read(VersionEnvelope.class, body.string(), false);
        }
    }

    private void onVersion(VersionEnvelope envelope) {
        VersionEnvelope.Content2 content = envelope.getContent();
        // A missing content element or a version not above the running one only logs; any pending
        // offer is left as it was.
        if (content == null || !isNewer(content.getVersion(), versionCode)) {
            Logger.info("no app update");
            return;
        }
        offer(content);
    }

    private void offer(VersionEnvelope.Content2 content) {
        Activity activity = hostActivity.get();
        // Only the latest offer is kept while no usable activity exists; an earlier pending one is
        // replaced.
        if (activity == null || activity.isFinishing()) {
            Logger.info("app update " + content.getVersion() + " found, no activity to show it yet");
            pending = content;
            return;
        }
        // Cleared before showing, so a later setHostActivity does not show the same offer twice.
        pending = null;
        String url = content.getUrl();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.key_update_found, content.getVersion()))
                .setMessage(content.getDescription())
                .setPositiveButton(R.string.key_update, (dialog, which) -> openUrl(activity, url))
                .setNegativeButton(R.string.key_cancel, null);
        builder.show();
    }

    private static void openUrl(Activity activity, String url) {
        // A null or empty url makes the update button do nothing.
        if (!TextUtils.isEmpty(url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Compares dotted numeric versions part by part ("10" is above "9", "1.2.1" above "1.2"); a
     * part that is not a number counts as 0.
     */
    static boolean isNewer(String offered, String current) {
        // A null or empty offer is never newer; a null current version counts as no parts, so any
        // offered part above 0 wins.
        if (TextUtils.isEmpty(offered)) {
            return false;
        }
        String[] a = offered.trim().split("\\.");
        String[] b = current == null ? new String[0] : current.trim().split("\\.");
        // Missing parts count as 0. "1.2.1" against "1.2" compares 1=1, 2=2, then 1>0 and returns
        // true; "1.0" against "1" ends the loop equal and returns false.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? parse(a[i]) : 0;
            long y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static long parse(String part) {
        try {
            // A part that is not a number, such as "3-beta", or one too large for a long parses as
            // 0, so "1.3-beta" is not newer than "1.2".
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
