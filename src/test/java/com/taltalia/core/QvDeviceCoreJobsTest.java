/*
 * Exercises QvDeviceCore, HttpDeviceJsonManager, QvDeviceCgiCtrlCore, QvDeviceCtrlCore and
 * QvPlayerCore against a CameraStandIn started fresh for each test. Every test sets values and
 * reads them back. setUp brings up the shared cloud and the app start, then starts the camera on
 * free ports. It builds a QvDevice whose ports come from NetworkPortUtil's mapping for the UID,
 * and tearDown stops the camera. The static helpers first, done and errorCode turn the SDK's
 * Observables into results by idling the main looper until one value or error arrives, for at most
 * 15 seconds.
 */
package com.taltalia.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.Parcel;

import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvnet.device.entity.ChannelSwitch;
import com.taltalia.qvnet.device.entity.FaceCaptureInfo;
import com.taltalia.qvnet.device.entity.FaceCaptureSearchParam;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvnet.device.entity.QvFaceInfo;
import com.taltalia.qvweb.device.HttpDeviceJsonManager;
import com.taltalia.qvweb.device.api.OnPTZRunningListener;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetResp;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDevicePanTiltControlState;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTfCardInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.ubell.publico.device.AppStart;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.camera.CameraStandIn;
import standin.cloud.CloudStandIn;

/**
 * The SDK's device-side settings calls from the app's start, against the camera
 * stand-in reached through its P2P-mapped CGI and stream ports: what one call sets, the matching
 * get reads.
 */
@RunWith(RobolectricTestRunner.class)
public class QvDeviceCoreJobsTest {
    /**
     * UID and password the camera is started with; every call authenticates with PASSWORD under
     * user admin.
     */
    static final String UID = "CAMJOB01";
    static final String PASSWORD = "door1234";
    private CameraStandIn camera;
    private QvDevice device;
    private final QvDeviceCore core = QvDeviceCore.getInstance();

    @Before
    public void setUp() throws Exception {
        CloudStandIn.shared();
        AppStart.behindKey();
        // free ports: test classes run side by side
        System.setProperty("standin.camera.cgiPort", "0");
        // Port 0 lets the system choose a port. Both properties are set before CameraStandIn.start
        // so that it picks them up.
        System.setProperty("standin.camera.streamPort", "0");
        camera = CameraStandIn.start(UID, PASSWORD);
        // the SDK keeps mapped ports per device across tests: the new camera's are looked up
        NetworkPortUtil.resetPort(UID);
        // Loopback host, with the stream and CGI ports NetworkPortUtil maps for the UID after the
        // reset, so every call reaches this test's camera.
        device = new QvDevice("admin", PASSWORD, "127.0.0.1", NetworkPortUtil.devStreamPort(UID), NetworkPortUtil.devCgiPort(UID));
        device.setUmid(UID);
    }

    @After
    public void tearDown() {
        // Stopping the camera frees its ports for the next test's camera.
        camera.stop();
    }

