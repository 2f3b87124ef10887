/*
 * Answers the app's alarm calls from in-memory state. handle parses the XML envelope and opens a
 * session on alarm-login; every other command is routed under the users lock, which also guards
 * the record lists, push settings and id counter that raise changes. Records are kept newest first
 * per account. raise adds one copy for each owner or sharer, all with the same id, and pushes to
 * that account's sessions unless the device's or channel's setting turns it off.
 */
package standin.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.taltalia.publico.common.SDKStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.push.PushStandIn;

/**
 * Stand-in for the cloud's alarm server, as the app's AlarmRequestHelper / AlarmApi talk to it:
 * every call is an XML envelope POSTed to /alarm and answered in the reply body. alarm-login opens
 * a session (cookie qvalarm) for the account and remembers its push client id (cid) and push
 * type; the other commands but send-test-alarm (sent without the cookie) need that session
 * (else HTTP 404, as the app expects of a lost session). It keeps per-account alarm records
 * (raised with CloudStandIn.raiseAlarm for every account that owns or shares the device, or by a
 * test message), their read state and the state the app sets for them (set-record-state), and
 * the push settings per device
 * and channel (get-alarm-push / set-alarm-push); a raised alarm is pushed to each logged-in
 * client of such an account whose push setting for the device is on.
 */
final class AlarmServer {
    static final String COOKIE = "qvalarm";

    static final class Record {
        final String id;
        final String alarmId;
        final String deviceId;
        final int channel;
        final int event;
        final String time;
        int state;       // 0 unread, 1 read
        int recordState = 1; // the alarm's state as the app last set it (11: a call answered)

        Record(String id, String deviceId, int channel, int event, String time) {
            this.id = id;
            this.alarmId = id;
            this.deviceId = deviceId;
            this.channel = channel;
            this.event = event;
            this.time = time;
        }
    }

    private static final class Client {
        String accountId;
        String cid;
    }

    private static final class Setting {
        int ifpush = 1;
        Long detail;
    }

    private final Map<String, Client> sessions = new ConcurrentHashMap<>();
    private final Map<String, List<Record>> records = new HashMap<>();   // account id -> newest first
    private final Map<String, Setting> settings = new HashMap<>();       // account|device|channel
    private final UserServer users;
    private final PushStandIn push;
    private int nextId = 1;

    AlarmServer(UserServer users, PushStandIn push) {
        this.users = users;
        this.push = push;
    }

    void handle(HttpExchange exchange) throws Exception {
        Wire.In envelope = Wire.parse(Wire.read(exchange.getRequestBody()));
        Wire.In c = envelope.get("content");
        String command = envelope.get("header").text("command");
        int seq = envelope.get("header").number("seq", 0);
        String cookie = CloudStandIn.cookie(exchange, COOKIE);
        Client client = cookie == null ? null : sessions.get(cookie);
        String answer;
        // Records, settings and nextId live in plain HashMaps, so every read and change of them,
        // here and in raise, runs under this one lock.
        synchronized (users) {
            if (command.equals("alarm-login")) {
                client = new Client();
                client.accountId = c.text("accountid");
                client.cid = c.text("cid");
                String id = UUID.randomUUID().toString();
                sessions.put(id, client);
                exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; Path=/");
                answer = Wire.envelope(command, seq, null, users.accounts.containsKey(client.accountId)
                        ? 0 : SDKStatus.ALARM_RESULT_ACCOUNT_ERROR, null);
            } else if (client == null && command.equals("send-test-alarm")) {
                // the app's test-message client keeps no cookie: the device's accounts get it
                raise(c.text("devid"), c.number("event", 2), 0);
                answer = Wire.envelope(command, seq, null, 0, null);
            } else if (client == null) {
                CloudStandIn.reply(exchange, 404, "");
                return;
            } else {
                answer = command(client, command, seq, c);
            }
        }
        CloudStandIn.reply(exchange, 200, answer);
    }

