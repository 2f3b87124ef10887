/*
 * Builds four OkHttp clients lazily and caches them, one for each kind of server, each in a static
 * field filled on the first call to its getter. The getters are synchronized, so concurrent first
 * calls still build only one client each, and later calls return that same object. The auth and
 * alarm clients take their cookie jars from CookieHelper, so cookies set by one reply are sent
 * with later requests to the same server. The device-CGI and token clients keep no cookies. All
 * four use the logging interceptor from getInterceptor.
 */
package com.taltalia.qvweb.publico.utils;

import android.content.Context;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The OkHttp clients of the SDK, one per kind of server, each built once. The user-server and
 * alarm-server clients keep that server's cookies (see CookieHelper); certificates are checked
 * against the platform's trusted ones.
 */
public class OkHttpUtil {

    private static OkHttpClient authInstance;
    private static OkHttpClient alarmInstance;
    private static OkHttpClient deviceCgiInstance;
    private static OkHttpClient tokenInstance;

    /**
     * The down channel is a long poll: the server holds the request until it has something to
     * send, so the read timeout is long.
     */
    public static synchronized OkHttpClient getAuthInstanceWithCookie(Context context) {
        if (authInstance == null) {
            // Settings and the cookie jar are read only here, at the first build, and the cached
            // client is returned on every later call, so changing them needs a new client.
            authInstance = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(90, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .cookieJar(CookieHelper.getInstance().getAuthCookieJar())
                    .addInterceptor(getInterceptor())
                    .build();
        }
        return authInstance;
    }

    public static synchronized OkHttpClient getAlarmInstanceWithCookie(Context context) {
        if (alarmInstance == null) {
            // Same shape as the auth client, but with the alarm cookie jar and a 30-second read
            // timeout.
            alarmInstance = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .cookieJar(CookieHelper.getInstance().getAlarmCookieJar())
                    .addInterceptor(getInterceptor())
                    .build();
        }
        return alarmInstance;
    }

    public static synchronized OkHttpClient getDeviceCgiInstance(Context context) {
        if (deviceCgiInstance == null) {
            // No cookie jar, and a 10-second connect timeout, shorter than the server clients' 15
            // seconds.
            deviceCgiInstance = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(getInterceptor())
                    .build();
        }
        return deviceCgiInstance;
    }

    public static synchronized OkHttpClient getTokenInstance() {
        if (tokenInstance == null) {
            // No write timeout is set, so OkHttp's default applies to this client.
            tokenInstance = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(getInterceptor())
                    .build();
        }
        return tokenInstance;
    }

    /**
     * Logs each call's method, URL, status and time when SDKConfig.DEBUG_HTTP is on. Bodies are
     * not logged: they carry passwords and session ids.
     */
    public static Interceptor getInterceptor() {
        // Builds a new interceptor on each call. Each one reads SDKConfig.DEBUG_HTTP on every
        // request, so switching the flag takes effect even for clients already built.
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                if (!SDKConfig.DEBUG_HTTP) {
                    return chain.proceed(request);
                }
                // The measured time covers all of chain.proceed: any later interceptors and the
                // network exchange up to the response headers.
                long start = System.currentTimeMillis();
                LogUtil.d("--> " + request.method() + " " + request.url());
                Response response = chain.proceed(request);
                LogUtil.d("<-- " + response.code() + " " + request.url() + " ("
                        + (System.currentTimeMillis() - start) + " ms)");
                return response;
            }
        };
    }

    /**
     * TLS socket factory trusting the platform's certificate store.
     */
    public static SSLSocketFactory getSSLCertifcation(Context context) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers, trust managers and random source make the context use the
            // platform defaults.
            sslContext.init(null, null, null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            // On failure the JVM's default TLS factory is returned, so callers always get a
            // factory, never null.
            return (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
    }
}