    /** Waits for the call's first result, idling the main looper that some calls observe on. */
    static <T> T first(Observable<T> o) {
        // Fails the test on an error. If the wait in done ended with no value, values().get(0)
        // throws.
        TestObserver<T> observer = done(o);
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    static <T> TestObserver<T> done(Observable<T> o) {
        // take(1) ends the subscription after the first value, so calls that keep emitting or
        // never complete still finish.
        TestObserver<T> observer = o.take(1).test();
        long end = System.currentTimeMillis() + 15000;
        // Idling the main looper runs work posted to it, which calls observed on the main thread
        // need before they can deliver. The loop stops at the first value, the first error, or
        // after 15 seconds.
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return observer;
    }

    /** The device's error code that the call hands its subscriber. */
    static int errorCode(Observable<?> o) {
        // Expects the call to fail with EmitterUtils.ExtError and returns its getResult code. A
        // call that emits a value instead leaves errors() empty, and get(0) throws.
        return ((EmitterUtils.ExtError) done(o).errors().get(0)).getResult();
    }

    @Test
    public void panTiltMovesAndPresetsAreKept() {
        AtomicInteger done = new AtomicInteger();
        // setPTZ reports through a listener. Success adds 1 and failure adds 100, so a total of
        // exactly 1 means one success and no failure.
        core.setPTZ(device, QvPlayerCore.PTZ_CMD_RIGHT, true, new OnPTZRunningListener() {
            @Override
            public void onSuccess() {
                done.incrementAndGet();
            }

            @Override
            public void onFail(int code) {
                done.addAndGet(100);
            }
        });
        long end = System.currentTimeMillis() + 15000;
        // Idles the main looper, as done does, until the listener has fired or 15 seconds have
        // passed.
        while (done.get() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, done.get());
        // After the right move the head reports X position 185.
        assertEquals(185, first(core.getPTZState(device)).getPositionX());

        // A preset saved as Gate must be the first one listed. Deleting it by the id it was listed
        // with empties the list.
        assertEquals(0, (int) first(core.setPTZPreset(device, "Gate")));
        List<GetPTZPresetResp.Preset> presets = first(core.getPTZPreset(device));
        assertEquals("Gate", presets.get(0).getPresetName());
        assertEquals(0, (int) first(core.deletePTZPreset(device, Collections.singletonList(presets.get(0).getPresetId()))));
        assertTrue(first(core.getPTZPreset(device)).isEmpty());
    }

    @Test
    public void nativePresetAndDeviceControlMoveTheHead() {
        QvDeviceCgiCtrlCore cgi = new QvDeviceCgiCtrlCore(device);
        // createCgiCtrl must return 0 before addPreset and deletePreset are used. Each callback is
        // wrapped in an Observable so that first can wait for it.
        assertEquals(0, cgi.createCgiCtrl());
        assertEquals(0, (int) first(Observable.<Integer>create(e -> cgi.addPreset(1, 7, e::onNext))));
        // The preset added with id 7 through the CGI path is listed by QvDeviceCore with id "7",
        // so both paths share one preset table.
        assertEquals("7", first(core.getPTZPreset(device)).get(0).getPresetId());

        QvDeviceCtrlCore ctrl = new QvDeviceCtrlCore(device);
        // The native control session opens with the camera's credentials and stream port. Each
        // ptzControl call returns 0 when the camera accepts it.
        assertEquals(0, ctrl.openDevice("admin", PASSWORD, "127.0.0.1", device.getPort(), 0));
        assertEquals(0, ctrl.ptzControl(1, QvPlayerCore.PTZ_CMD_RIGHT, 3));
        assertEquals(185, first(core.getPTZState(device)).getPositionX());
        assertEquals(0, ctrl.ptzControl(1, QvPlayerCore.PTZ_CMD_GOTO_PRESET, 7));
        // Going to preset 7 brings X from 185 back to 180.
        assertEquals(180, first(core.getPTZState(device)).getPositionX());
        // The control session is closed before the preset is deleted through the CGI path, and
        // deleteDeviceCtrlCore releases the CGI control last.
        ctrl.closeDevice();

        assertEquals(0, (int) first(Observable.<Integer>create(e -> cgi.deletePreset(1, 7, e::onNext))));
        assertTrue(first(core.getPTZPreset(device)).isEmpty());
        cgi.deleteDeviceCtrlCore();
    }

    @Test
    public void liveViewPtzProtocolsOneAndTwoMoveTheHead() {
        // The player connects over loopback with the camera's stream and CGI ports. It must reach
        // player state 4 before PTZ commands are sent, so the test waits for that state.
        QvPlayerCore player = new QvPlayerCore("127.0.0.1", PASSWORD, device.getPort(), device.getCgiPort(), 0);
        player.setPlayView(new GLSurfaceView(RuntimeEnvironment.getApplication()), QvPlayerCore.PLAY_TYPE_OF_COMMON);
        assertEquals(0, player.startPlay());
        QvPlayerJobsTest.await(() -> player.getPlayerState() == 4);
        // Under the transparent protocol, a right move followed by stop leaves the head at 185,45.
        player.setPtzProtocol(QvPlayerCore.PTZ_PROTOCOL_TRANSPARENT);
        player.ptzControl(QvPlayerCore.PTZ_CMD_RIGHT);
        player.ptzControl(QvPlayerCore.PTZ_CMD_STOP);
        player.ptzControl(QvPlayerCore.PTZ_CMD_LEFT_UP); // not carried: direction and stop only
        QvDevicePanTiltControlState head = first(core.getPTZState(device));
        assertEquals("185,45", head.getPositionX() + "," + head.getPositionY());
        player.setPtzProtocol(QvPlayerCore.PTZ_PROTOCOL_COMMUNAL);
        // The communal protocol carries DOWN, which lowers Y from 45 to 40 while X stays at 185.
        player.ptzControl(QvPlayerCore.PTZ_CMD_DOWN);
        player.ptzControl(QvPlayerCore.PTZ_CMD_STOP);
        player.ptzControl(QvPlayerCore.PTZ_CMD_ZOOM_IN); // the head has no zoom
        head = first(core.getPTZState(device));
        assertEquals("185,40", head.getPositionX() + "," + head.getPositionY());
        player.stop();
    }

    @Test
    public void alarmEventsSwitchedOnAreReadBack() {
        // Channel 1 offers two alarm events. Only the second is sent back, switched on, and the
        // read-back then shows the first off and the second on.
        List<ChannelSwitch> events = first(core.queryQvAlarmEventList(device, 1, true)).getResult();
        assertEquals(2, events.size());
        assertEquals(0, (int) first(core.setQvAlarmEventList(device, 1,
                Collections.singletonList(new ChannelSwitch(events.get(1).getIndex(), true)))));
        List<ChannelSwitch> read = first(core.getAlarmEventList(device, 1));
        assertFalse(read.get(0).getEnabled());
        assertTrue(read.get(1).getEnabled());
    }

    @Test
    public void alarmEventsAreReadForADeviceWithoutItsCgiPort() {
        // With CGI port 0 the read still reaches the camera and returns the same two events.
        device.setCgiPort(0);
        assertEquals(2, first(core.getAlarmEventList(device, 1)).size());
    }

    @Test
    public void detectionSettingsAreReadBack() {
        // Each setter returns 0 and the matching getter reads back what was set; crying detection
        // also keeps its sensitivity of 70.
        assertEquals(0, (int) first(core.setCryingDetection(device, true, 70)));
        assertTrue(first(core.getCryingDetection(device)).isEnabled());
        assertEquals(70, first(core.getCryingDetection(device)).getSensitivity());
        assertEquals(0, (int) first(core.setHumanTraceInfo(device, true)));
        assertTrue(first(core.getHumanTraceInfo(device)));
        assertEquals(0, (int) first(core.setMoveDetectionInfo(device, true)));
        assertTrue(first(core.getMoveDetectionInfo(device)));
    }

    @Test
    public void videoProgramIsTheCamerasRecordConfig() {
        // the SDK's record content carries nothing: the camera's own config (motion, all day) stays
        assertEquals(0, (int) first(core.setDeviceVideoProgram(device, new VideoProgramContent())));
        // The camera returns one entry per weekday. The seventh has day 7, type 1 and end time
        // 23:59.
        List<QvDeviceVideoProgramInfo> days = first(core.getVideoProgram(device));
        assertEquals(7, days.size());
        assertEquals(7, days.get(6).getDay());
        assertEquals(1, days.get(6).getType());
        assertEquals("23:59", days.get(6).getEndTime());
    }

    @Test
    public void timeZoneAndImageSettingsAreReadBack() {
        // The zone string written here must lead the answer of getTimeZone.
        assertEquals(0, (int) first(core.setTimeZone(device, "GMT+08:00")));
        // the SDK answers "zone,device date-time"
        assertTrue(first(core.getTimeZone(device)).startsWith("GMT+08:00,"));
        // Flip state 1 is written and read back through getState.
        assertEquals(0, (int) first(core.setScreenFlipState(device, 1)));
        assertEquals(1, first(core.getScreenFlipState(device)).getState());
    }

    @Test
    public void tfCardFormatEmptiesTheCard() {
        QvDeviceTfCardInfo before = first(core.getDeviceTfCardInfo(device));
        // The card starts partly used, so free space equal to total space afterwards shows the
        // format took effect.
        assertTrue(before.getFreeSum() < before.getTotalSum());
        // 1: the card reports that formatting began
        assertEquals(1, (int) first(core.setDeviceTfCardFormat(device, 1)));
        QvDeviceTfCardInfo after = first(core.getDeviceTfCardInfo(device));
        assertEquals(after.getTotalSum(), after.getFreeSum());
    }

    @Test
    public void deviceInfoAbilityAndQrCode() {
        // The camera reports firmware V1.0.0. The ability string from getDeviceAllInfo, parsed by
        // QvDeviceAbility, must report true for 10, and the QR code is the UID.
        assertEquals("V1.0.0", first(core.getDeviceInfo(device)).getVersion());
        assertTrue(new QvDeviceAbility("1", first(core.getDeviceAllInfo(device)).getDevAbility()).getSupportStatus(10));
        assertEquals(UID, first(core.getDeviceQrCode(device)));

        // The camera is switched to two channels before setAlarmStatus sets 2 with the password.
        // The attachment info then shows two channels in its profile and list, and mode 2 for the
        // first alarm entry.
        camera.channels(2);
        assertEquals(0, (int) first(HttpDeviceJsonManager.getInstance().setAlarmStatus(device, 2, PASSWORD)));
        QvDeviceAttachmentInfo attached = first(core.getAttachmentInfo(device));
        assertEquals(2, attached.getProfile().getTotalChannelNum());
        assertEquals(2, attached.getChannelList().size());
        assertEquals(2, attached.getAlarmInfoList().get(0).getMode());
    }

    @Test
    public void unlockPasswordAndQrCodes() {
        // The unlock password changes from PASSWORD to 4321. Checking it and opening lock 1 with
        // it then both return 0.
        assertEquals(0, (int) first(core.setUnlockPassword(device, PASSWORD, "4321")));
        assertEquals(0, (int) first(core.checkUnlockPassword(device, "4321")));
        assertEquals(0, (int) first(core.openLock(device, 1, "4321")));
        // the old password no longer opens: the device's error reaches the caller
        assertEquals(-2, errorCode(core.openLock(device, 1, PASSWORD)));

        // A QR code named Guest, with times set to 3, is created. It must come back as the first
        // listed code, with the same code string and name.
        QvDeviceCreateUnlockQrCodeInfo info = new QvDeviceCreateUnlockQrCodeInfo();
        info.setQrCodeName("Guest");
        info.setTimes(3);
        String code = first(HttpDeviceJsonManager.getInstance().createUnlockQrCodeInfo(device, info)).getQrCodeInfo();
        QvDeviceUnlockQrCodeInfo codes = first(HttpDeviceJsonManager.getInstance().getUnlockQrCodeInfo(device));
        assertEquals(code, codes.getQrCodeList().get(0).getQrCodeInfo());
        assertEquals("Guest", codes.getQrCodeList().get(0).getQrCodeName());
    }

    @Test
    public void smartSwitchRoomAndSwitchAreAdded() {
        HttpDeviceJsonManager json = HttpDeviceJsonManager.getInstance();
        // Adds room Hall with 2 and a smart switch with 2. Hall is listed second, after a room the
        // camera already had, holding one switch whose first channel is off.
        assertEquals(0, (int) first(json.addOrDeleteRoom(device, true, "Hall", 2)));
        assertEquals(0, (int) first(json.addSmartSwitch(device, 2)));
        QvDeviceSmartSwitchInfo info = first(json.getDeviceSmartSwitchInfo(device));
        QvDeviceSmartSwitchInfo.Room hall = info.getRoomList().get(1);
        assertEquals("Hall", hall.getName());
        assertEquals(1, hall.getSwitchList().size());
        assertFalse(hall.getSwitchList().get(0).getSwitchChannelList().get(0).isState());
    }

    @Test
    public void smartLightsAreSetAndReadBack() {
        // The light set under the name Porch is read back as the second entry of room 1's list,
        // with state 1.
        assertEquals(0, (int) first(core.setSmartLightInfo(device, "Porch", 1, 2, 1)));
        QvDeviceSmartLightInfo.LightInfo light = first(core.getSmartLightInfo(device, 1)).getLightInfoList().get(1);
        assertEquals("Porch", light.getName());
        assertEquals(1, light.getState());
        // lightno 0: every light of the room
        assertEquals(0, (int) first(core.setSmartLightMode(device, 0, 1, 0)));
        // After the mode call the same light reads state 0.
        assertEquals(0, first(core.getSmartLightInfo(device, 1)).getLightInfoList().get(1).getState());

        QvDeviceCtrlCore ctrl = new QvDeviceCtrlCore(device);
        // Through a native session opened with last argument 1, the smart light config set to 2
        // for 1 is queried back as 2.
        assertEquals(0, ctrl.openDevice("admin", PASSWORD, "127.0.0.1", device.getPort(), 1));
        assertEquals(0, ctrl.setSmartLightCfg(1, 2));
        assertEquals(2, ctrl.querySmartLightCfg(1));
        ctrl.closeDevice();
    }

    @Test
    public void facesAreChangedAndDeletedUntilTheDatabaseGoes() {
        // An empty database is added, and the list must then hold exactly one.
        assertEquals(0, (int) first(core.addFaceDatabase(device, new QvFaceDatabase())));
        List<QvFaceDatabase> databases = first(core.queryFaceDatabaseList(device)).getResult();
        assertEquals(1, databases.size());
        // The id is read as the first int of the parcel form, so this depends on writeToParcel
        // writing the id first.
        Parcel parcel = Parcel.obtain();
        databases.get(0).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        int id = parcel.readInt();

        // The same parcel is rewritten with the id, name Family and threshold 80, and read back
        // through CREATOR to build the modified database.
        parcel.setDataPosition(0);
        parcel.writeInt(id);
        parcel.writeString("Family");
        parcel.writeInt(80);
        parcel.setDataPosition(0);
        assertEquals(0, (int) first(core.modifyFaceDatabase(device, QvFaceDatabase.CREATOR.createFromParcel(parcel))));
        assertTrue(first(core.queryFaceDatabaseList(device)).getResult().get(0).toString().endsWith("Family, threshold = 80"));

        // Two faces with different picture bytes are added to the database, which then lists two.
        assertEquals(0, (int) first(core.addFaceInfo(device, id, new byte[]{1, 2, 3}, new QvFaceInfo())));
        assertEquals(0, (int) first(core.addFaceInfo(device, id, new byte[]{4, 5}, new QvFaceInfo())));
        assertEquals(2, first(core.queryFaceInfoList(device, id)).getResult().size());
        // the camera numbers databases and faces from one counter: the faces are the next ids
        assertArrayEquals(new byte[]{4, 5}, first(core.queryFaceDatabasePicture(device, id + 2)).getResult());
        assertArrayEquals(new byte[]{1, 2, 3}, first(core.queryFaceDatabasePicture(device, id + 1)).getResult());
        // Face id+1 is modified and deleted. Afterwards a modify gives -2, its picture query code
        // is -1, and the database lists one face.
        assertEquals(0, (int) first(core.modifyFaceInfo(device, id + 1, new QvFaceInfo())));
        assertEquals(0, (int) first(core.deleteFaceInfo(device, id + 1)));
        assertEquals(1, first(core.queryFaceInfoList(device, id)).getResult().size());
        assertEquals(-2, (int) first(core.modifyFaceInfo(device, id + 1, new QvFaceInfo())));
        assertEquals(-1, first(core.queryFaceDatabasePicture(device, id + 1)).getCode());
        // The database itself is deleted last, after its faces have been checked.
        assertEquals(0, (int) first(core.deleteFaceDatabase(device, id)));
        // the device's "no such database" reaches the caller as the result code
        assertEquals(-2, first(core.queryFaceInfoList(device, id)).getCode());
    }

    @Test
    public void faceCapturesAreFoundWithTheirPictures() {
        // faceSeen gives the camera one capture with these bytes. The search must find exactly
        // that capture, and its picture query returns the same bytes.
        camera.faceSeen(new byte[]{7, 8, 9});
        QvResult<List<FaceCaptureInfo>> found = first(core.searchFaceCaptureBySample(device, new FaceCaptureSearchParam()));
        assertEquals(0, found.getCode());
        assertEquals(1, found.getResult().size());
        assertArrayEquals(new byte[]{7, 8, 9}, first(core.queryFaceCapturePicture(device, found.getResult().get(0))).getResult());
    }
}
