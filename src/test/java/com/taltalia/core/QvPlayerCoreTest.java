/*
 * Checks how QvPlayerCore takes its stream port from the P2P client, and that a short attachment
 * reply does not throw. setUp creates the QvP2PClientV1 singleton, initialises it, registers it in
 * SDKVariates and shortens CONNECT_DEVICE_TIMEOUT to 1. tearDown restores the timeout, releases
 * the client and resets ShadowQvP2PV1Api's camera table. Cameras registered on ShadowQvP2PV1Api
 * decide what the P2P link reports for each UID.
 */
package com.taltalia.core;

import static org.junit.Assert.assertEquals;

import com.taltalia.p2pv1.QvP2PClientV1;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;

import standin.natives.ShadowQvP2PV1Api;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QvPlayerCoreTest {
    private QvP2PClientV1 client;
    /**
     * The timeout before the test, put back in tearDown because SDKConfig is global.
     */
    private int timeout;

    @Before
    public void setUp() {
        SDKVariates.applicationContext = RuntimeEnvironment.getApplication();
        client = QvP2PClientV1.getInstance();
        client.init(RuntimeEnvironment.getApplication());
        SDKVariates.setP2PManager(client);
        timeout = SDKConfig.CONNECT_DEVICE_TIMEOUT;
        SDKConfig.CONNECT_DEVICE_TIMEOUT = 1;
    }

    @After
    public void tearDown() {
        SDKConfig.CONNECT_DEVICE_TIMEOUT = timeout;
        client.release();
        // Custom shadows are not reset by Robolectric between tests.
        ShadowQvP2PV1Api.reset();
    }

    @Test
    public void streamPortIsMappedByTheP2pLinkElseTheSetPortStays() {
        // cam1 is online with mapped port 30001. cam2 is offline, and um0001 has a port the compat
        // handler ignores.
        ShadowQvP2PV1Api.addCamera("cam1").streamPort = 30001;
        ShadowQvP2PV1Api.addCamera("cam2").online = false;
        // An id starting with "um" is an HS device: its port goes through the compat handler,
        // which maps none by default, even though the P2P link knows the camera.
        ShadowQvP2PV1Api.addCamera("um0001").streamPort = 30003;

        // For an online camera with a mapped port, the player takes 30001 from the P2P link.
        assertEquals(30001, new QvPlayerCore("cam1").getDevStreamPort());
        for (String uid : new String[]{"cam2", "um0001"}) {
            QvPlayerCore core = new QvPlayerCore(uid);
            core.setSteamPort(554);
            // For the offline cam2 and the um-prefixed um0001 no port is mapped, so the 554 from
            // setSteamPort stays. The UID is the assertion message, so a failure names its case.
            assertEquals(uid, 554, core.getDevStreamPort());
        }
    }

    @Test
    public void attachmentReplyWithOnlyAnErrorByteIsLoggedNotThrown() {
        QvPlayerCore core = new QvPlayerCore("cam1");
        core.setDeviceCallBack(new QvPlayerCore.DeviceCallBackImp());
        // Type 18 with a one-byte body: the test passes as long as onDeviceCallBack returns
        // without throwing.
        core.onDeviceCallBack(18, new byte[]{1});
    }
}
