/*
 * Gives the process one pair of in-memory cookie jars, one for the auth server and one for the
 * alarm server, so each OkHttp client keeps its own session cookies. A caller installs
 * getAuthCookieJar() or getAlarmCookieJar() on its client, and OkHttp then calls saveFromResponse
 * after each reply and loadForRequest before each request. The clear methods empty one jar, so the
 * next request carries no session cookie.
 */
package com.taltalia.qvweb.persistentcookiejar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Holds the cookies of the user server (auth) and of the alarm server apart. The servers keep a
 * client's session in a cookie: the auth cookie ties the up channel to the down channel, and
 * clearing it makes the next connection start a new session.
 */
public class CookieHelper {

    private final MemoryCookieJar authCookieJar = new MemoryCookieJar();
    private final MemoryCookieJar alarmCookieJar = new MemoryCookieJar();

    private CookieHelper() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance() call, and JVM class
     * initialization makes that creation happen exactly once across threads.
     */
    private static class SingletonHolder {
        private static final CookieHelper instance = new CookieHelper();
    }

    public static CookieHelper getInstance() {
        return SingletonHolder.instance;
    }

    public CookieJar getAuthCookieJar() {
        return authCookieJar;
    }

    public CookieJar getAlarmCookieJar() {
        return alarmCookieJar;
    }

    public void clearAuthCookie() {
        authCookieJar.clear();
    }

    public void clearAlarmCookie() {
        alarmCookieJar.clear();
    }

    /**
     * Keeps cookies for the life of the process. A cookie replaces an earlier one with the same
     * name, domain and path; expired cookies are dropped when the jar is read.
     */
    private static class MemoryCookieJar implements CookieJar {
        private final List<Cookie> cookies = new ArrayList<>();

        /**
         * Synchronized with loadForRequest and clear, because OkHttp may call the jar from several
         * threads and the list is not thread-safe.
         */
        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
            // For each incoming cookie, any stored cookie with the same name, domain and path is
            // removed before the new one is added, so the server can overwrite a session value.
            for (Cookie cookie : newCookies) {
                Iterator<Cookie> it = cookies.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                // Added even when already expired; loadForRequest drops it on the next read, which
                // lets an expired reply cookie remove the old one.
                cookies.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            long now = System.currentTimeMillis();
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                // Expired cookies are removed from the store itself, not only skipped, so dead
                // entries do not pile up.
                if (cookie.expiresAt() < now) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            return result;
        }

        synchronized void clear() {
            cookies.clear();
        }
    }
}
