/*
 * Builds and caches Retrofit service proxies for devices, the account server and the alarm server.
 * Each getDirect method derives a key from the target address and returns the cached proxy. On a
 * miss it builds a new proxy from a getRetrofit variant and stores it in a static map. The device
 * maps keep one proxy per address, while the user and alarm maps are cleared on a miss, so they
 * hold only the latest URL. The Observable wrappers run that lookup on the io scheduler and emit
 * the proxy and complete, or report an error code when the lookup returns null.
 */
package com.taltalia.qvweb.publico.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKStatus;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.Alarm.api.AlarmApi;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.api.DeviceJsonApi;
import com.taltalia.qvweb.device.api.HsDeviceApi;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.api.UserApi;
import com.taltalia.qvweb.userauth.api.UserJsonApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public abstract class RetrofitUtil {

    /**
     * Keyed by protocol plus IP plus port, one entry per distinct device address; entries are
     * never removed.
     */
    private static Map<String,DeviceApi> deviceApiMap = new HashMap<>();
    /**
     * Keyed by IP plus port only, without the protocol.
     */
    private static Map<String,DeviceJsonApi> deviceJsonApiMap = new HashMap<>();
    private static Map<String,HsDeviceApi> hsDeviceApiMap = new HashMap<>();
    /**
     * Holds at most one entry, for the latest account request URL.
     */
    private static Map<String, UserApi> userApiMap = new HashMap<>();
    private static Map<String, UserJsonApi> userJsonApiMap = new HashMap<>();
    /**
     * Holds at most one entry, for the latest alarm server URL.
     */
    private static Map<String, AlarmApi> alarmApiMap = new HashMap<>();
    /**
     * 协议：http或https
     * 获取设备JSON接口
     */
    public static Observable<DeviceJsonApi> getDeviceJsonApi(final QvDevice device) {
        // The lookup runs lazily on each subscription on an io thread, and observeOn keeps the
        // emitted proxy on io as well, so results never arrive on the main thread.
        return Observable.create(new ObservableOnSubscribe<DeviceJsonApi>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceJsonApi> e) {
                DeviceJsonApi deviceJsonApi = getDirectDeviceJsonApi(device);
                if(deviceJsonApi != null) {
                    e.onNext(deviceJsonApi);
                    e.onComplete();
                }else {
                    // Reached only when the port is not positive, the one case in which
                    // getDirectDeviceJsonApi returns null.
                    EmitterUtils.onError(e, -10000);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * 协议：http或https
     * 获取设备api接口
     */
    public static Observable<DeviceApi> getDeviceApi(final QvDevice device) {
        return Observable.create(new ObservableOnSubscribe<DeviceApi>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceApi> e) {
                DeviceApi deviceApi = getDirectDeviceApi(device);
                if(deviceApi != null) {
                    e.onNext(deviceApi);
                    e.onComplete();
                }else {
                    // Same code as the JSON wrapper; getDirectDeviceApi also returns null only for
                    // a non-positive port.
                    EmitterUtils.onError(e, -10000);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * Returns the cached XML proxy for the device's address, building it on first use. HS devices
     * always use plain http; other devices use SDKConfig.CGI_PROTOCOL.
     */
    public static DeviceApi getDirectDeviceApi(QvDevice device){
        if(device.getCgiPort() <= 0) {
            LogUtil.e("port error : " + device.getCgiPort());
            return null;
        }
        DeviceApi deviceApi;
        String protocol;
        if (device.isHsDevice()) {
            protocol = "http";
        } else {
            protocol = SDKConfig.CGI_PROTOCOL;
        }
        String key = protocol + device.getIp() + device.getCgiPort();
        deviceApi = deviceApiMap.get(key);
        if(deviceApi == null) {
            // Retrofit rejects a base URL that does not end in "/", so the trailing slash is
            // required.
            deviceApi = getRetrofit(protocol + "://" + device.getIp() + ":" + device.getCgiPort() + "/").create(DeviceApi.class);
            deviceApiMap.put(key,deviceApi);
        }
        return deviceApi;
    }

    public static DeviceJsonApi getDirectDeviceJsonApi(QvDevice device){
        if(device.getCgiPort() <= 0) {
            LogUtil.e("port error : " + device.getCgiPort());
            return null;
        }
        // Unlike getDirectDeviceApi, the key leaves out the protocol, the URL always uses
        // SDKConfig.CGI_PROTOCOL even for HS devices, and the converter is Gson instead of XML.
        DeviceJsonApi deviceJsonApi = deviceJsonApiMap.get(device.getIp() + device.getCgiPort());
        if(deviceJsonApi == null) {
            deviceJsonApi = getJsonRetrofit(SDKConfig.CGI_PROTOCOL + "://" +
                    device.getIp() + ":" + device.getCgiPort() + "/").create(DeviceJsonApi.class);
            deviceJsonApiMap.put(device.getIp() + device.getCgiPort(),deviceJsonApi);
        }
        return deviceJsonApi;
    }

    public static Observable<HsDeviceApi> getHsDeviceApi(final QvDevice device) {
        return Observable.create(new ObservableOnSubscribe<HsDeviceApi>() {
            @Override
            public void subscribe(ObservableEmitter<HsDeviceApi> e) {
                HsDeviceApi deviceApi = getHsDirectDeviceApi(device);
                if(deviceApi != null) {
                    e.onNext(deviceApi);
                    e.onComplete();
                }else {
                    EmitterUtils.onError(e, -10000);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    public static HsDeviceApi getHsDirectDeviceApi(QvDevice device){
        if(device.getCgiPort() <= 0) {
            LogUtil.e("port error : " + device.getCgiPort());
            return null;
        }
        // Keyed like the JSON map, by IP plus port, and always built over plain http with the XML
        // converter.
        HsDeviceApi deviceApi = hsDeviceApiMap.get(device.getIp() + device.getCgiPort());
        if(deviceApi == null) {
            deviceApi = getRetrofit("http://" + device.getIp() + ":" + device.getCgiPort() + "/").create(HsDeviceApi.class);
            hsDeviceApiMap.put(device.getIp() + device.getCgiPort(), deviceApi);
        }
        return deviceApi;
    }

    /*****************************************
     * QVWEB 账号管理类
     ****************************************/
    /**
     * 获取用户Api
     */
    public static Observable<UserApi> getUserApi() {
        return Observable.create(new ObservableOnSubscribe<UserApi>() {
            @Override
            public void subscribe(ObservableEmitter<UserApi> e) {
                UserApi userApi = getDirectUserApi();
                if(userApi != null) {
                    e.onNext(userApi);
                    e.onComplete();
                }else {
                    EmitterUtils.onError(e, -10000);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * 获取用户JSONApi
     */
    public static Observable<UserJsonApi> getUserJsonApi() {
        return Observable.create(new ObservableOnSubscribe<UserJsonApi>() {
            @Override
            public void subscribe(ObservableEmitter<UserJsonApi> e) {
                UserJsonApi userJsonApi = getDirectUserJsonApi();
                if(userJsonApi != null) {
                    e.onNext(userJsonApi);
                    e.onComplete();
                }else {
                    EmitterUtils.onError(e, -10000);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    public static UserApi getDirectUserApi(){
        // The URL is read from DownChannelManager on every call, so a change of request URL takes
        // effect on the next lookup.
        String url = DownChannelManager.getInstance().getRequestUrl();
        if (TextUtils.isEmpty(url)) {
            LogUtil.e("auth address is null");
            return null;
        }
        UserApi userApi = userApiMap.get(url);
        if(userApi == null) {
            // Clearing before inserting drops the proxy for the previous URL, so switching between
            // two URLs rebuilds a proxy on each switch.
            userApiMap.clear();
            userApi = RetrofitUtil.getAuthRetrofit(url, SDKVariates.applicationContext).create(UserApi.class);
            userApiMap.put(url,userApi);
        }
        return userApi;
    }

    public static UserJsonApi getDirectUserJsonApi(){
        String url = DownChannelManager.getInstance().getRequestUrl();
        if (TextUtils.isEmpty(url)) {
            LogUtil.e("auth address is null");
            return null;
        }
        UserJsonApi userJsonApi = userJsonApiMap.get(url);
        if(userJsonApi == null) {
            // Same single-entry policy as getDirectUserApi, but with the Gson converter on the
            // same cookie-carrying client.
            userJsonApiMap.clear();
            userJsonApi = RetrofitUtil.getAuthJsonRetrofit(url, SDKVariates.applicationContext).create(UserJsonApi.class);
            userJsonApiMap.put(url,userJsonApi);
        }
        return userJsonApi;
    }

    public static Observable<AlarmApi> getAlarmApi(final String url) {
        return Observable.create(new ObservableOnSubscribe<AlarmApi>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<AlarmApi> e) throws Exception {
                AlarmApi alarmApi = getDirectAlarmApi(url);
                if(alarmApi != null) {
                    e.onNext(alarmApi);
                    e.onComplete();
                }else {
                    // Unlike the other wrappers, a null lookup, which here means an empty URL,
                    // reports SDKStatus.FAIL_NO_FIND_ALARM_SERVER.
                    EmitterUtils.onError(e, SDKStatus.FAIL_NO_FIND_ALARM_SERVER);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    public static AlarmApi getDirectAlarmApi(String url) {
        AlarmApi alarmApi;
        if (TextUtils.isEmpty(url)) {
            LogUtil.e("alarm url is null");
            return null;
        }
        alarmApi = alarmApiMap.get(url);
        if(alarmApi == null) {
            // A new URL evicts the previous alarm proxy, so only one is kept.
            alarmApiMap.clear();
            alarmApi = RetrofitUtil.getAlarmRetrofit(url, SDKVariates.applicationContext).create(AlarmApi.class);
            alarmApiMap.put(url,alarmApi);
        }
        return alarmApi;
    }

    /**
     * Every call builds a new Retrofit instance; caching happens only in the getDirect maps. Uses
     * the XML converter with the device CGI client.
     */
    public static Retrofit getRetrofit(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(OkHttpUtil.getDeviceCgiInstance(SDKVariates.applicationContext))
                .build();
    }

    /**
     * Gson converter with OkHttpUtil's token client; no proxy is cached for it here.
     */
    public static Retrofit getTokenRetrofit(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(getGsonConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(OkHttpUtil.getTokenInstance())
                .build();
    }

    public static Retrofit getJsonRetrofit(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(getGsonConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(OkHttpUtil.getDeviceCgiInstance(SDKVariates.applicationContext))
                .build();
    }

    public static Retrofit getAuthRetrofit(String url, Context context) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(OkHttpUtil.getAuthInstanceWithCookie(context))
                .build();
    }

    /**
     * No converter or call adapter is added, so services built from it are limited to Retrofit's
     * built-in Call adapter and body types such as ResponseBody.
     */
    public static Retrofit getAuthUpRetrofit(final String url, Context context){
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(OkHttpUtil.getAuthInstanceWithCookie(context))
                .build();
    }

    public static Retrofit getAuthJsonRetrofit(String url,Context context) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(getGsonConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(OkHttpUtil.getAuthInstanceWithCookie(context))
                .build();
    }

    protected static GsonConverterFactory getGsonConverterFactory(){
        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();
        return GsonConverterFactory.create(gson);
    }

    /**
     * 获取报警服务器Retrofit对象
     */
    public static Retrofit getAlarmRetrofit(String url, Context context) {
        // Same XML setup as getAuthRetrofit, but with the alarm client from OkHttpUtil.
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(OkHttpUtil.getAlarmInstanceWithCookie(context))
                .build();
    }

    /**
     * Built once and then reused for every later call, whatever url is passed.
     */
    private static AlarmApi alarmTestApi;
    /**
     * 获取报警测试服务器Api
     */
    public static Observable<AlarmApi> getAlarmTestApi(final String url) {
        return Observable.create(new ObservableOnSubscribe<AlarmApi>() {
            @Override
            public void subscribe(ObservableEmitter<AlarmApi> e) throws Exception {
                // Only the first subscription that finds the field empty builds the proxy; later
                // subscriptions emit the existing one, so their url argument has no effect.
                if (alarmTestApi == null) {
                    synchronized (this) {
                        if (alarmTestApi == null) {
                            // Uses its own client rather than an OkHttpUtil one: 30 s connect and
                            // 60 s read and write timeouts, OkHttpUtil's SSL socket factory and
                            // interceptor, and retry on connection failure.
                            OkHttpClient client = new OkHttpClient.Builder()
                                    .connectTimeout(30, TimeUnit.SECONDS)
                                    .readTimeout(60, TimeUnit.SECONDS)
                                    .writeTimeout(60, TimeUnit.SECONDS)
                                    .sslSocketFactory(OkHttpUtil.getSSLCertifcation(SDKVariates.applicationContext))
                                    .retryOnConnectionFailure(true)
                                    .addInterceptor(OkHttpUtil.getInterceptor())
                                    .build();
                            alarmTestApi = new Retrofit.Builder()
                                    .baseUrl(url)
                                    .addConverterFactory(SimpleXmlConverterFactory.create())
                                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                                    .client(client)
                                    .build().create(AlarmApi.class);
                        }
                    }
                }
                // Never reports an error through the emitter; an exception thrown while building
                // escapes subscribe, and Observable.create turns it into onError. With no
                // observeOn here, downstream also runs on the io thread.
                e.onNext(alarmTestApi);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }
}