    private String command(Client client, String command, int seq, Wire.In c) {
        List<Record> list = list(client.accountId);
        switch (command) {
            case "alarm-logout":
                for (Iterator<Client> it = sessions.values().iterator(); it.hasNext(); ) {
                    Client each = it.next();
                    if (each.accountId.equals(c.text("accountid"))) {
                        it.remove();
                    }
                }
                return Wire.envelope(command, seq, null, 0, null);
            case "get-alarm-push": {
                Setting setting = setting(client.accountId, c.text("devid"), c.text("chno"));
                return Wire.envelope(command, seq, null, 0, Wire.out("content").add("ifpush", setting.ifpush)
                        .add("detail", c.number("ifdetail", 0) == 1 ? setting.detail : null));
            }
            case "set-alarm-push": {
                Setting setting = store(client.accountId, c.text("devid"), c.text("chno"));
                setting.ifpush = c.number("ifpush", 1);
                setting.detail = c.text("detail") == null ? null : Long.valueOf(c.text("detail"));
                return Wire.envelope(command, seq, null, 0, null);
            }
            case "get-alarm-list":
                return query(command, seq, list, c);
            case "delete-alarm-list": {
                // by ids, else by device, event and day, where a missing or empty value matches all
                List<String> ids = c.texts("alarmid");
                List<String> devId = nonEmpty(c.texts("devid"));
                List<String> event = nonEmpty(c.texts("event"));
                String day = c.text("day");
                for (Iterator<Record> it = list.iterator(); it.hasNext(); ) {
                    Record r = it.next();
                    boolean byFilter = ids.isEmpty() && (devId.isEmpty() || devId.contains(r.deviceId))
                            && (event.isEmpty() || event.contains(String.valueOf(r.event)))
                            && (day == null || r.time.startsWith(day));
                    if (ids.contains(r.alarmId) || byFilter) {
                        it.remove();
                    }
                }
                return Wire.envelope(command, seq, null, 0, null);
            }
            case "read-alarm-list":
            case "set-record-state": {
                List<String> ids = c.texts("alarmid");
                for (Wire.In record : c.all("record")) {
                    ids.add(record.text("alarmid"));
                }
                boolean read = command.equals("read-alarm-list");
                for (Record r : list) {
                    if (ids.contains(r.alarmId) && read) {
                        r.state = 1;
                    } else if (ids.contains(r.alarmId)) {
                        r.recordState = c.number("state", 1);
                    }
                }
                return Wire.envelope(command, seq, null, 0, null);
            }
            case "send-test-alarm":
                raise(c.text("devid"), c.number("event", 2), 0);
                return Wire.envelope(command, seq, null, 0, null);
            default:
                return Wire.envelope(command, seq, null, SDKStatus.ALARM_RESULT_ORDER_ERROR, null);
        }
    }

    /**
     * Newest first; maxid (when given and not 0, the app's first-page cursor) limits the list to
     * records up to that id, pagenum counts from 0 (the app's first page, after a refresh),
     * filters are the devid and event lists (empty entries match all)
     * and the begintime/endtime range ("yyyy-MM-dd HH:mm:ss", compared as text).
     */
    private String query(String command, int seq, List<Record> list, Wire.In c) {
        List<String> devIds = nonEmpty(c.texts("devid"));
        List<String> events = nonEmpty(c.texts("event"));
        String maxId = c.text("maxid");
        String begin = c.text("begintime");
        String end = c.text("endtime");
        List<Record> hits = new ArrayList<>();
        int unread = 0;
        for (Record r : list) {
            if ((devIds.isEmpty() || devIds.contains(r.deviceId))
                    && (events.isEmpty() || events.contains(String.valueOf(r.event)))
                    && (begin == null || begin.isEmpty() || r.time.compareTo(begin) >= 0)
                    && (end == null || end.isEmpty() || r.time.compareTo(end) <= 0)
                    && (maxId == null || maxId.isEmpty() || maxId.equals("0") || Integer.parseInt(r.id) <= Integer.parseInt(maxId))) {
                hits.add(r);
                unread += r.state == 0 ? 1 : 0;
            }
        }
        int size = Math.max(1, c.number("pagelinenum", 20));
        int from = Math.max(0, c.number("pagenum", 0)) * size;
        Wire.Out record = Wire.out("record");
        // With pagelinenum 20 and pagenum 1, from is 20 and the page holds hits 20 to 39; a page
        // past the end clamps both bounds to the size and yields no records.
        for (Record r : hits.subList(Math.min(from, hits.size()), Math.min(from + size, hits.size()))) {
            record.add(Wire.out("alarm").add("id", r.id).add("alarmid", r.alarmId).add("devid", r.deviceId)
                    .add("chno", r.channel).add("chname", name(r.deviceId)).add("event", r.event).add("time", r.time)
                    .add("alarmstate", r.recordState).add("msgstate", r.state).add("msgsavetype", 0));
        }
        return Wire.envelope(command, seq, null, 0, Wire.out("content")
                .add("maxid", list.isEmpty() ? "0" : list.get(0).id).add("unreadcnt", unread)
                .add("totalcnt", hits.size()).add(record));
    }

