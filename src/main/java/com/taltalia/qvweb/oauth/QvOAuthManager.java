/*
 * Supplies OAuth access tokens for the logged-in user as RxJava observables and caches them per
 * user id through QvOAuthSpUtil. Each request first asks QvLocationManager for the current service
 * address, and the Retrofit client is rebuilt whenever that address changes. It then reuses the
 * cached access token if more than five minutes remain on it. Otherwise it uses the refresh grant
 * if the refresh token has more than five minutes left, or logs in again with the password grant.
 * Expiry is read from the exp claim inside each token. init must run before the no-argument
 * getAccessToken so that the login listener can fill in the user, and all state lives on the
 * single instance.
 */
package com.taltalia.qvweb.oauth;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.taltalia.devicecache.QvSdkFacade;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.oauth.api.OAuthApi;
import com.taltalia.qvweb.oauth.bean.QvTokenTimeInfo;
import com.taltalia.qvweb.oauth.bean.response.GetTokenResp;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.userauth.QvLocationManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class QvOAuthManager {
    private static final String ORDER_REFRESH_TOKEN = "order_refresh_token";
    private static final String ORDER_GET_TOKEN = "order_get_token";

    /**
     * Parses the decoded token payload in getTimeout.
     */
    private Gson gson;
    private OAuthApi oAuthApi;
    /**
     * Address last returned by the service query. When it changes, oAuthApi is discarded so that
     * getApi builds a client for the new address.
     */
    private String currentUrl;
    private QvUser user;

    /**
     * Set once by init and never reset, so calling init again, even after a logout, never adds a
     * second login listener.
     */
    private boolean isInit;

    private QvOAuthManager() {
        gson = new Gson();
    }

    private static class SingletonHolder {
        private static final QvOAuthManager instance = new QvOAuthManager();
    }

    public static QvOAuthManager getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * Registers service type 4 with QvLocationManager, the same type that startGetAccessToken
     * later queries, and tracks the user through login and logout callbacks.
     */
    public void init() {
        if (isInit) {
            return;
        }
        isInit = true;

        QvLocationManager.getInstance().addQueryServiceType(4);
        QvSdkFacade.getInstance().addLoginListener(new QvSdkFacade.LoginListener() {
            @Override
            public void onLogin(QvUser user) {
                // The stored user supplies the id, account and password used by the no-argument
                // getAccessToken.
                QvOAuthManager.this.user = user;
            }

            public void onLogout() {
                unInit();
            }
        });
    }

    /**
     * Only drops the user; the cached tokens stay in storage until clearToken runs for that id.
     */
    public void unInit() {
        user = null;
        LogUtil.i("unInit");
    }

    /**
     * Fails at once with code -10004 when no user with an id is known, for example before the
     * first login or after a logout.
     */
    public Observable<String> getAccessToken() {
        if (user == null || TextUtils.isEmpty(user.getId())) {
            LogUtil.e("user info is null");
            return Observable.error(new Throwable(String.valueOf(-10004)));
        }

        return getAccessToken(user.getId(), user.getAccount(), user.getPwd());
    }

    /**
     * The chain runs on the io scheduler. retry(1, …) resubscribes at most once, and only when a
     * token was cached for this id: the predicate wipes the cache, so the second pass finds no
     * access token and goes straight to the password grant. With nothing cached, the first error
     * is passed on unchanged.
     */
    public Observable<String> getAccessToken(String id, String usr, String pwd) {
        return startGetAccessToken(id, usr, pwd).subscribeOn(Schedulers.io())
                .retry(1, new Predicate<Throwable>() {
                    @Override
                    public boolean test(Throwable throwable) throws Exception {
                        String accessToken = QvOAuthSpUtil.getInstance().getAuthAccessToken(id);
                        // 如果缓存access为空，说明没发起过 获取Token 意味着与token无关的原因导致的报错，不需要重试
                        if (TextUtils.isEmpty(accessToken)) {
                            return false;
                        }
                        clearToken(id);
                        LogUtil.i("retry");
                        return true;
                    }
                });
    }

    /**
     * Removing both tokens makes the next request for this id skip the cache and refresh paths.
     */
    public void clearToken(String id) {
        LogUtil.i("clearToken: " + id);

        QvOAuthSpUtil.getInstance().clearAccountInfo(id);
    }

    public void clearCurrentToken() {
        if (user != null) {
            clearToken(user.getId());
        }
    }

    /**
     * Runs in two stages. The first waits for the service query and emits a placeholder 0 once
     * currentUrl is current; the second decides where the token comes from.
     */
    private Observable<String> startGetAccessToken(String id, String usr, String pwd) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                QvLocationManager.getInstance().getCurrentService(4, new LoadListener<String>() {
                    @Override
                    public void onResult(QvResult<String> retResult) {
                        LogUtil.i("query ret: " + retResult.getCode());
                        if (retResult.retSuccess()) {
                            String result = retResult.getResult();
                            // Objects.equals copes with currentUrl still being null on the first
                            // query.
                            if (!Objects.equals(currentUrl, result)) {
                                currentUrl = result;
                                oAuthApi = null;
                            }
                            emitter.onNext(0);
                            emitter.onComplete();
                        } else {
                            EmitterUtils.onError(emitter, -10022);
                        }
                    }
                });

            }
        }).flatMap(new Function<Integer, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(Integer integer) throws Exception {
                return Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // Checked after the query, because the service can return an empty
                        // address; pwd is not checked here.
                        if (TextUtils.isEmpty(currentUrl) || TextUtils.isEmpty(id) || TextUtils.isEmpty(usr)) {
                            EmitterUtils.onError(emitter, -10016);
                            return;
                        }

                        String accessToken = QvOAuthSpUtil.getInstance().getAuthAccessToken(id);
                        String orderType;
                        if (!TextUtils.isEmpty(accessToken)) {
                            // getTimeout returns 0 for a token it cannot parse, which makes
                            // timeout negative, so such a token counts as expired. Example: an
                            // expiry 4 minutes ahead gives 240000, which is not above 300000, so
                            // the refresh token is checked next.
                            long timeout = getTimeout(accessToken) - System.currentTimeMillis();
                            // 缓存的accessToken 大于5min 可用
                            if (timeout > 300_000) {
                                LogUtil.i("use cache token");
                                emitter.onNext(accessToken);
                                emitter.onComplete();
                                return;
                            }

                            // accessToken 过期|临期 但 refreshToken大于5min 可用，则刷新Token
                            String refreshToken = QvOAuthSpUtil.getInstance().getAuthRefreshToken(id);
                            timeout = getTimeout(refreshToken) - System.currentTimeMillis();
                            if (timeout > 300_000) {
                                orderType = ORDER_REFRESH_TOKEN;
                            } else {
                                orderType = ORDER_GET_TOKEN;
                            }
                        } else {
                            // 缓存accessToken不存在 获取Token
                            orderType = ORDER_GET_TOKEN;
                        }

                        emitter.onNext(orderType);
                        emitter.onComplete();
                    }
                }).flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String type) throws Exception {
                        // The stage above emits either an order constant or, from the cache path,
                        // the token itself, which the default branch passes on unchanged.
                        switch (type) {
                            case ORDER_GET_TOKEN:
                                // Both network paths save the new tokens through dealWithTokenResp
                                // before the access token reaches the caller.
                                return getToken(usr, pwd).map(dealWithTokenResp(id, usr, pwd));
                            case ORDER_REFRESH_TOKEN:
                                String refreshToken = QvOAuthSpUtil.getInstance().getAuthRefreshToken(id);
                                return refreshToken(refreshToken).map(dealWithTokenResp(id, usr, pwd));
                            default:
                                return Observable.just(type);
                        }
                    }
                });

            }
        });
    }

    /**
     * Logs the remaining lifetime of both tokens, saves them under id, and then emits the access
     * token.
     */
    private Function<GetTokenResp, String> dealWithTokenResp(String id, String usr, String pwd) {
        return new Function<GetTokenResp, String>() {
            @Override
            public String apply(GetTokenResp resp) throws Exception {
                String accessToken = resp.getAccess_token();
                String refreshToken = resp.getRefresh_token();

                long current = System.currentTimeMillis();
                long timeout = getTimeout(accessToken);
                long refreshTimeout = getTimeout(refreshToken);
                LogUtil.i("current: " + current + " ,access: " + timeout + " ,time: " + (timeout - current) +
                        " ,refresh: " + refreshTimeout + " ,time: " + (refreshTimeout - current));

                QvOAuthSpUtil.getInstance().setAccountInfo(id, usr, pwd, accessToken, refreshToken);
                return accessToken;
            }
        };
    }

    /**
     * Builds the password-grant request. LinkedHashMap keeps the parameters in insertion order
     * when they are sent as GET query parameters, and region_id is read at the moment getToken is
     * called.
     */
    private Observable<GetTokenResp> getToken(String usr, String pwd) {
        Map<String, String> request = new LinkedHashMap<>();
        request.put("grant_type", "password");
        request.put("client_id", SDKVariates.ALARM_CLIENT_ID);
        request.put("client_type", String.valueOf(SDKVariates.CLIENT_TYPE));
        request.put("oemid", SDKVariates.OEM_ID);
        request.put("appid", String.valueOf(SDKVariates.APP_ID));
        request.put("usr", usr);
        request.put("pwd", pwd);
        request.put("region_id", String.valueOf(QvLocationManager.getInstance().getCurrentRegionId()));

        return getApi().flatMap(new Function<OAuthApi, ObservableSource<GetTokenResp>>() {
            @Override
            public ObservableSource<GetTokenResp> apply(OAuthApi api) throws Exception {
                return api.getToken(request);
            }
        });
    }

    /**
     * Builds the refresh-grant request, which carries only the grant type and the cached refresh
     * token.
     */
    private Observable<GetTokenResp> refreshToken(String refreshToken) {
        Map<String, String> request = new LinkedHashMap<>();
        request.put("grant_type", "refresh_token");
        request.put("refresh_token", refreshToken);

        return getApi().flatMap(new Function<OAuthApi, ObservableSource<GetTokenResp>>() {
            @Override
            public ObservableSource<GetTokenResp> apply(OAuthApi api) throws Exception {
                return api.refreshToken(request);
            }
        });
    }

    /**
     * currentUrl is checked when getApi is called, not when it is subscribed. The client is then
     * built lazily on the io scheduler and cached. A build failure reports code -1 and leaves
     * oAuthApi null, so the next call tries to build it again.
     */
    private Observable<OAuthApi> getApi() {
        if (TextUtils.isEmpty(currentUrl)) {
            return Observable.error(new Throwable(String.valueOf(-10016)));
        }

        return Observable.create(new ObservableOnSubscribe<OAuthApi>() {
            @Override
            public void subscribe(ObservableEmitter<OAuthApi> emitter) throws Exception {
                if (oAuthApi == null) {
                    try {
                        oAuthApi = RetrofitUtil.getJsonRetrofit(currentUrl).create(OAuthApi.class);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                        EmitterUtils.onError(emitter, -1);
                        return;
                    }
                }
                emitter.onNext(oAuthApi);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Reads the expiry from the second dot-separated part of the token. That part is decoded as
     * URL-safe Base64 into JSON whose exp field is in seconds, and the result is returned in
     * milliseconds; for example, exp 1000 gives 1000000. A null token, a token with no second
     * part, or a payload that cannot be parsed yields 0.
     */
    private long getTimeout(String token) {
        try {
            if (token != null) {
                String[] split = token.split("\\.");
                String target = new String(Base64.decode(split[1], Base64.URL_SAFE));
                QvTokenTimeInfo info = gson.fromJson(target, QvTokenTimeInfo.class);
                long exp = info.getExp();
                return exp * 1000L;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        return 0;
    }
}
