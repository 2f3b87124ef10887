/*
 * Drives the P2P v1 client against ShadowQvP2PV1Api: service address queries, port mapping and
 * status for cameras registered in the shadow, and LAN search. The client is a singleton, so setUp
 * initialises it and tearDown releases it. tearDown also clears the cloud port property so no test
 * inherits another's value.
 */
package com.taltalia.p2pv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taltalia.publico.common.SDKConst;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.qvplayer.publico.entity.QvServerInfo;
import com.taltalia.service.P2pClientBase;

import standin.natives.ShadowQvP2PV1Api;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QvP2PClientV1Test {
    private QvP2PClientV1 client;

    @Before
    public void setUp() {
        SDKVariates.applicationContext = RuntimeEnvironment.getApplication();
        client = QvP2PClientV1.getInstance();
        client.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        client.release();
        // Removes the property set by a test so later tests run without it.
        System.clearProperty("standin.cloud.port");
    }

    @Test
    public void serviceQueryReportsEachRequestedTypeAndKeepsTheUstAddress() {
        System.setProperty("standin.cloud.port", "23456");
        final List<QvServerInfo> reported = new ArrayList<>();
        client.setOnServiceQueryListener(new P2pClientBase.OnServiceQueryListener() {
            @Override
            public void onQuery(QvServerInfo serverInfo) {
                reported.add(serverInfo);
            }
        });

        assertTrue(client.isConnectUst());
        // The mask sets the bit for the user server and the bit for the P2P UST server; a return
        // of 0 means the query was accepted.
        assertEquals(0, client.queryServiceAddress((1 << SDKConst.SERVER_TYPE_USER) | (1 << SDKConst.SERVER_TYPE_P2PUST), 0));
        // The listener reports only after the main looper is idled, so the results are checked
        // after this call.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, reported.size());
        assertEquals(SDKConst.SERVER_TYPE_USER, reported.get(0).getType());
        assertEquals("https://127.0.0.1:23456/", reported.get(0).getHttpsAddress());
        assertEquals(SDKConst.SERVER_TYPE_P2PUST, reported.get(1).getType());
        // The UST address and port from the query are also kept on the client.
        assertEquals("127.0.0.1", client.getUstUrl());
        assertEquals(23456, client.getUstPort());
    }

    @Test
    public void mappedDevicePortLeadsToTheCameraAndTheDeviceIsOnline() {
        // addPort returns the camera's stream port from the shadow, 30001, not the local port
        // 40000 that was asked for.
        ShadowQvP2PV1Api.addCamera("cam1").streamPort = 30001;
        ShadowQvP2PV1Api.addCamera("cam2").online = false;

        assertEquals(30001, client.addPort("cam1", SDKConst.DEVICE_DEFAULT_STEAM_PORT, 40000));
        assertEquals(ShadowQvP2PV1Api.CONNECT_TYPE_LAN, client.getDeviceConnectType("cam1"));
        // Both uids are registered for status queries; the online cam1 then reports a positive
        // status.
        client.addDeviceListStatusQuery(new String[]{"cam1", "cam2"});
        assertTrue(client.getDeviceStatus("cam1") > 0);

        // The offline cam2 gets a negative result from addPort and its status stays 0.
        assertTrue(client.addPort("cam2", SDKConst.DEVICE_DEFAULT_STEAM_PORT, 40001) < 0);
        assertEquals(0, client.getDeviceStatus("cam2"));
    }

    @Test
    public void lanSearchFindsTheCamerasOnTheLan() {
        ShadowQvP2PV1Api.addCamera("cam3").cgiPort = 30080;
        // cam4 is not on the LAN, so the search finds only cam3, at the loopback address and its
        // CGI port.
        ShadowQvP2PV1Api.addCamera("cam4").onLan = false;

        assertEquals(0, client.lanSearchDeviceStart());
        QvLanSearchInfo[] found = client.lanSearchDeviceGet();
        client.lanSearchDeviceStop();

        assertEquals(1, found.length);
        assertEquals("cam3", found[0].getUid());
        assertEquals("127.0.0.1", found[0].getIpInfo());
        assertEquals(30080, found[0].getCgiPort());
    }
}