    /** Stores the alarm for each account that owns or shares the device and pushes it to them. */
    void raise(String deviceId, int alarmType, int channel) {
        synchronized (users) {
            raiseLocked(deviceId, alarmType, channel);
        }
    }

    private void raiseLocked(String deviceId, int alarmType, int channel) {
        UserServer.Device device = users.devices.get(deviceId);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        String id = String.valueOf(nextId++);
        List<String> targets = new ArrayList<>();
        if (device != null && device.owner != null) {
            targets.add(device.owner);
        }
        for (UserServer.Share share : device == null ? new ArrayList<UserServer.Share>() : device.shares) {
            targets.add(share.accountId);
        }
        for (String accountId : targets) {
            List<Record> list = list(accountId);
            list.add(0, new Record(id, deviceId, channel, alarmType, time));
            Setting setting = setting(accountId, deviceId, String.valueOf(channel));
            // Bit alarmType-1 of detail enables that type: alarmType 2 checks value 2, so detail 1
            // stops it while 3 lets it through; the record is stored either way.
            if (setting.ifpush == 0 || (setting.detail != null && (setting.detail & (1L << (alarmType - 1))) == 0)) {
                continue;
            }
            int unread = 0;
            for (Record r : list) {
                unread += r.state == 0 ? 1 : 0;
            }
            for (Client client : sessions.values()) {
                if (client.accountId.equals(accountId) && client.cid != null) {
                    push.send(client.cid, id, deviceId, channel, name(deviceId), unread, alarmType, time);
                }
            }
        }
    }

    private String name(String deviceId) {
        UserServer.Device device = users.devices.get(deviceId);
        return device == null ? deviceId : device.name;
    }

    private List<Record> list(String accountId) {
        List<Record> list = records.get(accountId);
        if (list == null) {
            list = new ArrayList<>();
            records.put(accountId, list);
        }
        return list;
    }

    /** A channel without its own setting follows the whole device's one; both start with push on. */
    private Setting setting(String accountId, String deviceId, String channel) {
        // A missing chno uses the device-wide key, which ends in an empty channel.
        Setting setting = settings.get(accountId + "|" + deviceId + "|" + (channel == null ? "" : channel));
        if (setting == null) {
            setting = settings.get(accountId + "|" + deviceId + "|");
        }
        return setting == null ? new Setting() : setting;
    }

    private Setting store(String accountId, String deviceId, String channel) {
        String key = accountId + "|" + deviceId + "|" + (channel == null ? "" : channel);
        Setting setting = settings.get(key);
        if (setting == null) {
            setting = new Setting();
            settings.put(key, setting);
        }
        return setting;
    }

    private static List<String> nonEmpty(List<String> list) {
        List<String> out = new ArrayList<>();
        for (String s : list) {
            if (s != null && !s.isEmpty()) {
                out.add(s);
            }
        }
        return out;
    }
}
