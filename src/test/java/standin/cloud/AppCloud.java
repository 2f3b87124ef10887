package standin.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.taltalia.auth.impl.DeviceManager;
import com.taltalia.auth.impl.UserSessionManager;
import com.taltalia.p2pv1.QvP2PClientV1;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.QvLocationManager;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: joins the app's SDK to the cloud stand-in as the app does (needs the
 * ShadowQvP2PV1Api shadow): P2P link up with the SDK's query mask, service addresses applied,
 * down channel open; one stand-in per sandbox, as the SDK's singletons are.
 */
public final class AppCloud {
    private AppCloud() {
    }

    public static CloudStandIn connect() {
        CloudStandIn cloud = CloudStandIn.shared();
        Application app = RuntimeEnvironment.getApplication();
        SDKConfig.isAccountLogin = false;
        SDKVariates.applicationContext = app;
        if (!DownChannelManager.getInstance().isInit()) {
            SDKVariates.setP2PManager(QvP2PClientV1.getInstance());
            QvLocationManager.getInstance().init();
            // Reads the type mask from QvLocationManager, so its init on the line above must come
            // first.
            QvP2PClientV1.getInstance().setQueryServiceTypeMask(QvLocationManager.getInstance().getTypeMask()).init(app);
            UserSessionManager.getInstance().initDownChannel();
            // Under Robolectric the SDK's own one-second waits for the channel pass at once, so
            // the test waits for the down channel's first answer itself.
            awaitTrue(() -> DownChannelManager.getInstance().isInit());
        }
        return cloud;
    }

    /** Binds a device through DeviceManager (in no-account mode this also makes and logs in an account). */
    public static QvDevice bind(String uid, String name, String password) {
        AtomicReference<QvResult<QvDevice>> bound = new AtomicReference<>();
        DeviceManager.getInstance().fetchDevice(uid, name, password, bound::set);
        // Code 0 is taken as success; any other code fails the test before the result is read.
        assertEquals(0, await(bound).getCode());
        return bound.get().getResult();
    }

    /** Runs the main looper until the answer is there (at most 20 s). */
    public static <T> T await(AtomicReference<T> answer) {
        awaitTrue(() -> answer.get() != null);
        return answer.get();
    }

    public static void awaitTrue(Callable<Boolean> condition) {
        try {
            // Runs at most 400 rounds of idling the main looper and sleeping 50 ms, which is about
            // 20 s; the sleep gives background threads time to post their answers.
            for (int i = 0; i < 400 && !condition.call(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // The condition is checked once more after the loop, so an answer arriving in the last
            // round still passes.
            assertTrue("no answer in time", condition.call());
        } catch (Exception e) {
            // Exceptions from the condition or an interrupted sleep become test failures.
            // assertTrue's AssertionError is an Error, not an Exception, so it passes through
            // uncaught.
            throw new AssertionError(e);
        }
    }
}
