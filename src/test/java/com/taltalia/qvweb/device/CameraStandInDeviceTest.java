/*
 * Runs HttpDeviceManager and HttpDeviceJsonManager against a CameraStandIn started and stopped
 * around each test. Each test writes a setting and reads it back, or changes the password and
 * checks which password the camera now accepts. Every manager call returns an RxJava Observable,
 * and first blocks for its first item.
 */
package com.taltalia.qvweb.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvweb.device.entity.QvDeviceMotionDetectionInfo;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import retrofit2.HttpException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.camera.CameraStandIn;

/**
 * The project's device managers against the camera stand-in over the app's own HTTPS CGI link:
 * settings that one command sets are what the next command reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraStandInDeviceTest {
    private CameraStandIn camera;

    @Before
    public void setUp() {
        SDKVariates.applicationContext = RuntimeEnvironment.getApplication();
        // The second argument is the password that device() must carry to be accepted.
        camera = CameraStandIn.start("CAM0001", "door1234");
    }

    @After
    public void tearDown() {
        camera.stop();
    }

    private static QvDevice device(String password) {
        // The port comes from the standin.camera.cgiPort system property, or 18080 when it is not
        // set.
        QvDevice device = new QvDevice("admin", password, "127.0.0.1", Integer.getInteger("standin.camera.cgiPort", 18080));
        device.setSecurity("1");
        return device;
    }

    private static <T> T first(Observable<T> o) {
        // The 15 s timeout turns a hang into a TimeoutException instead of blocking forever.
        return o.timeout(15, TimeUnit.SECONDS).blockingFirst();
    }

    @Test
    public void motionDetectionSetIsReadBack() {
        HttpDeviceManager manager = HttpDeviceManager.getInstance();
        QvDevice device = device("door1234");
        // A result of 0 is success; the disabled flag and sensitivity 80 set here are what the
        // read below must return.
        assertEquals(0, (int) first(manager.setMotionDetectionSensitivity(device, 1, false, 80)));

        QvDeviceMotionDetectionInfo info = first(manager.getMotionDetectionState(device));
        assertFalse(info.isEnabled());
        assertEquals(80, info.getSensitivity());
    }

    @Test
    public void pirConfigSetIsReadBack() {
        QvDevice device = device("door1234");
        // Enabled, sensitivity 70 and record linking are set, and all three are checked on the
        // read back.
        assertEquals(0, (int) first(HttpDeviceJsonManager.getInstance().setPIRConfig(device, new QvDevicePIRConfigInfo(true, 70, true))));

        QvDevicePIRConfigInfo info = first(HttpDeviceJsonManager.getInstance().getPIRConfig(device));
        assertTrue(info.isEnable());
        assertEquals(70, info.getSensitivity());
        assertTrue(info.isLinkRecord());
    }

    @Test
    public void changedPasswordIsTheOnlyOneAccepted() {
        HttpDeviceManager manager = HttpDeviceManager.getInstance();
        // The managers take passwords already passed through QvEncrypt.EncodeDevicePassword; the
        // old and new values are both given in that form.
        String newHash = QvEncrypt.EncodeDevicePassword("gate5678");
        QvDevice changed = first(manager.modifyDevOuterAuthCode(device("door1234"), "user1",
                QvEncrypt.EncodeDevicePassword("door1234"), newHash, true));
        // The returned device carries the new hash as its password.
        assertEquals(newHash, changed.getPassword());

        // The old password is now refused with HTTP 401, while the new one returns device info
        // with version V1.0.0.
        manager.getDeviceInfo(device("door1234")).test().awaitDone(15, TimeUnit.SECONDS)
                .assertError(e -> e instanceof HttpException && ((HttpException) e).code() == 401);
        assertEquals("V1.0.0", first(manager.getDeviceInfo(device(changed.getPassword()))).getVersion());
    }
}
