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
 * result; no answer (a refused password, the camera gone) is -1. A smart-light call sends a
 * transparent order as the player does (the url line with " ORDER cmd hex" added; order 12 asks a
 * channel's smart-light mode, 13 sets it, in CgiPacketCodec's packets) and reads its one answer
 * line "cmd hex".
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

    static int querySmartLight(long handle, int channel) {
        byte[] packet = new byte[20];
        packet[5] = (byte) channel;
        byte[] answer = order(handle, 12, packet);
        if (answer == null || answer.length < 21 || answer[6] != channel) return -1;
        return answer[0] == 0 ? answer[1] : -10;
    }

    static int setSmartLight(long handle, int channel, int mode) {
        byte[] packet = new byte[20];
        packet[0] = (byte) mode;
        packet[5] = (byte) channel;
        byte[] answer = order(handle, 13, packet);
        if (answer == null || answer.length < 21 || answer[6] != channel) return -1;
        return answer[0] == 0 ? 0 : -10;
    }

    private static byte[] order(long handle, int cmd, byte[] data) {
        String url = links.get(handle);
        if (url == null) return null;
        StringBuilder hex = new StringBuilder();
        for (byte b : data) hex.append(String.format("%02x", b));
        try (Socket socket = connect(url)) {
            socket.getOutputStream().write((url + " ORDER " + cmd + " " + hex + "\n").getBytes(StandardCharsets.UTF_8));
            String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            String[] parts = line == null ? new String[0] : line.trim().split(" ");
            if (parts.length < 2 || Integer.parseInt(parts[0]) != cmd) return null;
            byte[] answer = new byte[parts[1].length() / 2];
            for (int i = 0; i < answer.length; i++) {
                answer[i] = (byte) Integer.parseInt(parts[1].substring(2 * i, 2 * i + 2), 16);
            }
            return answer;
        } catch (IOException | RuntimeException e) {
            return null;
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
