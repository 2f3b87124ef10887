package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.taltalia.publico.common.SDKStatus;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the cloud's user server (accounts, devices, sharing, friends), as the app's
 * UserAuthRequestHelper / DownChannelManager / UpChannelManager talk to it: a client holds one
 * long-poll down channel (GET .../auth/user;jus_duplex=down, also auth/nologin and auth/user/deli)
 * and posts XML envelopes on the up channel (POST ...;jus_duplex=up); a cookie ties the two, and
 * each reply goes down that client's channel with the request's command and seq. A down poll
 * without a cookie opens a session (answered at once); an unknown cookie gets 404. A poll is held
 * for standin.cloud.pollMillis (default 15000) before an empty answer.
 *
 * It keeps what the app sends: accounts (register, log-in by password or token, accounts made by
 * dev-bind-register for the no-account mode or by a third-party join-register, password changes
 * and resets by a sent SMS code), bound devices (also HS devices with their own user and
 * password) with their names and channel names,
 * shares to friends (wait-accept, accept, ignore, cancel, exit), share invitations, no-login share
 * groups, friends and friend requests; later reads answer from it. A hub's sub-devices (channels,
 * locks, lights, ...) are what the hub reported to the cloud, told by a test through
 * CloudStandIn.addSubDevice; the JSON commands get-subdev-list and set-subdev-visibility read them
 * and set their visibility.
 */
final class UserServer {
    static final String COOKIE = "qvauth";
    private static final SecureRandom RANDOM = new SecureRandom();

    static final class Account {
        final String id;
        String account;
        String email;
        String mobile;
        String password;
        String nick;
        String token;
        final Map<String, String> friends = new LinkedHashMap<>();      // friend id -> memo
        final Map<String, String> applies = new LinkedHashMap<>();      // applicant id -> message

        Account(String id) {
            this.id = id;
        }
    }

    static final class Device {
        final String uid;
        String name;
        String authCode;
        String owner;
        String type = "PT";
        String model = "IPC";
        int channels = 1;
        boolean hs;
        String abilities = "";
        final Map<Integer, String> channelNames = new LinkedHashMap<>();
        final String dataKey = hex(8);
        final List<Share> shares = new ArrayList<>();
        final List<ShareGroup> groups = new ArrayList<>();
        final List<SubDevice> subDevices = new ArrayList<>();

        Device(String uid) {
            this.uid = uid;
        }
    }

    static final class Share {
        final String accountId;
        String powers = "";
        String weekdays = "";
        String periods = "";
        String memo;
        int state;

        Share(String accountId) {
            this.accountId = accountId;
        }
    }

    /** A sub-device as a hub reports it; parent is the code of the channel it belongs to, or null. */
    static final class SubDevice {
        String code;
        String type;
        String subtype;
        String name;
        String parent;
        int visible = 1;
    }

    static final class ShareGroup {
        final String id = hex(6);
        final String code = hex(4);
        String memo;
        String powers;
        final List<String> members = new ArrayList<>();
    }

    static final class Session {
        final BlockingQueue<String> down = new LinkedBlockingQueue<>();
        String accountId;
        String sessionId;
    }

    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, String> authCodes = new ConcurrentHashMap<>();   // mobile/email -> code
    private final Map<String, String> invitations = new ConcurrentHashMap<>(); // code -> device uid
    private final long pollMillis = Long.getLong("standin.cloud.pollMillis", 15000L);
    private final String host;
    private int nextId = 100001;

    UserServer(String host) {
        this.host = host;
    }

