package standin.natives;

import com.taltalia.qvplayer.publico.entity.QvDateTime;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

/**
 * Stand-in for the player of the live_player native library (the stream link to a camera, the
 * decoder and the recorder), shared by the shadows of QvJniApi, QvJniFunc, QvRender, QvPlayRender,
 * GLFrameRenderer, QvFrameData and AudioPlayerManager. Players are addressed by handle: a caller's
 * play id, or a new handle from 1000 up.
 * - A stream ("quii://user:pwd@host:port/..." live or recorded file) connects over TCP to host:port
 *   (the camera stand-in's stream port), sends the url as one line and then reads the bytes the
 *   camera sends: state 2 while connecting, 19 until the first bytes, 4 while they come, 3 when the
 *   camera closes, -1 when it cannot be reached, 6 paused, 5 stopped.
 * - A recording is a file "QVREC1" + start time (ms) + length (ms, written on stop), followed by
 *   the stream bytes received while recording. Local playback opens such a file ("filer://...
 *   &filename=path" or a plain path) and plays it against the clock: state 4, 6 paused, 3 at its
 *   end; its start and total time are read from its header; its play time is the position, from
 *   00:00:00, and a seek takes the wall-clock time (start plus position). A playback speed makes
 *   the position run on from where it is at that many times the clock (backwards for mode -1).
 * - A snapshot, taken while the stream plays, is a real 640x360 JPEG (PNG for a .png name).
 * - A transparent device command (CgiPacketCodec's packets) goes to the camera on a link of its
 *   own: the stream url line with " ORDER cmd hex" added; each answer line "cmd hex" is handed to
 *   the player object given at the start (QvPlayerCore.onDeviceCallBack), as the library does.
 *   The PTZ natives transparent and ptzControl send " TRANSPARENT cmd hex" and " PTZCTRL cmd hex"
 *   the same way; the camera's one answer line is their result.
 */
public class PlayerStandIn {
    public static final int STATE_FAILED = -1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_END = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_PAUSED = 6;
    public static final int STATE_BUFFERING = 19;

    static final byte[] MAGIC = "QVREC1".getBytes(StandardCharsets.US_ASCII);

    private static final Map<Long, Session> sessions = new ConcurrentHashMap<>();
    private static final AtomicLong nextHandle = new AtomicLong(1000);

    private static final class Session {
        final long handle;
        final long openedAt = System.currentTimeMillis();
        int state = STATE_CONNECTING;
        Socket socket;
        String url;
        String host;
        int port;
        Object device;
        long bytes;
        boolean listening;
        RandomAccessFile record;
        long recordStart;
        // position: base time + played time; length > 0 only for local files
        long base;
        long length;
        long played;
        long resumedAt;
        // play time per wall-clock ms: playback direction (1, -1) times speed
        int rate = 1;

        Session(long handle) {
            this.handle = handle;
        }

        long position() {
            long now = System.currentTimeMillis();
            long pos = Math.max(0, played + (resumedAt > 0 ? (now - resumedAt) * rate : 0));
            if (length > 0 && pos >= length && state == STATE_PLAYING) {
                state = STATE_END;
                played = length;
                resumedAt = 0;
            }
            return length > 0 ? Math.min(pos, length) : pos;
        }
    }

    public static void reset() {
        for (Long handle : sessions.keySet().toArray(new Long[0])) {
            stop(handle);
        }
    }

    private static Session open(long handle) {
        if (handle <= 0) {
            handle = nextHandle.getAndIncrement();
        }
        stop(handle);
        Session s = new Session(handle);
        sessions.put(handle, s);
        return s;
    }

