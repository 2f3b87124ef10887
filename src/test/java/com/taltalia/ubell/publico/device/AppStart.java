package com.taltalia.ubell.publico.device;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taltalia.app.BaseApplication;
import com.taltalia.devicecache.TestServiceKey;
import com.taltalia.p2pv1.QvP2PClientV1;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.ubell.publico.App;
import com.taltalia.ubell.publico.common.AppConfig;
import com.taltalia.ubell.publico.common.AppState;
import com.taltalia.ubell.publico.update.UpdateManager;
import com.taltalia.ubell.publico.util.BitmapLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The app's start, begun behind the service key. AppInitializer.init (run by every activity's
 * onCreate) stops at the placeholder key, which QvSdkFacade.setServiceKey refuses; this helper lets
 * it stop there, then hands the SDK a key of the tests' own making through the same public calls
 * that init makes after it, and runs the rest of init unchanged. Call it once the App exists and
 * before the first activity is built.
 */
public final class AppStart {
    private AppStart() {
    }

    public static void behindKey() throws Exception {
        freshProcess();
        AppInitializer initializer = AppInitializer.getInstance();
        try {
            initializer.init();
            throw new AssertionError("the placeholder service key was accepted");
        } catch (IllegalArgumentException stoppedAtTheKey) {
            // push, paths, access info and server address are set; the SDK is not started.
        }
        TestServiceKey.supply()
                .setAuthModeSilently(AppState.getAuthMode())
                .setAppId(AppConfig.appId)
                .setP2PClient(QvP2PClientV1.getInstance())
                .initSdk(App.getInstance());
        for (String step : new String[]{"startAutoLogin", "preConnect", "registerNetworkCallback"}) {
            Method method = AppInitializer.class.getDeclaredMethod(step);
            method.setAccessible(true);
            method.invoke(initializer);
        }
    }

    /** The start behind the key, on until the SDK's down channel to the user server is set up. */
    public static void connected() throws Exception {
        behindKey();
        // Under Robolectric the SDK's one-second waits for the user server pass at once.
        waitFor(() -> DownChannelManager.getInstance().isInit());
    }

    /** Runs the main looper in steps of 100 ms until done holds, for at most a minute. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Robolectric runs every test in one process: the once-per-process flags, the counts of
     * started activities, the update offer's host and the bitmap loader are put back as a new
     * process has them.
     */
    public static void freshProcess() throws Exception {
        set(AppInitializer.class, AppInitializer.getInstance(), "initialized", false);
        set(App.class, null, "activeCount", 0);
        set(BaseApplication.class, null, "activityCount", 0);
        UpdateManager.getInstance().setHostActivity(null);
        // The bitmap loads in flight lost their completions with the last test's looper, and the
        // loader would wait on them for ever: a new process has no loader yet.
        Field loader = BitmapLoader.class.getDeclaredField("instance");
        loader.setAccessible(true);
        if (loader.get(null) != null) set(BitmapLoader.class, loader.get(null), "running", false);
        loader.set(null, null);
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
