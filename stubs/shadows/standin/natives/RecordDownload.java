package standin.natives;

import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the live_player library's file download (QvJniFunc.fileDownloadCreate, Start,
 * GetProgress, Stop): fetches the first file of a search result from the camera at the uri
 * ("quii://user:pwd@host:port/...") over its stream port, as the player plays it ("filename="
 * the file's name), into the file at path in PlayerStandIn's recording form (the file's start time
 * and length, then the bytes), so local playback reads its times. Progress is in percent of the
 * file's size (0 while unknown), 100 once the camera has sent it all, -1 when it sent nothing.
 */
final class RecordDownload {
    private static final Map<Long, RecordDownload> downloads = new ConcurrentHashMap<>();
    private static final AtomicLong nextHandle = new AtomicLong(7000);

    private final String uri;
    private final File path;
    private final QvMediaFile file;
    private volatile Socket socket;
    private volatile long bytes;
    private volatile int progress;

    private RecordDownload(String uri, String path, QvMediaFile file) {
        this.uri = uri;
        this.path = new File(path);
        this.file = file;
    }

    static long create(String uri, String path, QvSearchMedia media) {
        if (uri == null || path == null || media == null || media.getFileList() == null || media.getFileList().isEmpty()) {
            return 0;
        }
        long handle = nextHandle.incrementAndGet();
        downloads.put(handle, new RecordDownload(uri, path, media.getFileList().get(0)));
        return handle;
    }

    static int start(long handle) {
        final RecordDownload d = downloads.get(handle);
        if (d == null || d.socket != null) {
            return -1;
        }
        d.socket = new Socket();
        Thread t = new Thread(d::fetch, "download-standin-" + handle);
        t.setDaemon(true);
        t.start();
        return 0;
    }

    static int progress(long handle) {
        RecordDownload d = downloads.get(handle);
        return d == null ? -1 : d.progress;
    }

    static int stop(long handle) {
        RecordDownload d = downloads.remove(handle);
        if (d == null) {
            return -1;
        }
        try {
            if (d.socket != null) {
                d.socket.close();
            }
        } catch (IOException ignored) {
        }
        return 0;
    }

    private void fetch() {
        int at = uri.lastIndexOf('@');
        int slash = uri.indexOf('/', at);
        String base = slash < 0 ? uri : uri.substring(0, slash);
        int colon = base.lastIndexOf(':');
        if (path.getParentFile() != null) {
            path.getParentFile().mkdirs();
        }
        try (Socket s = socket; RandomAccessFile out = new RandomAccessFile(path, "rw")) {
            s.connect(new InetSocketAddress(base.substring(at + 1, colon), Integer.parseInt(base.substring(colon + 1))), 3000);
            s.getOutputStream().write((base + "/filename=" + file.getFileName() + "\n").getBytes(StandardCharsets.UTF_8));
            out.setLength(0);
            out.write(PlayerStandIn.MAGIC);
            long start = file.getStartTime().parseTime();
            out.writeLong(start);
            out.writeLong(file.getEndTime().parseTime() - start);
            InputStream in = s.getInputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                bytes += n;
                progress = file.getFileSize() > 0 ? (int) Math.min(99, bytes * 100 / file.getFileSize()) : 0;
            }
            progress = bytes > 0 ? 100 : -1;
        } catch (IOException | RuntimeException e) {
            progress = -1;
        }
    }
}