    /**
     * Opens a stream; baseTime is the time of its first frame (ms), 0 for live. Returns the handle.
     */
    public static long openStream(long handle, final String url, long baseTime) {
        final Session s = open(handle);
        s.base = baseTime > 0 ? baseTime : s.openedAt;
        s.resumedAt = s.openedAt;
        int at = url == null ? -1 : url.lastIndexOf('@');
        int slash = at < 0 ? -1 : url.indexOf('/', at);
        int colon = at < 0 ? -1 : url.lastIndexOf(':', slash < 0 ? url.length() : slash);
        if (colon <= at) {
            s.state = STATE_FAILED;
            return s.handle;
        }
        final String host = url.substring(at + 1, colon);
        final int port = Integer.parseInt(url.substring(colon + 1, slash < 0 ? url.length() : slash));
        s.url = url;
        s.host = host;
        s.port = port;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(s, host, port, url);
            }
        }, "player-standin-" + s.handle);
        reader.setDaemon(true);
        reader.start();
        return s.handle;
    }

    /** The player object that device answers are handed to. */
    public static void attach(long handle, Object device) {
        Session s = sessions.get(handle);
        if (s != null) s.device = device;
    }

    /** Sends a transparent device command to the camera of the stream; 0 when sent. */
    public static int transparent(long handle, final int cmd, final byte[] data) {
        final Session s = sessions.get(handle);
        if (s == null || s.url == null) return -1;
        Thread sender = new Thread(new Runnable() {
            @Override
            public void run() {
                order(s, cmd, data);
            }
        }, "player-standin-order-" + handle);
        sender.setDaemon(true);
        sender.start();
        return 0;
    }

    /**
     * Sends a PTZ command of the native transparent (tag TRANSPARENT) or ptzControl (PTZCTRL) to
     * the camera of the stream; returns the camera's one-line answer, -1 when there is none.
     */
    public static int ptz(long handle, String tag, int cmd, byte[] data) {
        Session s = sessions.get(handle);
        if (s == null || s.url == null) return -1;
        try (Socket socket = send(s, tag, cmd, data)) {
            socket.setSoTimeout(5000);
            String answer = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            return answer == null ? -1 : Integer.parseInt(answer.trim());
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    /** A link of its own to the camera of the stream, on which the url line with " tag cmd hex" added is sent. */
    private static Socket send(Session s, String tag, int cmd, byte[] data) throws IOException {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) hex.append(String.format("%02x", b));
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(s.host, s.port), 3000);
            socket.getOutputStream().write((s.url + " " + tag + " " + cmd + " " + hex + "\n").getBytes(StandardCharsets.UTF_8));
            socket.getOutputStream().flush();
            return socket;
        } catch (IOException e) {
            socket.close();
            throw e;
        }
    }

    private static void order(Session s, int cmd, byte[] data) {
        try (Socket socket = send(s, "ORDER", cmd, data)) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                String[] parts = line.trim().split(" ");
                byte[] answer = new byte[parts.length > 1 ? parts[1].length() / 2 : 0];
                for (int i = 0; i < answer.length; i++) {
                    answer[i] = (byte) Integer.parseInt(parts[1].substring(2 * i, 2 * i + 2), 16);
                }
                if (s.device != null) {
                    s.device.getClass().getMethod("onDeviceCallBack", int.class, byte[].class)
                            .invoke(s.device, Integer.parseInt(parts[0]), answer);
                }
            }
        } catch (Exception ignored) {
            // the camera is gone: no answer, as with the library
        }
    }

    private static void read(Session s, String host, int port, String url) {
        Socket socket = new Socket();
        try {
            synchronized (s) {
                if (s.state == STATE_STOPPED) return;
                s.socket = socket;
            }
            socket.connect(new InetSocketAddress(host, port), 3000);
            socket.getOutputStream().write((url + "\n").getBytes(StandardCharsets.UTF_8));
            socket.getOutputStream().flush();
            synchronized (s) {
                if (s.state == STATE_CONNECTING) s.state = STATE_BUFFERING;
            }
            InputStream in = socket.getInputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                synchronized (s) {
                    if (s.state == STATE_STOPPED) return;
                    if (s.state == STATE_PAUSED) continue;
                    s.state = STATE_PLAYING;
                    s.bytes += n;
                    if (s.record != null) s.record.write(buf, 0, n);
                }
            }
            synchronized (s) {
                if (s.state != STATE_STOPPED) s.state = STATE_END;
            }
        } catch (IOException e) {
            synchronized (s) {
                if (s.state != STATE_STOPPED) s.state = STATE_FAILED;
            }
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Opens a recording written by this stand-in; returns the handle, or -1 when the file is not
     * one.
     */
    public static long openLocal(long handle, String url) {
        long[] header = readHeader(url);
        if (header == null) {
            return -1;
        }
        Session s = open(handle);
        s.base = header[0];
        s.length = header[1];
        s.resumedAt = System.currentTimeMillis();
        s.state = STATE_PLAYING;
        return s.handle;
    }

    /** Start of a recording in seconds since the epoch, 0 when unreadable. */
    public static long fileStartSeconds(String url) {
        long[] header = readHeader(url);
        return header == null ? 0 : header[0] / 1000;
    }

    /** Length of a recording in whole seconds (rounded), -1 when unreadable. */
    public static int fileTotalSeconds(String url) {
        long[] header = readHeader(url);
        return header == null ? -1 : (int) ((header[1] + 500) / 1000);
    }

    private static long[] readHeader(String url) {
        if (url == null) return null;
        int at = url.indexOf("filename=");
        File file = new File(at >= 0 ? url.substring(at + "filename=".length()) : url);
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            byte[] magic = new byte[MAGIC.length];
            raf.readFully(magic);
            if (!Arrays.equals(magic, MAGIC)) return null;
            return new long[]{raf.readLong(), raf.readLong()};
        } catch (IOException e) {
            return null;
        }
    }

    public static int stop(long handle) {
        Session s = sessions.remove(handle);
        if (s == null) return -1;
        Socket socket;
        synchronized (s) {
            s.state = STATE_STOPPED;
            closeRecord(s);
            socket = s.socket;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        return 0;
    }

    public static int state(long handle) {
        Session s = sessions.get(handle);
        if (s == null) return STATE_STOPPED;
        synchronized (s) {
            s.position();
            return s.state;
        }
    }

    public static boolean exists(long handle) {
        return sessions.containsKey(handle);
    }

    /** Stream bit rate in bit/s since the player opened. */
    public static long bitRate(long handle) {
        Session s = sessions.get(handle);
        if (s == null) return 0;
        synchronized (s) {
            return s.bytes * 8000 / Math.max(1, System.currentTimeMillis() - s.openedAt);
        }
    }

    /** A stream's wall-clock time; a local file's position, as a time of day from 00:00:00. */
    public static QvDateTime playbackTime(long handle) {
        Session s = sessions.get(handle);
        if (s == null) return new QvDateTime();
        synchronized (s) {
            if (s.length > 0) {
                java.util.Calendar midnight = java.util.Calendar.getInstance();
                midnight.clear();
                return new QvDateTime(midnight.getTimeInMillis() + s.position());
            }
            return new QvDateTime(s.base + s.position());
        }
    }

    public static int pause(long handle) {
        Session s = sessions.get(handle);
        if (s == null) return -1;
        synchronized (s) {
            s.played = s.position();
            s.resumedAt = 0;
            if (s.state == STATE_PLAYING || s.state == STATE_BUFFERING) s.state = STATE_PAUSED;
        }
        return 0;
    }

    public static int resume(long handle) {
        Session s = sessions.get(handle);
        if (s == null) return -1;
        synchronized (s) {
            if (s.state == STATE_PAUSED) {
                s.state = s.length > 0 || s.bytes > 0 ? STATE_PLAYING : STATE_BUFFERING;
                s.resumedAt = System.currentTimeMillis();
            }
        }
        return 0;
    }

    /** Plays on at speed times the clock, backwards for a direction of -1, from the position reached. */
    public static int speed(long handle, int direction, int speed) {
        Session s = sessions.get(handle);
        if (s == null) return -1;
        synchronized (s) {
            s.played = s.position();
            if (s.resumedAt > 0) s.resumedAt = System.currentTimeMillis();
            s.rate = direction * speed;
        }
        return 0;
    }

    /** Moves the position to the given time and plays on from there. */
    public static int seek(long handle, QvDateTime time) {
        Session s = sessions.get(handle);
        if (s == null || time == null) return -1;
        synchronized (s) {
            long pos = Math.max(0, time.parseTime() - s.base);
            s.played = s.length > 0 ? Math.min(pos, s.length) : pos;
            s.resumedAt = System.currentTimeMillis();
            if (s.length > 0 || s.bytes > 0) s.state = STATE_PLAYING;
        }
        return 0;
    }

    public static int listen(long handle, boolean on) {
        Session s = sessions.get(handle);
        if (s == null) return -1;
        synchronized (s) {
            s.listening = on;
        }
        return 0;
    }

    /** Writes a snapshot of the playing stream to path; 0 on success. */
    public static int snapshot(long handle, String path) {
        Session s = sessions.get(handle);
        if (s == null) return -1;
        synchronized (s) {
            if (s.state != STATE_PLAYING && s.state != STATE_PAUSED) return -1;
        }
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x30, 0x50, 0x70));
        g.fillRect(0, 0, 640, 360);
        g.dispose();
        try {
            // Written aside and moved into place, as a reader must never meet half a picture.
            File part = File.createTempFile(file.getName(), ".part", file.getParentFile());
            if (!ImageIO.write(image, path.toLowerCase().endsWith(".png") ? "png" : "jpg", part)) {
                part.delete();
                return -1;
            }
            Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Starts recording the stream into dir/name; 0 on success. */
    public static int startRecord(long handle, String dir, String name) {
        Session s = sessions.get(handle);
        if (s == null) return -1;
        synchronized (s) {
            if (s.length > 0 || s.record != null || s.state == STATE_FAILED || s.state == STATE_END) return -1;
            File file = new File(dir, name);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            try {
                RandomAccessFile raf = new RandomAccessFile(file, "rw");
                raf.setLength(0);
                raf.write(MAGIC);
                s.recordStart = System.currentTimeMillis();
                raf.writeLong(s.recordStart);
                raf.writeLong(0);
                s.record = raf;
            } catch (IOException e) {
                return -1;
            }
        }
        return 0;
    }

    public static int stopRecord(long handle) {
        Session s = sessions.get(handle);
        if (s == null) return -1;
        synchronized (s) {
            return closeRecord(s);
        }
    }

    private static int closeRecord(Session s) {
        if (s.record == null) return -1;
        try {
            s.record.seek(MAGIC.length + 8);
            s.record.writeLong(System.currentTimeMillis() - s.recordStart);
            s.record.close();
            return 0;
        } catch (IOException e) {
            return -1;
        } finally {
            s.record = null;
        }
    }

    /**
     * Opens a recorded-file stream for the first file of a QvSearchMedia (passed as Object, read
     * by reflection), starting at that file's start time, or at time when given.
     */
    public static long openRemote(long handle, Object searchMedia, QvDateTime time) {
        String url = null;
        long start = 0;
        try {
            java.util.List<?> files = (java.util.List<?>) searchMedia.getClass().getMethod("getFileList").invoke(searchMedia);
            if (!files.isEmpty()) {
                Object file = files.get(0);
                url = (String) file.getClass().getMethod("getUrl").invoke(file);
                start = ((QvDateTime) file.getClass().getMethod("getStartTime").invoke(file)).parseTime();
            }
        } catch (ReflectiveOperationException e) {
            url = null;
        }
        long h = openStream(handle, url, start);
        if (time != null) {
            seek(h, time);
        }
        return h;
    }
}