    void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String cookie = CloudStandIn.cookie(exchange, COOKIE);
        Session session = cookie == null ? null : sessions.get(cookie);
        if (path.endsWith(";jus_duplex=down")) {
            if (cookie == null) {
                String id = UUID.randomUUID().toString();
                sessions.put(id, new Session());
                exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; Path=/");
                CloudStandIn.reply(exchange, 200, "");
            } else if (session == null) {
                CloudStandIn.reply(exchange, 404, "");
            } else {
                String message = session.down.poll(pollMillis, TimeUnit.MILLISECONDS);
                CloudStandIn.reply(exchange, 200, message == null ? "" : message);
            }
        } else if (path.endsWith(";jus_duplex=up")) {
            if (session == null) {
                CloudStandIn.reply(exchange, 404, "");
                return;
            }
            String body = Wire.read(exchange.getRequestBody());
            String answer;
            synchronized (this) {
                answer = body.trim().startsWith("{") ? json(session, body) : command(session, Wire.parse(body));
            }
            session.down.add(answer);
            CloudStandIn.reply(exchange, 200, "");
        } else {
            CloudStandIn.reply(exchange, 404, "");
        }
    }

    /** JSON envelopes: a held hub's sub-devices, listed, and their visibility set by its owner. */
    private String json(Session session, String body) {
        JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
        JsonObject header = envelope.getAsJsonObject("header");
        JsonObject content = envelope.getAsJsonObject("content");
        Account me = session.accountId == null ? null : accounts.get(session.accountId);
        String command = header.get("command").getAsString();
        int result = 0;
        JsonArray list = new JsonArray();
        if (me == null) {
            result = SDKStatus.EmErrSesionIdNotConsistency;
        } else if (command.equals("get-subdev-list")) {
            for (JsonElement uid : content.getAsJsonArray("duids")) {
                Device device = devices.get(uid.getAsString());
                if (device == null || !me.id.equals(device.owner) && share(device, me.id) == null) {
                    result = SDKStatus.EmErrServerUNoBindInfo;
                    break;
                }
                list.add(subDevices(device));
            }
        } else if (command.equals("set-subdev-visibility")) {
            Device device = devices.get(content.get("duid").getAsString());
            if (device == null || !me.id.equals(device.owner)) {
                result = SDKStatus.EmErrServerUNoBindInfo;
            } else {
                for (JsonElement item : content.getAsJsonArray("items")) {
                    for (SubDevice sub : device.subDevices) {
                        if (sub.code.equals(item.getAsJsonObject().get("subcode").getAsString())) {
                            sub.visible = item.getAsJsonObject().get("visible").getAsInt();
                        }
                    }
                }
            }
        } else {
            result = SDKStatus.EmErrServerUCommandNotSupport;
        }
        JsonObject replyHeader = new JsonObject();
        replyHeader.add("command", header.get("command"));
        replyHeader.add("seq", header.get("seq"));
        replyHeader.addProperty("result", result);
        JsonObject reply = new JsonObject();
        reply.add("header", replyHeader);
        if (result == 0 && command.equals("get-subdev-list")) {
            reply.add("content", list);
        }
        return reply.toString();
    }

    /** One hub's entry of get-subdev-list; a channel lists the codes and visibility of its children. */
    private static JsonObject subDevices(Device device) {
        JsonArray subs = new JsonArray();
        for (SubDevice sub : device.subDevices) {
            JsonObject out = new JsonObject();
            out.addProperty("id", subs.size() + 1);
            out.addProperty("code", sub.code);
            out.addProperty("name", sub.name);
            out.addProperty("type", sub.type);
            out.addProperty("subtype", sub.subtype);
            out.addProperty("enable", 1);
            out.addProperty("visible", sub.visible);
            JsonArray children = new JsonArray();
            for (SubDevice child : device.subDevices) {
                if (sub.code.equals(child.parent)) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("code", child.code);
                    entry.addProperty("visible", child.visible);
                    children.add(entry);
                }
            }
            out.add("children", children);
            subs.add(out);
        }
        JsonObject hub = new JsonObject();
        hub.addProperty("duid", device.uid);
        hub.add("subdevlist", subs);
        return hub;
    }

    private String command(Session session, Wire.In envelope) {
        Wire.In header = envelope.get("header");
        Wire.In c = envelope.get("content");
        String command = header.text("command");
        int seq = header.number("seq", 0);
        Reply r = new Reply(command, seq);
        Account me = session.accountId == null ? null : accounts.get(session.accountId);
        switch (command) {
            case "login":
                return login(session, r, findAccount(c.text("account")), c.text("password"), null);
            case "auth-login":
                return login(session, r, accounts.get(c.text("account-id")), null, c.text("token"));
            case "account-register":
                return register(r, c);
            case "send-register-code":
            case "send-login-code":
                // No message goes to the phone or mailbox here. The six-digit code is only stored
                // under the given address until register or reset-password uses it, and a test
                // reads it through CloudStandIn.sentAuthCode.
                authCodes.put(c.text("account"), String.valueOf(100000 + RANDOM.nextInt(900000)));
                return r.done(0);
            case "reset-password": {
                Account account = findAccount(c.text("mobile"));
                String code = authCodes.get(String.valueOf(c.text("mobile")));
                if (account == null || code == null || !code.equals(c.text("auth-code"))) {
                    return r.done(account == null ? SDKStatus.EmErrFailedAccountNotExist : SDKStatus.EmErrAuthCode);
                }
                authCodes.remove(c.text("mobile"));
                account.password = c.text("password");
                return r.done(0);
            }
            case "apply-password-reset": {
                // a real server mails the account a reset link; the password stays until it is followed
                Account account = findAccount(c.text("account"));
                return r.done(account == null ? SDKStatus.EmErrFailedAccountNotExist : 0,
                        Wire.out("content").add("reset-way", account == null ? null : "email"));
            }
            case "join-register": {
                // a third-party user (app key, user id) joins as an account named by its user id
                String name = c.text("app-key") + ":" + c.text("user-id");
                Account account = findAccount(name);
                if (account == null) {
                    account = newAccount(name, c.text("password"));
                }
                return r.done(0, Wire.out("content").add("account-id", account.id));
            }
            case "dev-bind-register": {
                Device device = devices.get(c.text("device-id"));
                if (device != null && device.owner != null) {
                    return r.done(SDKStatus.EmErrServerDDeviceBinded);
                }
                if (device != null && device.authCode != null && !device.authCode.equals(c.text("out-auth-code"))) {
                    return r.done(SDKStatus.EmErrServerDDeviceAuthCode);
                }
                Account account = newAccount("u" + nextId, c.text("password"));
                device = bind(account, c.text("device-id"), c.text("device-name"), c.text("out-auth-code"));
                return r.done(0, deviceInfo(device, Wire.out("content").add("account", account.account)));
            }
            default:
                break;
        }
        if (me == null) {
            if (command.equals("accept-nologin-share-invitation")) {
                return acceptGroup(session, r, null, c);
            }
            return r.done(SDKStatus.EmErrSesionIdNotConsistency);
        }
        Device device = devices.get(c.text("device-id"));
        boolean owned = device != null && me.id.equals(device.owner);
        Share share = device == null ? null : share(device, me.id);
        switch (command) {
            case "get-device-list":
                return deviceList(r, me);
            case "device-bind": {
                if (device != null && device.owner != null) {
                    return r.done(SDKStatus.EmErrServerDDeviceBinded);
                }
                if (device != null && device.authCode != null && !device.authCode.equals(c.text("auth-code"))) {
                    return r.done(SDKStatus.EmErrServerDDeviceAuthCode);
                }
                device = bind(me, c.text("device-id"), c.text("device-name"), c.text("auth-code"));
                return r.done(0, deviceInfo(device, Wire.out("content")));
            }
            case "device-bind-hs":
            case "device-info-update-hs": {
                boolean binding = command.equals("device-bind-hs");
                if (binding ? device != null && device.owner != null : !owned) {
                    return r.done(binding ? SDKStatus.EmErrServerDDeviceBinded : SDKStatus.EmErrServerUNoBindInfo);
                }
                if (binding) {
                    device = bind(me, c.text("device-id"), c.text("device-name"), null);
                }
                // an HS device's dynamic password is its own user and password (JSON), kept as told
                device.hs = true;
                device.authCode = c.text("dynamic-password");
                device.model = c.text("model") != null ? c.text("model") : device.model;
                device.channels = c.number("channel-num", device.channels);
                return r.done(0);
            }
            case "device-bind-check":
                return r.done(0, Wire.out("content").add("status", device != null && device.owner != null ? 1 : 0));
            case "device-unbind":
                if (owned) {
                    device.owner = null;
                    device.shares.clear();
                    device.groups.clear();
                } else if (share != null) {
                    device.shares.remove(share);
                } else {
                    return r.done(SDKStatus.EmErrServerUNoBindInfo);
                }
                return r.done(0);
            case "get-device-token":
                if (!owned && share == null) {
                    return r.done(SDKStatus.EmErrServerUNoBindInfo);
                }
                return r.done(0, deviceInfo(device, Wire.out("content").add("device-id", device.uid)
                        .add("powers", share == null ? null : share.powers)));
            case "edit-device-name":
                if (!owned) {
                    return r.done(SDKStatus.EmErrServerUNoBindInfo);
                }
                device.name = c.text("device-name");
                return r.done(0);
            case "edit-device-memo":
                if (share == null) {
                    return r.done(SDKStatus.EmErrServerUNoBindInfo);
                }
                share.memo = c.text("memo-name");
                return r.done(0);
            case "edit-channel-name":
                if (!owned) {
                    return r.done(SDKStatus.EmErrServerUNoBindInfo);
                }
                device.channelNames.put(c.number("channel-no", 0), c.text("channel-name"));
                return r.done(0);
            case "edit-password":
                if (!me.password.equals(c.text("old-password"))) {
                    return r.done(SDKStatus.EmErrFailedPasswordErr);
                }
                me.password = c.text("new-password");
                return r.done(0);
            case "edit-account-info":
                me.nick = c.text("nick");
                return r.done(0);
            default:
                return friendsAndShares(session, r, me, c, device, owned);
        }
    }

    private String friendsAndShares(Session session, Reply r, Account me, Wire.In c, Device device, boolean owned) {
        switch (r.command) {
            case "update-share-group-config":   // named by the group alone, not by a device
            case "delete-share-group":
                return groups(r, me, c, device, owned);
            case "edit-share-power":
            case "get-all-devices-share-to":
                return shareSettings(r, me, c, device, owned);
            case "friend-search": {
                Account found = findAccount(c.text("keyword"));
                return found == null ? r.done(SDKStatus.EmErrFailedAccountNotExist)
                        : r.done(0, person(Wire.out("content"), found, me.friends.get(found.id))
                        .add("status", me.friends.containsKey(found.id) ? 1 : 0));
            }
            case "friend-apply": {
                Account to = c.text("account-id") != null ? accounts.get(c.text("account-id")) : findAccount(c.text("account"));
                if (to == null) {
                    return r.done(SDKStatus.EmErrFailedAccountNotExist);
                }
                to.applies.put(me.id, c.text("apply-message"));
                return r.done(0);
            }
            case "friend-audit": {
                Account from = accounts.get(c.text("account-id"));
                if (from == null || me.applies.remove(from.id) == null) {
                    return r.done(SDKStatus.EmErrFailedAccountNotExist);
                }
                if (c.number("approve", 0) == 1) {
                    me.friends.put(from.id, null);
                    from.friends.put(me.id, null);
                }
                return r.done(0);
            }
            case "friend-del": {
                Account friend = friendOf(me, c);
                if (friend == null) {
                    return r.done(SDKStatus.EmErrFailedAccountNotExist);
                }
                me.friends.remove(friend.id);
                friend.friends.remove(me.id);
                return r.done(0);
            }
            case "edit-friend-memo": {
                Account friend = friendOf(me, c);
                if (friend == null) {
                    return r.done(SDKStatus.EmErrFailedAccountNotExist);
                }
                me.friends.put(friend.id, c.text("memo-name"));
                return r.done(0);
            }
            case "get-friend-list": {
                Wire.Out friends = Wire.out("friends");
                for (Map.Entry<String, String> e : me.friends.entrySet()) {
                    friends.add(person(Wire.out("item"), accounts.get(e.getKey()), e.getValue()).add("status", 1));
                }
                friends.add("count", me.friends.size()).add("unread-apply", me.applies.size());
                return r.done(0, Wire.out("content").add(friends));
            }
            case "get-friend-apply-list": {
                Wire.Out friends = Wire.out("friends").add("unread-count", me.applies.size());
                for (Map.Entry<String, String> e : me.applies.entrySet()) {
                    friends.add(person(Wire.out("item"), accounts.get(e.getKey()), null)
                            .add("apply-message", e.getValue()).add("status", 0).add("is-read", 0)
                            .add("apply-id", e.getKey()));
                }
                return r.done(0, Wire.out("content").add(friends.add("count", me.applies.size())));
            }
            default:
                break;
        }
        if (device == null && !r.command.equals("exit-device-share") && !r.command.equals("get-share-link")) {
            return r.done(SDKStatus.EmErrServerDNoDevice);
        }
        switch (r.command) {
            case "add-friend-share": {
                if (!owned) {
                    return r.done(SDKStatus.EmErrServerUNoBindInfo);
                }
                for (Wire.In item : c.get("friends").all("item")) {
                    Account friend = item.text("account-id") != null ? accounts.get(item.text("account-id"))
                            : findAccount(item.text("account"));
                    if (friend == null) {
                        return r.done(SDKStatus.EmErrFailedAccountNotExist);
                    }
                    Share share = share(device, friend.id);
                    if (share == null) {
                        share = new Share(friend.id);
                        device.shares.add(share);
                    }
                    share.powers = item.text("powers");
                    share.weekdays = item.text("weekdays");
                    share.periods = item.text("periods");
                }
                return r.done(0);
            }
            case "get-friends-share-to": {
                Wire.Out friends = Wire.out("friends");
                for (Share share : device.shares) {
                    friends.add(person(Wire.out("item"), accounts.get(share.accountId), me.friends.get(share.accountId))
                            .add("powers", share.powers).add("weekdays", share.weekdays)
                            .add("periods", share.periods).add("share-state", share.state));
                }
                return r.done(0, Wire.out("content").add(friends.add("count", device.shares.size())));
            }
            case "cancel-friend-share":
                for (Wire.In item : c.get("friends").all("item")) {
                    Account friend = item.text("account-id") != null ? accounts.get(item.text("account-id"))
                            : findAccount(item.text("account"));
                    if (owned && friend != null) {
                        device.shares.remove(share(device, friend.id));
                    }
                }
                return r.done(owned ? 0 : SDKStatus.EmErrServerUNoBindInfo);
            case "share-device-audit": {
                Share share = share(device, me.id);
                if (share == null) {
                    return r.done(SDKStatus.EmErrServerUNoBindInfo);
                }
                share.state = c.number("share-audit", 0);
                share.memo = c.text("share-memo");
                return r.done(0);
            }
            case "exit-device-share": {
                Wire.In list = c.get("devices");
                List<String> ids = list.texts("item");
                for (Wire.In item : list.all("device")) {
                    ids.add(item.text("device-id"));
                }
                for (String id : ids) {
                    Device shared = devices.get(id);
                    if (shared != null) {
                        shared.shares.remove(share(shared, me.id));
                    }
                }
                return r.done(0);
            }
            case "generate-share-invitation": {
                if (!owned) {
                    return r.done(SDKStatus.EmErrServerUNoBindInfo);
                }
                String code = hex(4);
                invitations.put(code, device.uid);
                // No server started by CloudStandIn has a /share page, and the link names no port.
                // Following this invite-page link therefore reaches no invitation page; the
                // invitation works only through its code in accept-share-invitation.
                return r.done(0, Wire.out("content").add("device-id", device.uid).add("owner-id", me.id)
                        .add("invite-code", code).add("expire-minutes", 30)
                        .add("invite-page", "https://" + host + "/share?code=" + code));
            }
            case "accept-share-invitation": {
                if (!device.uid.equals(invitations.get(c.text("invite-code"))) || !String.valueOf(device.owner).equals(c.text("owner-id"))) {
                    return r.done(SDKStatus.EmErrServerUExpiredOrIllegalInvitation);
                }
                if (share(device, me.id) == null && !me.id.equals(device.owner)) {
                    Share share = new Share(me.id);
                    share.state = 1;
                    device.shares.add(share);
                }
                return r.done(0);
            }
            case "generate-nologin-share-invitation": {
                if (!owned) {
                    return r.done(SDKStatus.EmErrNoPowerGetShareGroup);
                }
                ShareGroup group = new ShareGroup();
                group.memo = c.text("share-group-memo");
                group.powers = c.text("powers");
                device.groups.add(group);
                return r.done(0, Wire.out("content").add("device-id", device.uid).add("share-group-id", group.id)
                        .add("share-code", group.code).add("expire-minutes", 30)
                        .add("invite-page", "https://" + host + "/nologin?code=" + group.code));
            }
            case "accept-nologin-share-invitation":
                return acceptGroup(session, r, me, c);
            case "get-share-group-list": {
                if (!owned) {
                    return r.done(SDKStatus.EmErrNoPowerGetShareGroup);
                }
                Wire.Out content = Wire.out("content");
                for (ShareGroup group : device.groups) {
                    content.add(Wire.out("share-group").add("share-group-id", group.id)
                            .add("share-group-memo", group.memo).add("share-group-count", group.members.size())
                            .add("share-group-limits", 10).add("powers", group.powers).add("share-code", group.code));
                }
                return r.done(0, content.add("count", device.groups.size()));
            }
            default:
                break;
        }
        return groups(r, me, c, device, owned);
    }

    private String groups(Reply r, Account me, Wire.In c, Device device, boolean owned) {
        switch (r.command) {
            case "update-share-group-config":
            case "delete-share-group":
                for (Device each : devices.values()) {
                    for (Iterator<ShareGroup> it = each.groups.iterator(); it.hasNext(); ) {
                        ShareGroup group = it.next();
                        if (group.id.equals(c.text("share-group-id")) && me.id.equals(each.owner)) {
                            if (r.command.equals("delete-share-group")) {
                                it.remove();
                                for (String member : group.members) {
                                    each.shares.remove(share(each, member));
                                }
                            } else {
                                group.memo = c.text("share-group-memo") != null ? c.text("share-group-memo") : group.memo;
                                group.powers = c.text("powers") != null ? c.text("powers") : group.powers;
                            }
                            return r.done(0);
                        }
                    }
                }
                return r.done(SDKStatus.EmErrNoPowerUpdateShareDeviceMemoAndPowers);
            case "unbind-share-device": {
                Share share = share(device, me.id);
                if (share == null) {
                    return r.done(SDKStatus.EmErrServerUNoBindInfo);
                }
                device.shares.remove(share);
                for (ShareGroup group : device.groups) {
                    group.members.remove(me.id);
                }
                return r.done(0);
            }
            case "get-share-link":
                return r.done(0, Wire.out("content").add("link", "https://" + host + "/nologin"));
            default:
                return r.done(SDKStatus.EmErrServerUCommandNotSupport);
        }
    }

    /** A friend's powers on one of the owner's devices, and the shares of all the owner's devices. */
    private String shareSettings(Reply r, Account me, Wire.In c, Device device, boolean owned) {
        if (r.command.equals("edit-share-power")) {
            Account friend = c.text("account-id") != null ? accounts.get(c.text("account-id"))
                    : findAccount(c.text("account"));
            Share share = owned && friend != null ? share(device, friend.id) : null;
            if (share == null) {
                return r.done(SDKStatus.EmErrServerUNoBindInfo);
            }
            share.powers = c.text("powers");
            return r.done(0);
        }
        Wire.Out list = Wire.out("devices");
        for (Device each : devices.values()) {
            if (me.id.equals(each.owner)) {
                Wire.Out friends = Wire.out("friends");
                for (Share share : each.shares) {
                    friends.add(person(Wire.out("friend"), accounts.get(share.accountId), me.friends.get(share.accountId))
                            .add("powers", share.powers).add("weekdays", share.weekdays)
                            .add("periods", share.periods).add("share-state", share.state));
                }
                list.add(Wire.out("device").add("device-id", each.uid).add("is-hs-device", each.hs ? 1 : 0).add(friends));
            }
        }
        return r.done(0, Wire.out("content").add(list));
    }

    /** Joins a no-login share group by its code; with need-create 1 a new account is made for it. */
    private String acceptGroup(Session session, Reply r, Account me, Wire.In c) {
        Device device = devices.get(c.text("device-id"));
        ShareGroup group = null;
        for (ShareGroup each : device == null ? new ArrayList<ShareGroup>() : device.groups) {
            if (each.code.equals(c.text("share-code"))) {
                group = each;
            }
        }
        if (group == null) {
            return r.done(SDKStatus.EmErrServerUExpiredOrIllegalInvitation);
        }
        if (me == null) {
            if (c.number("need-create", 0) != 1) {
                return r.done(SDKStatus.EmErrSesionIdNotConsistency);
            }
            me = newAccount("u" + nextId, c.text("password"));
        }
        Share share = share(device, me.id);
        if (share == null) {
            share = new Share(me.id);
            share.state = 1;
            device.shares.add(share);
            group.members.add(me.id);
        }
        share.memo = c.text("share-device-memo");
        share.powers = group.powers;
        return r.done(0, deviceInfo(device, Wire.out("content").add("account", me.account).add("powers", share.powers)));
    }

    private String login(Session session, Reply r, Account account, String password, String token) {
        if (account == null) {
            return r.done(SDKStatus.EmErrFailedAccountNotExist);
        }
        if (password != null ? !password.equals(account.password) : token == null || !token.equals(account.token)) {
            return r.done(SDKStatus.EmErrFailedPasswordErr);
        }
        session.accountId = account.id;
        session.sessionId = hex(8);
        account.token = hex(16);
        r.session = session.sessionId;
        return r.done(0, Wire.out("content").add("account-id", account.id).add("nick", account.nick)
                .add("token", account.token).add("expire", System.currentTimeMillis() / 1000 + 30 * 24 * 3600)
                .add("ip-region-id", Integer.getInteger("standin.cloud.region", 1)));
    }

    private String register(Reply r, Wire.In c) {
        String way = c.text("active-way");
        String name = c.text("account");
        if (name != null && !name.isEmpty() && findAccount(name) != null) {
            return r.done(SDKStatus.EmErrRegisterUserNameConflict);
        }
        if (c.text("email") != null && !c.text("email").isEmpty() && findAccount(c.text("email")) != null) {
            return r.done(SDKStatus.EmErrRegisterEmailConflict);
        }
        if (c.text("mobile") != null && !c.text("mobile").isEmpty() && findAccount(c.text("mobile")) != null) {
            return r.done(SDKStatus.EmErrRegisterMobileConflict);
        }
        if (way != null && way.startsWith("auth-")) {
            String key = way.equals("auth-mobile") ? c.text("mobile") : c.text("email");
            String code = authCodes.get(String.valueOf(key));
            if (code == null || !code.equals(c.text("auth-code"))) {
                return r.done(SDKStatus.EmErrAuthCode);
            }
            authCodes.remove(key);
        }
        Account account = newAccount(name == null || name.isEmpty() ? null : name, c.text("password"));
        account.email = c.text("email");
        account.mobile = c.text("mobile");
        if (c.text("nick") != null) {
            account.nick = c.text("nick");
        }
        return r.done(0);
    }

    private Account newAccount(String name, String password) {
        Account account = new Account(String.valueOf(nextId++));
        account.account = name;
        account.password = password;
        account.nick = name;
        accounts.put(account.id, account);
        return account;
    }

    private Device bind(Account owner, String uid, String name, String authCode) {
        Device device = devices.get(uid);
        if (device == null) {
            device = new Device(uid);
            devices.put(uid, device);
        }
        device.owner = owner.id;
        device.name = name;
        if (device.authCode == null) {
            device.authCode = authCode;
        }
        return device;
    }

    /** The fields that bind, dev-bind-register, get-device-token and the device list share. */
    private Wire.Out deviceInfo(Device device, Wire.Out out) {
        return out.add("dynamic-password", device.authCode)
                .add("password-expired", System.currentTimeMillis() / 1000 + 24 * 3600)
                .add("data-encode-key", device.dataKey).add("transparent-basedata", device.abilities)
                .add("is-default-out-authcode", 0).add("out-auth-code", device.authCode)
                .add("model", device.model).add("type", device.type).add("channel-num", device.channels);
    }

    private String deviceList(Reply r, Account me) {
        Wire.Out content = Wire.out("content");
        int count = 0;
        for (Device device : devices.values()) {
            Share share = share(device, me.id);
            boolean mine = me.id.equals(device.owner);
            if (!mine && (share == null || share.state == 2)) {
                continue;
            }
            Wire.Out out = deviceInfo(device, Wire.out("device").add("id", device.uid).add("name", device.name))
                    .add("from-share", mine ? 0 : 1).add("account-id", device.owner)
                    .add("memo-name", share == null ? null : share.memo).add("is-hs-device", device.hs ? 1 : null)
                    .add("share-num", device.shares.size()).add("share-limits", 10);
            if (share != null) {
                out.add("powers", share.powers).add("weekdays", share.weekdays).add("periods", share.periods)
                        .add("share-state", share.state);
            }
            Wire.Out chans = Wire.out("auth-chans");
            for (Map.Entry<Integer, String> e : device.channelNames.entrySet()) {
                chans.add(Wire.out("item").add("channel", e.getKey()).add("name", e.getValue()));
            }
            content.add(out.add(chans.add("count", device.channelNames.size())));
            count++;
        }
        return r.done(0, content.add("count", count));
    }

    private Wire.Out person(Wire.Out out, Account account, String memo) {
        return out.add("account-id", account.id).add("account", account.account).add("memo-name", memo)
                .add("nick", account.nick);
    }

    private Account friendOf(Account me, Wire.In c) {
        Account friend = c.text("account-id") != null ? accounts.get(c.text("account-id")) : findAccount(c.text("account"));
        return friend != null && me.friends.containsKey(friend.id) ? friend : null;
    }

    private static Share share(Device device, String accountId) {
        for (Share share : device.shares) {
            if (share.accountId.equals(accountId)) {
                return share;
            }
        }
        return null;
    }

    /** By account name, e-mail or mobile number. */
    Account findAccount(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (name.equals(account.account) || name.equals(account.email) || name.equals(account.mobile)) {
                return account;
            }
        }
        return null;
    }

    /** The code a send-register-code / send-login-code request "sent" to this mobile or e-mail. */
    String authCode(String to) {
        return authCodes.get(to);
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private static final class Reply {
        final String command;
        final int seq;
        String session;

        Reply(String command, int seq) {
            this.command = command;
            this.seq = seq;
        }

        String done(int result) {
            return done(result, null);
        }

        String done(int result, Wire.Out content) {
            return Wire.envelope(command, seq, session, result, content);
        }
    }
}
