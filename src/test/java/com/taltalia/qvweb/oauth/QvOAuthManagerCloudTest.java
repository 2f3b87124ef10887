package com.taltalia.qvweb.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.taltalia.auth.impl.UserSessionManager;
import com.taltalia.core.QvUserAuthCoreCloudTest;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.ubell.publico.device.AppStart;

import io.reactivex.observers.TestObserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.AppCloud;
import standin.cloud.CloudStandIn;

/**
 * An OAuth access token for the signed-in account, from the OAuth server whose address
 * the service query reports once QvOAuthManager.init has asked for it; later calls answer from the
 * token kept, and a wrong password reaches the caller as an error.
 */
@RunWith(RobolectricTestRunner.class)
public class QvOAuthManagerCloudTest {

    @Test
    public void tokenOfTheAccountIsIssuedAndKept() throws Exception {
        QvOAuthManager.getInstance().init();
        CloudStandIn.shared();
        AppStart.behindKey();
        AppCloud.connect();
        AppCloud.bind("UID-OAUTH", "Gate", "pw7");
        // The session user created by the bind above; its id, account and password feed every
        // token request.
        QvUser user = UserSessionManager.getInstance().getUser();

        // first is a helper from the core cloud test that yields the first value of the stream.
        String token = QvUserAuthCoreCloudTest.first(
                QvOAuthManager.getInstance().getAccessToken(user.getId(), user.getAccount(), user.getPwd()));
        // Treats the token as dot-separated parts and decodes the second one with URL-safe Base64
        // as the claims JSON. A token without a dot would throw here.
        String claims = new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
        assertTrue(claims, claims.contains("\"sub\":\"" + user.getId() + "\""));
        // The second request must return the same string, which shows the kept token is reused
        // rather than a new one issued.
        assertEquals(token, QvUserAuthCoreCloudTest.first(
                QvOAuthManager.getInstance().getAccessToken(user.getId(), user.getAccount(), user.getPwd())));

        TestObserver<String> refused = QvOAuthManager.getInstance()
                .getAccessToken("999", user.getAccount(), "wrong").take(1).test();
        // Waits until either an error or a value has arrived, whichever comes first.
        AppCloud.awaitTrue(() -> refused.errorCount() > 0 || refused.valueCount() > 0);
        assertEquals(0, refused.valueCount());
        // The refusal's message must not carry the issued token.
        assertNotEquals(token, String.valueOf(refused.errors().get(0).getMessage()));
    }
}
