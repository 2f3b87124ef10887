/*
 * Application class that sets up the SDK, logging, the encrypted DBFlow database, push handling,
 * fonts and the update manager when the process starts. It also subscribes itself to EventBus for
 * alarm pushes and alarm task events. Through the base class foreground and background hooks it
 * counts running activities. When the first one returns, an idle filter decides whether the SDK
 * connection is reset. Log header text comes from buildInfo, which LogManager receives as a
 * callback.
 */
package com.taltalia.ubell.publico;

import android.app.Activity;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.taltalia.session.SessionStore;
import com.taltalia.app.BaseApplication;
import com.taltalia.session.diagnostics.LogManager;
import com.taltalia.util.Config;
import com.taltalia.util.DelayUtils;
import com.taltalia.util.KeyManager;
import com.taltalia.util.Logger;
import com.taltalia.util.PermissionUtils;
import com.taltalia.util.WifiConnector2;
import com.taltalia.core.QvCore;
import com.taltalia.devicecache.QvSdkFacade;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.ubell.main.model.MessageListModel;
import com.taltalia.ubell.publico.common.AppState;
import com.taltalia.ubell.publico.common.DeviceCache;
import com.taltalia.ubell.publico.db.CacheDao;
import com.taltalia.ubell.publico.db.EncryptedDbHelper;
import com.taltalia.ubell.publico.entity.AccountInfo;
import com.taltalia.ubell.publico.entity.eventBus.MessageAppTaskAddEvent;
import com.taltalia.ubell.publico.entity.eventBus.MessageNetworkChange;
import com.taltalia.ubell.publico.update.UpdateManager;
import com.taltalia.ubell.publico.util.AppConfig;
import com.taltalia.ubell.publico.util.DebounceFilter;
import com.taltalia.ubell.publico.util.FontUtils;
import com.taltalia.ubell.push.PushNotifier;
import com.taltalia.ubell.push.entity.AlarmMessageInfo;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.thomson.smartconnect.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class App extends BaseApplication
{
    /**
     * Started minus stopped activities; the foreground and background hooks compare it with 1 and 0.
     */
    private static int activeCount = 0;
    /**
     * Shared by launch, the last activity stopping and the first one returning; what shouldFilter
     * reports on that return decides whether the connection reset runs.
     */
    private DebounceFilter idleTimer = new DebounceFilter(300000L);

    @Override
    public void onCreate()
    {
        super.onCreate();

        SDKConfig.DEV_MODE = true;
        SDKConfig.AUTH_MANAGER_V2 = true;
        initSdk();
        MultiDex.install(this);
        initLogger();
        DeviceCache.registerDeviceEvents();
        // Needed for the @Subscribe methods below to receive anything; the application object
        // itself is the subscriber.
        EventBus.getDefault().register(this);

        // DBFlow must be initialised before any table in CacheDao is used.
        initDatabase();
        SDKConfig.isAccountLogin = false;
        DeviceCache.registerDeviceEvents();

        PushNotifier.init(this);

        FontUtils.setCustomFont(true, this, "fonts/centrale_sans_regular.otf");

        UpdateManager.getInstance().setDebugMode(AppState.debugMode);
        UpdateManager.getInstance().init(this, "firmware-host.example", 1443, 2060, String.valueOf(5));
        // Calls the idle filter once at launch, before any activity reaches onAppForeground; its
        // return value is ignored here.
        idleTimer.shouldFilter();
    }

    private void initDatabase()
    {
        // Registers the CacheDao database with EncryptedDbHelper as its open helper, so DBFlow
        // opens it through that helper's constructor instead of its default helper.
        FlowManager.init(FlowConfig.builder(this)
                .addDatabaseConfig(new DatabaseConfig.Builder(CacheDao.class)
                        .openHelper(EncryptedDbHelper::new)
                        .build())
                .build());
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(newBase);
        MultiDex.install(this);
    }

    /**
     * Delivered on the main thread whatever thread posted it, then handed to PushNotifier with the
     * application as context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(AlarmMessageInfo messageInfo)
    {
        Logger.info("onMessageReceive");
        PushNotifier.handlePush(messageInfo, this);
    }

    /**
     * In BACKGROUND mode EventBus uses a background thread when the event is posted from the main
     * thread, otherwise the poster's own thread, so the alarm state update stays off the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageAppTaskReceive(MessageAppTaskAddEvent messageEvent)
    {
        Logger.info("onMessageAppTaskReceive");
        // The callback receives an int result, which logResult only writes to the log.
        MessageListModel.updateAlarmStates(App::logResult);

    }

    private static void logResult(int message)
    {
        Logger.info("ret: " + message);
    }

    /**
     * Static access to the application instance from BaseApplication, for code that has no Context
     * of its own.
     */
    public static Context getContext()
    {
        return getInstance();
    }

    public void initSdk()
    {
        SDKConfig.DEBUG_HTTP = true;
        QvCore.getInstance().setLogShown(true);
        QvSdkFacade.getInstance().setLogShown2(true);
    }

    @Override
    protected void onAppForeground(Activity activity)
    {
        // Pre-increment makes the check true only for the first activity after the count was 0: a
        // change from 0 to 1 qualifies, but not one from 1 to 2.
        if (++activeCount == 1)
        {
            // A false answer means the idle filter did not suppress this return, so the SDK
            // connection is reset and a network change follows.
            if (idleTimer.shouldFilter() == false)
            {
                QvSdkFacade.getInstance().resetConnection();
                // The event is posted after a one second wait, and subscribers receive
                // MessageNetworkChange with true.
                DelayUtils.waitSeconds(1, App::postNetworkChange);
            }
        }
    }

    private static void postNetworkChange()
    {
        EventBus.getDefault().post(new MessageNetworkChange(true));
    }

    @Override
    protected void onAppBackground(Activity activity)
    {
        // Only the last activity stopping (count 1 to 0) touches the idle filter, so moving
        // between screens does not.
        if (--activeCount == 0)
        {
            idleTimer.shouldFilter();
        }
    }

    private void initLogger()
    {
        KeyManager.init();
        SessionStore.getInstance().setToken("com.example.intercom");
        // buildInfo is passed as a method reference, so its text is rebuilt each time LogManager
        // calls it rather than once here.
        LogManager.getInstance().init(AppConfig.getInstance().isAdm(), App::buildInfo);
        // Adapter that sends the SDK's LogUtil output into Logger. The throwable variants append
        // tr.toString() straight after the message with no separator, so tr must not be null. wtf
        // calls are logged as warnings.
        LogUtil.customLogger = new LogUtil.CustomLogger()
        {


            @Override
            public void d(String tag, String message)
            {
                Logger.debug(tag, message);
            }

            @Override
            public void d(String tag, String message, Throwable tr)
            {
                Logger.debug(tag, message + tr.toString());
            }

            @Override
            public void e(String tag, String message)
            {
                Logger.error(tag, message);
            }

            @Override
            public void e(String tag, String message, Throwable tr)
            {
                Logger.error(tag, message + tr.toString());
            }

            @Override
            public void i(String tag, String message)
            {
                Logger.info(tag, message);
            }

            @Override
            public void i(String tag, String message, Throwable tr)
            {
                Logger.info(tag, message + tr.toString());
            }

            @Override
            public void v(String tag, String message)
            {
                Logger.verbose(tag, message);
            }

            @Override
            public void v(String tag, String message, Throwable tr)
            {
                Logger.verbose(tag, message + tr.toString());
            }

            @Override
            public void w(String tag, String message)
            {
                Logger.warn(tag, message);
            }

            @Override
            public void w(String tag, String message, Throwable tr)
            {
                Logger.warn(tag, message + tr.toString());
            }

            @Override
            public void w(String tag, Throwable tr)
            {
                Logger.warn(tag, tr.toString());
            }

            @Override
            public void wtf(String tag, String message)
            {
                Logger.warn(tag, message);
            }

            @Override
            public void wtf(String tag, String message, Throwable tr)
            {
                Logger.warn(tag, message + tr.toString());
            }

            @Override
            public void wtf(String tag, Throwable tr)
            {
                Logger.warn(tag, tr.toString());
            }
        };
        PermissionUtils.configureDialog(R.string.key_permission_title_permission_fail, R.string.key_permission_message_permission_fail, R.string.key_permission_resume, R.string.key_cancel, R.string.key_setting);

        Config.longLength = 40;
        Config.maxLength = 16;
        Config.shortLength = 8;
        WifiConnector2.getInstance().start(this);
    }

    /**
     * Log header text: the same fixed build timestamp AboutPresenter shows, formatted with
     * Locale.CHINA, plus the application id and version code. It also adds the username, API
     * server and push mode as they stand when it is called.
     */
    private static String buildInfo()
    {
        return "编译时间 " + (new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.CHINA)).format(
                new Date(1607668628324L))
                + "\nApp application id: com.example.intercom"
                + "\nApp Version Code: 5"
                + "\n账号信息 " + AccountInfo.getInstance().getUsername()
                + "\n当前连接的服务器 " + AppConfig.getInstance().getApi()
                + "\n当前的推送模式 " + AppConfig.getInstance().getApmMode();
    }
}
