/*
 * Plays a live stream from a local socket through QvPlayRender, takes a snapshot, records for
 * about 1.6 s and stops. It then plays the recording back from file and checks its length and
 * start time. Player states are read through QvJniFunc, with 4 while playing and 5 after stopPlay.
 */
package com.taltalia.qvplayer.publico.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;

import com.taltalia.qvplayer.jni.QvJniFunc;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.view.GLFrameRenderer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QvPlayRenderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ServerSocket camera;

    /** A camera that streams 1 KB every 20 ms to whoever connects. */
    @Before
    public void startCamera() throws Exception {
        // Port 0 picks a free port, which the play URL then uses.
        camera = new ServerSocket(0);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Only one connection is accepted; the write loop ends when a write fails or the
                // sleep is interrupted, and any exception is swallowed.
                try (Socket socket = camera.accept()) {
                    OutputStream out = socket.getOutputStream();
                    while (true) {
                        out.write(new byte[1024]);
                        Thread.sleep(20);
                    }
                } catch (Exception ignored) {
                }
            }
        });
        // A daemon thread does not keep the JVM alive if the loop never ends.
        thread.setDaemon(true);
        thread.start();
    }

    @After
    public void stopCamera() throws Exception {
        // Closing the server socket makes a pending accept throw, which ends the thread even if
        // nothing connected.
        camera.close();
    }

    @Test
    public void liveStreamGivesSnapshotAndRecordingFilesThatPlayBack() throws Exception {
        QvPlayRender render = new QvPlayRender(new GLFrameRenderer(new GLSurfaceView(RuntimeEnvironment.getApplication())),
                QvPlayParams.PLAYTYPEOFCOMMON);
        long handle = render.startPlay("quii://admin@127.0.0.1:" + camera.getLocalPort() + "/mode=real&idc=0&ids=1&ap=2", "", null);
        // Waits up to 2 s (100 × 20 ms) for state 4 before the snapshot.
        for (int i = 0; i < 100 && QvJniFunc.getPlayerState(handle) != 4; i++) {
            Thread.sleep(20);
        }
        assertEquals(4, QvJniFunc.getPlayerState(handle));

        File dir = tmp.newFolder();
        assertEquals(0, render.snapShot(handle, dir.getPath(), "snap.jpg"));
        // ImageIO.read returns null for data it cannot decode, so a non-null result shows the
        // snapshot is a readable image.
        assertNotNull(ImageIO.read(new File(dir, "snap.jpg")));

        // Stored in seconds, to compare with the file's start time within 1 s.
        long recordStart = System.currentTimeMillis() / 1000;
        // The directory is passed here with a trailing separator, unlike in the snapShot call.
        assertEquals(0, QvJniFunc.startRecordVideo(handle, dir.getPath() + File.separator, "rec.mp4"));
        Thread.sleep(1600);
        assertEquals(0, QvJniFunc.stopRecordVideo(handle));
        render.stopPlay(handle);
        assertEquals(5, QvJniFunc.getPlayerState(handle));

        File record = new File(dir, "rec.mp4");
        // The file must hold more than one 1 KB camera block.
        assertTrue(record.length() > 1024);
        String url = "filer://local/type=rec&format=mp4&filename=" + record.getPath();
        long playback = render.startPlayLocalVideoRecord(url);
        assertEquals(4, QvJniFunc.getPlayerState(playback));
        // Only a lower bound of 2 is checked for the total time.
        assertTrue(render.getLocalFileTotalTime(url) >= 2);
        assertTrue(Math.abs(render.getLocalFileStartTime(url) - recordStart) <= 1);
    }
}
