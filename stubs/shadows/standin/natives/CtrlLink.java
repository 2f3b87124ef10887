package standin.natives;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native device control link (QvDeviceCtrlCore): deviceCtrlOpen keeps the
 * "quii://user:pwd@host:port&ap=n" url under a new handle; a control call sends the camera at
 * host:port a transparent order on a link of its own (the url line with " ORDER cmd hex" added,
 * as the player does) and waits for its one answer line "cmd hex". The smart-light mode of a
 * channel is asked with order 12 and set with order 13 in CgiPacketCodec's packets, as the player
 * sends them. A handle that is not open, or no answer (a refused password), is -1.
 */
final class CtrlLink {
    private static final Map<Long, String> links = new ConcurrentHashMap<>();
    private static final AtomicLong nextHandle = new AtomicLong(9000);

    private CtrlLink() {
    }

    static long open(String url) {
        long handle = nextHandle.incrementAndGet();
        links.put(handle, url);
        return handle;
    }

    static int close(long handle) {
        return links.remove(handle) == null ? -1 : 0;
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
        int at = url.lastIndexOf('@');
        int colon = url.indexOf(':', at);
        int end = colon + 1;
        while (end < url.length() && Character.isDigit(url.charAt(end))) end++;
        StringBuilder hex = new StringBuilder();
        for (byte b : data) hex.append(String.format("%02x", b));
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(url.substring(at + 1, colon), Integer.parseInt(url.substring(colon + 1, end))), 3000);
            socket.setSoTimeout(5000);
            socket.getOutputStream().write((url + " ORDER " + cmd + " " + hex + "\n").getBytes(StandardCharsets.UTF_8));
            String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            String[] parts = line == null ? new String[0] : line.trim().split(" ");
            if (parts.length < 2 || Integer.parseInt(parts[0]) != cmd) return null;
            byte[] answer = new byte[parts[1].length() / 2];
            for (int i = 0; i < answer.length; i++) {
                answer[i] = (byte) Integer.parseInt(parts[1].substring(2 * i, 2 * i + 2), 16);
            }
            return answer;
        } catch (Exception e) {
            return null;
        }
    }
}
