/*
 * Runs OnlineStatusManager's polling over the P2P v1 client backed by ShadowQvP2PV1Api and records
 * each status change sent to a listener. Three cameras are registered: one on the LAN, one
 * reachable only remotely, one offline. Polling starts, then the P2P link is taken down and the
 * test waits for statuses to change. setUp wires the client into SDKVariates and adds the
 * listener. tearDown stops and resets the shared manager, releases the client and clears the
 * shadow's cameras.
 */
package com.taltalia.qvnet.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taltalia.p2pv1.QvP2PClientV1;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;

import standin.natives.ShadowQvP2PV1Api;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OnlineStatusManagerTest {
    /**
     * Keeps the latest status per uid; each change overwrites the previous one.
     */
    private final Map<String, Integer> reported = new HashMap<>();
    private final OnlineStatusManager manager = OnlineStatusManager.getInstance();
    private final OnlineStatusManager.OnlineListener listener = new OnlineStatusManager.OnlineListener() {
        @Override
        public void onChange(QvDeviceOnlineStatus onlineStatus) {
            reported.put(onlineStatus.getUid(), onlineStatus.getStatus());
        }
    };
    private QvP2PClientV1 client;

    @Before
    public void setUp() {
        SDKVariates.applicationContext = RuntimeEnvironment.getApplication();
        // lanCam is given the same OEM id in the shadow below.
        SDKVariates.OEM_ID = "oem1";
        client = QvP2PClientV1.getInstance();
        client.init(RuntimeEnvironment.getApplication());
        // The manager reaches the client through SDKVariates, so the client is registered there
        // before polling starts.
        SDKVariates.setP2PManager(client);
        manager.addOnlineListener(listener);
    }

    @After
    public void tearDown() {
        manager.stop();
        manager.removeOnlineListener(listener);
        // The manager is a shared instance, so reset drops this test's queries before the next
        // test.
        manager.reset();
        client.release();
        // Custom shadows are not reset by Robolectric between tests.
        ShadowQvP2PV1Api.reset();
    }

    @Test
    public void statusCombinesTheDeviceQueryWithTheLanSearch() throws Exception {
        ShadowQvP2PV1Api.addCamera("lanCam").oemId = "oem1";
        ShadowQvP2PV1Api.addCamera("farCam").onLan = false;
        ShadowQvP2PV1Api.addCamera("deadCam").online = false;
        for (String uid : new String[]{"lanCam", "farCam", "deadCam"}) {
            manager.addQuery(uid, false);
        }
        manager.setLanSearchTime(30);
        manager.start();

        // Observed codes: 4 for a camera that is online and found on the LAN, 3 for one that is
        // online only, 0 for one that is offline.
        awaitStatus("lanCam", 4);
        awaitStatus("farCam", 3);
        assertEquals(0, manager.getOnlineStatus("deadCam").getStatus());
        assertEquals("127.0.0.1", manager.getOnlineStatus("lanCam").getLocalIp());
        assertTrue(manager.isOnline("farCam"));

        // With the P2P link down, a device seen only on the LAN is present but not online.
        ShadowQvP2PV1Api.setLinkUp(false);
        // With the link down, the LAN camera drops to 1 and the remote one to -1.
        awaitStatus("lanCam", 1);
        awaitStatus("farCam", -1);
        assertFalse(manager.isOnline("lanCam"));
    }

    /**
     * Polls up to 80 times at 100 ms, 8 s in all, idling the main looper after each sleep so
     * posted callbacks run; the final assertion reports the last status seen.
     */
    private void awaitStatus(String uid, int status) throws InterruptedException {
        for (int i = 0; i < 80 && !Integer.valueOf(status).equals(reported.get(uid)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Integer.valueOf(status), reported.get(uid));
    }
}
