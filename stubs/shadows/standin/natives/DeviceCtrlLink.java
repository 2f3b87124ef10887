package standin.natives;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the live_player library's device control link (QvJniFunc.deviceCtrlOpen, Close and
 * devicePtzControl): open keeps the camera's "quii://user:pwd@host:port&amp;ap=n" url once its
 * stream port answers (0 when it does not); each PTZ command goes to the camera on a link of its
 * own, the url line with " PTZ channel cmd value" added, and the camera's answer line is the
 * result; no answer (a refused password, the camera gone) is -1.
 */
final class DeviceCtrlLink {
    private static final Map<Long, String> links = new ConcurrentHashMap<>();
    private static final AtomicLong nextHandle = new AtomicLong(9000);

    private DeviceCtrlLink() {
    }

    static long open(String url) {
        try (Socket socket = connect(url)) {
            long handle = nextHandle.incrementAndGet();
            links.put(handle, url);
            return handle;
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    static int close(long handle) {
        return links.remove(handle) == null ? -1 : 0;
    }

    static int ptz(long handle, int channel, int cmd, int value) {
        String url = links.get(handle);
        if (url == null) {
            return -1;
        }
        try (Socket socket = connect(url)) {
            socket.getOutputStream().write((url + " PTZ " + channel + " " + cmd + " " + value + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            String answer = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            return answer == null ? -1 : Integer.parseInt(answer.trim());
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    /** Connects to the url's host:port (the port ends at '/', '&amp;' or the end). */
    private static Socket connect(String url) throws IOException {
        int at = url.lastIndexOf('@');
        int colon = url.indexOf(':', at);
        int end = colon + 1;
        while (end < url.length() && Character.isDigit(url.charAt(end))) {
            end++;
        }
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(url.substring(at + 1, colon), Integer.parseInt(url.substring(colon + 1, end))), 3000);
        socket.setSoTimeout(5000);
        return socket;
    }
}
