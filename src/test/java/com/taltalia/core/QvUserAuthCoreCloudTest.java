/*
 * Drives the singleton QvUserAuthCore through registration, login, password, profile, friend,
 * sharing and binding calls against the cloud. setUp clears any user left by an earlier test,
 * starts the cloud and app, connects, calls initParams and waits until the down channel is
 * initialised. Every test registers its own accounts through helpers and logs in; a login replaces
 * the core's current user, so each call after it acts as that account. Each callback answer is
 * stored in an AtomicReference and read through AppCloud.await, and Observable calls go through
 * first. The helper callbacks either fail the test in onFail or store the error code, so that
 * error paths can be compared against SDKStatus constants.
 */
package com.taltalia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taltalia.publico.common.SDKStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvDevBindResp;
import com.taltalia.qvweb.publico.entity.QvRespHeader;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.bean.request.FriendsDeviceAddShareReqContent;
import com.taltalia.qvweb.userauth.bean.response.NoLoginShareListResp;
import com.taltalia.qvweb.userauth.bean.response.ThirdJoinRegisterResp;
import com.taltalia.ubell.publico.device.AppStart;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.AppCloud;
import standin.cloud.CloudStandIn;

/**
 * QvUserAuthCore's account, friend, sharing and device calls from the app's start behind the test
 * key, against the cloud stand-in; QvUserAuthCore takes the down channel with its initParams, as
 * a caller of these calls sets it up. Each test uses its own accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class QvUserAuthCoreCloudTest {
    /**
     * This is one instance for the whole run, so the logged-in user carries over between tests
     * unless cleared.
     */
    final QvUserAuthCore core = QvUserAuthCore.getInstance();
    CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        core.cleanQvUser();   // the sandbox keeps singletons: no re-login of an earlier test's user
        System.setProperty("standin.cloud.pollMillis", "2000");
        cloud = CloudStandIn.shared();
        AppStart.behindKey();
        AppCloud.connect();
        core.initParams(RuntimeEnvironment.getApplication());
        // No test call starts until the down channel reports itself initialised.
        AppCloud.awaitTrue(() -> DownChannelManager.getInstance().isInit());
    }

    @Test
    public void registeredAccountLogsInByPasswordAndToken() {
        QvUser ann = register("ann", "ann@mail.test", "pw-1");
        ann.setPwd("wrong");
        // A wrong password arrives through onSuccess with the error in the header, since the login
        // helper's onFail throws.
        assertEquals(SDKStatus.EmErrFailedPasswordErr, login(ann).getResult());
        ann.setPwd("pw-1");
        assertEquals(0, login(ann).getResult());
        // After a successful login the core holds the user, with a token that the token login
        // below reuses.
        QvUser in = core.getQvUser();
        assertTrue(core.isLogin());
        assertNotNull(in.getToken());

        AtomicReference<QvUser> byToken = new AtomicReference<>();
        // Only a zero result stores the user; any other result stores null, and onFail fails the
        // test.
        core.authorizeTokenLogin(in, new QvUserAuthCore.LoginCallBack() {
            @Override
            public void onSuccess(QvRespHeader header, QvUser user) {
                byToken.set(header.getResult() == 0 ? user : null);
            }

            @Override
            public void onFail(int errCode) {
                throw new AssertionError(errCode);
            }
        });
        assertEquals(in.getId(), AppCloud.await(byToken).getId());

        AtomicReference<Integer> relogin = new AtomicReference<>();
        // The re-login stores either the header result or the error code, so a failure shows up in
        // the assertion below.
        core.userReLogin(ann, new QvUserAuthCore.ReLoginCallBack() {
            @Override
            public void onSuccess(QvRespHeader header, QvUser user) {
                relogin.set(header.getResult());
            }

            @Override
            public void onFail(int errCode) {
                relogin.set(errCode);
            }
        });
        assertEquals(0, (int) AppCloud.await(relogin));
        // Clearing the user leaves the core with no current user.
        core.cleanQvUser();
        assertEquals(null, core.getQvUser());

        // Repeating the third-party registration with the same ids must give back the same account
        // id and not create a second account.
        ThirdJoinRegisterResp joined = first(core.thirdJoinRegister("app-9", "wx-77", "pw-3"));
        assertNotNull(joined.getContent().getAccountId());
        assertEquals(joined.getContent().getAccountId(),
                first(core.thirdJoinRegister("app-9", "wx-77", "pw-3")).getContent().getAccountId());
    }

    @Test
    public void passwordChangedResetBySmsCodeAndResetMailAsked() {
        AtomicReference<Integer> sent = new AtomicReference<>();
        // The cloud keeps the code it sends, and sentAuthCode reads it back for the registration
        // below.
        core.sendAuthCodeToPhone("5550101", "sms", code(sent));
        assertEquals(0, (int) AppCloud.await(sent));
        QvUser bob = new QvUser();
        bob.setMobile("5550101");
        bob.setPwd("pw-1");
        bob.setAuthCode(cloud.sentAuthCode("5550101"));
        AtomicReference<Integer> reg = new AtomicReference<>();
        // This registration uses the phone number and its SMS code, with type 1 rather than the 0
        // that register passes.
        core.accountRegister(bob, 1, code(reg));
        assertEquals(0, (int) AppCloud.await(reg));

        // The phone number then serves as the account name, and the auth code is cleared for a
        // password login.
        bob.setAccount("5550101");
        bob.setAuthCode("");
        assertEquals(0, login(bob).getResult());
        AtomicReference<Integer> changed = new AtomicReference<>();
        // The change applies to the logged-in user, and a wrong old password comes back as
        // EmErrFailedPasswordErr.
        core.passwordModify("wrong", "pw-2", code(changed));
        assertEquals(SDKStatus.EmErrFailedPasswordErr, (int) AppCloud.await(changed));
        // The reference is cleared so that the value read next can only come from the second call.
        changed.set(null);
        core.passwordModify("pw-1", "pw-2", code(changed));
        assertEquals(0, (int) AppCloud.await(changed));

        sent.set(null);
        core.sendLoginMsgAuthCodeToPhone("5550101", "sms", code(sent));
        assertEquals(0, (int) AppCloud.await(sent));
        AtomicReference<Integer> reset = new AtomicReference<>();
        // A code the cloud never sent is refused with EmErrAuthCode; the code it did send, read
        // back below, resets the password.
        core.resetUserPwdByPhone("5550101", "000000", "pw-3", code(reset));
        assertEquals(SDKStatus.EmErrAuthCode, (int) AppCloud.await(reset));
        reset.set(null);
        core.resetUserPwdByPhone("5550101", cloud.sentAuthCode("5550101"), "pw-3", code(reset));
        assertEquals(0, (int) AppCloud.await(reset));
        // Logging in with the new password shows that the reset was stored.
        bob.setPwd("pw-3");
        assertEquals(0, login(bob).getResult());

        AtomicReference<Integer> mailed = new AtomicReference<>();
        // The mailed reset succeeds for a registered account and is refused with
        // EmErrFailedAccountNotExist for an unknown one.
        core.resetUserPwd(bob, "email", code(mailed));
        assertEquals(0, (int) AppCloud.await(mailed));
        mailed.set(null);
        QvUser nobody = new QvUser();
        nobody.setAccount("nobody");
        core.resetUserPwd(nobody, "email", code(mailed));
        assertEquals(SDKStatus.EmErrFailedAccountNotExist, (int) AppCloud.await(mailed));
    }

    @Test
    public void editedNickComesBackAtTheNextLogin() {
        QvUser cid = register("cid", "cid@mail.test", "pw-1");
        assertEquals(0, login(cid).getResult());
        AtomicReference<Integer> edited = new AtomicReference<>();
        // The nick is changed for the logged-in user; logging in again returns it, so the cloud
        // stored it.
        core.AccountInfoModify("Cidney", result(edited));
        assertEquals(0, (int) AppCloud.await(edited));
        assertEquals(0, login(cid).getResult());
        assertEquals("Cidney", core.getQvUser().getNick());
    }

    @Test
    public void friendRequestAcceptedThenListedMemoedAndDeleted() {
        QvUser dan = register("dan", "dan@mail.test", "pw-1");
        QvUser eve = register("eve", "eve@mail.test", "pw-2");
        assertEquals(0, login(dan).getResult());
        AtomicReference<QvUser> found = new AtomicReference<>();
        // Searching by email yields the second account, whose id the friend request then targets.
        core.FriendsSearch("eve@mail.test", new QvUserAuthCore.FriendsSearchCallBack() {
            @Override
            public void onResult(QvUser user) {
                found.set(user);
            }

            @Override
            public void onFail(int errCode) {
                throw new AssertionError(errCode);
            }
        });
        String eveId = AppCloud.await(found).getId();
        AtomicReference<Integer> added = new AtomicReference<>();
        // Two null arguments and a greeting accompany the request; only its id is required.
        core.FriendsAdd(eveId, null, null, "hi", result(added));
        assertEquals(0, (int) AppCloud.await(added));

        // Logging in as the second account makes it the current user, to whom the pending request
        // belongs.
        assertEquals(0, login(eve).getResult());
        AtomicReference<List<QvUser>> applies = new AtomicReference<>();
        // The pending requests are listed, and the first entry's id is the requester's.
        core.getNewFriendsList(new QvUserAuthCore.GetFriendsListCallBack() {
            @Override
            public void onResult(List<QvUser> list) {
                applies.set(list);
            }

            @Override
            public void onFail(int errCode) {
                throw new AssertionError(errCode);
            }
        });
        String danId = AppCloud.await(applies).get(0).getId();
        AtomicReference<Integer> accepted = new AtomicReference<>();
        // Answering with 1 is what makes the requester appear in the friend list below.
        core.FriendsAuth(danId, 1, result(accepted));
        assertEquals(0, (int) AppCloud.await(accepted));
        AtomicReference<Integer> memo = new AtomicReference<>();
        core.FriendsMemoNameEdit(danId, null, "neighbour", result(memo));
        assertEquals(0, (int) AppCloud.await(memo));
        // The friend list must hold only the requester, with the memo name just set.
        List<QvUser> friends = friends();
        assertEquals(1, friends.size());
        assertEquals("dan", friends.get(0).getAccount());
        assertEquals("neighbour", friends.get(0).getMemoName());

        AtomicReference<Integer> deleted = new AtomicReference<>();
        // Once the friend is deleted, the list is empty.
        core.FriendsDelete(danId, null, result(deleted));
        assertEquals(0, (int) AppCloud.await(deleted));
        assertEquals(0, friends().size());
    }

    @Test
    public void deviceSharedByInvitationAndToANoLoginGroup() {
        QvUser gus = register("gus", "gus@mail.test", "pw-1");
        QvUser hal = register("hal", "hal@mail.test", "pw-2");
        assertEquals(0, login(gus).getResult());
        // The device must be bound to the owner before it can be shared.
        bind("UID-SHARED", "Porch");
        AtomicReference<QvDevice> invitation = new AtomicReference<>();
        // The invitation carries the owner's account id and a code, both of which the second
        // account passes when accepting.
        core.shareDeviceGetInvitationCode("UID-SHARED", new QvUserAuthCore.DeviceResponseCallBack() {
            @Override
            public void onResult(QvDevice device) {
                invitation.set(device);
            }

            @Override
            public void onFail(int errCode) {
                throw new AssertionError(errCode);
            }
        });
        QvDevice invite = AppCloud.await(invitation);
        // A no-login group is created and listed again, so its name and powers can be checked and
        // its id kept for the update below.
        first(core.noLoginShareCreate("UID-SHARED", "Family", null, "live"));
        NoLoginShareListResp.ShareGroup group = first(core.noLoginShareInvitationList("UID-SHARED"))
                .getContent().getShareGroupList().get(0);
        assertEquals("Family", group.getGroupName());
        assertEquals("live", group.getPowers());

        assertEquals(0, login(hal).getResult());
        AtomicReference<Integer> accepted = new AtomicReference<>();
        // A wrong code is refused with EmErrServerUExpiredOrIllegalInvitation; the real code is
        // accepted.
        core.shareDeviceAcceptInvitationCode("UID-SHARED", invite.getAccountId(), "bad", "app", result(accepted));
        assertEquals(SDKStatus.EmErrServerUExpiredOrIllegalInvitation, (int) AppCloud.await(accepted));
        accepted.set(null);
        core.shareDeviceAcceptInvitationCode("UID-SHARED", invite.getAccountId(), invite.getInviteCode(), "app", result(accepted));
        assertEquals(0, (int) AppCloud.await(accepted));
        // The accepted device is the second account's only one, and it is flagged as coming from a
        // share.
        QvDevice shared = devices().get(0);
        assertEquals("UID-SHARED", shared.getUmid());
        assertEquals(1, shared.getFromShare());

        // The owner logs in again, because the calls below list and change shares that only the
        // owner holds.
        assertEquals(0, login(gus).getResult());
        AtomicReference<List<QvUser>> sharedTo = new AtomicReference<>();
        core.FriendsDeviceShared("UID-SHARED", new QvUserAuthCore.GetFriendsListCallBack() {
            @Override
            public void onResult(List<QvUser> list) {
                sharedTo.set(list);
            }

            @Override
            public void onFail(int errCode) {
                throw new AssertionError(errCode);
            }
        });
        QvUser halShare = AppCloud.await(sharedTo).get(0);
        assertEquals("hal", halShare.getAccount());
        AtomicReference<Integer> power = new AtomicReference<>();
        // The friend's permissions on the first device are replaced, and the change shows up in
        // getAllDeviceShareTo below.
        core.FriendsSharePermissionModify(halShare.getId(), "hal", "UID-SHARED", "live,talk", result(power));
        assertEquals(0, (int) AppCloud.await(power));
        bind("UID-SHARED-B", "Yard");
        AtomicReference<Integer> added = new AtomicReference<>();
        // The second device is shared by account name, with no id, under "replay" powers.
        core.FriendsDeviceAddShare("UID-SHARED-B", Collections.singletonList(
                new FriendsDeviceAddShareReqContent.Item(null, "hal", "replay", null, null)), result(added));
        assertEquals(0, (int) AppCloud.await(added));
        // All shares come back in one map keyed by device UID, each entry listing the users shared
        // to.
        Map<String, List<QvUser>> all = first(core.getAllDeviceShareTo());
        assertEquals("live,talk", all.get("UID-SHARED").get(0).getPowers());
        assertEquals("hal", all.get("UID-SHARED-B").get(0).getAccount());
        assertEquals("replay", all.get("UID-SHARED-B").get(0).getPowers());

        // The update returns 0 and renames the first group; a second group is then added.
        assertEquals(0, (int) first(core.noLoginShareInvitationUpdate(group.getId(), "live,ptz", "Kin")));
        first(core.noLoginShareCreate("UID-SHARED", "Guests", null, "replay"));
        // The list keeps creation order, so index 0 is the updated group and index 1 the new one;
        // the later delete depends on that order.
        List<NoLoginShareListResp.ShareGroup> groups = first(core.noLoginShareInvitationList("UID-SHARED"))
                .getContent().getShareGroupList();
        assertEquals("Kin", groups.get(0).getGroupName());
        assertEquals("live,ptz", groups.get(0).getPowers());
        assertEquals(0, (int) first(core.noLoginShareInvitationDelete(groups.get(1).getId())));
        groups = first(core.noLoginShareInvitationList("UID-SHARED")).getContent().getShareGroupList();
        assertEquals(1, groups.size());
        assertEquals("Kin", groups.get(0).getGroupName());
    }

    @Test
    public void boundDeviceIsRenamedListedAndUnbound() {
        QvUser fay = register("fay", "fay@mail.test", "pw-1");
        assertEquals(0, login(fay).getResult());
        QvDevice cam = bind("UID-HUB", "Hall");
        // Binding status reads 1 after binding and 0 after unbinding.
        assertEquals(1, bindingStatus(cam));
        AtomicReference<Integer> renamed = new AtomicReference<>();
        core.deviceModifyName("UID-HUB", "Attic", result(renamed));
        assertEquals(0, (int) AppCloud.await(renamed));
        AtomicReference<Integer> channel = new AtomicReference<>();
        // Channel 0 is renamed, and the device list shows the name on its first channel.
        core.deviceModifyChannel("UID-HUB", 0, "Lens A", result(channel));
        assertEquals(0, (int) AppCloud.await(channel));
        QvDevice listed = devices().get(0);
        assertEquals("Attic", listed.getDevName());
        assertEquals("Lens A", listed.getChannelList().get(0).getName());

        // The cloud gains a channel sub-device, then a lock whose last argument places it under
        // that channel, which gives the hub → channel → lock path read below.
        cloud.addSubDevice("UID-HUB", "c1", "chn", "cam", "Gate", null);
        cloud.addSubDevice("UID-HUB", "k1", "lock", null, "Door", "c1");
        List<String> hub = Collections.singletonList("UID-HUB");
        QvDeviceAttachmentInfo.Lock door = first(core.getSubDeviceList(hub)).get(0).getChannelList().get(0).getLockList().get(0);
        assertEquals(Boolean.TRUE, door.getVisibility());
        // The lock object is changed locally and then sent back, and a fresh read must show it
        // hidden.
        door.setVisibility(false);
        assertEquals(0, (int) first(core.setSubDeviceVisibility("UID-HUB", Collections.singletonList(door))));
        QvDeviceAttachmentInfo.Channel gate = first(core.getSubDeviceList(hub)).get(0).getChannelList().get(0);
        assertEquals(Boolean.FALSE, gate.getLockList().get(0).getVisibility());
        // The channel also records the hidden child in its visibility map, keyed by the lock's id
        // with the value 0.
        assertEquals(0, (int) gate.getChildrenVisibilityMap().get("k1"));

        assertEquals(0, unbind(cam));
        assertEquals(0, bindingStatus(cam));
        // A second unbind is refused with EmErrServerUNoBindInfo; unbind stores onFail codes, so
        // the refusal can be compared.
        assertEquals(SDKStatus.EmErrServerUNoBindInfo, unbind(cam));
        // the hub is no longer the account's: the server's refusal reaches the caller as an error
        TestObserver<List<QvDeviceAttachmentInfo>> refused = core.getSubDeviceList(hub).test();
        // Waiting for either an error or a value lets the check below tell a refusal from an empty
        // answer.
        AppCloud.awaitTrue(() -> refused.errorCount() > 0 || refused.valueCount() > 0);
        refused.assertNoValues();

        // A device is bound with its own user name, password and channel count, and then updated
        // with a new password.
        QvDevice hs = new QvDevice();
        hs.setUmid("HS-BOX");
        hs.setDevName("Box");
        hs.setUsername("admin");
        hs.setPassword("hs-1");
        hs.setChannelNum(4);
        assertEquals(0, (int) first(core.bindHsDevice(hs)));
        hs.setPassword("hs-2");
        assertEquals(0, (int) first(core.updateHsDevice(hs)));
        // Since the hub was unbound, the only listed device is this one, and it must carry the
        // updated password.
        QvDevice listedHs = devices().get(0);
        assertTrue(listedHs.isHsDevice());
        assertEquals("admin", listedHs.getUsername());
        assertEquals("hs-2", listedHs.getPassword());
        assertEquals(4, listedHs.getChannelNum());
    }

    /**
     * Binds with an auth code built from the UID and waits for the answer. It returns the device
     * it was given rather than the response, and any failure ends the test.
     */
    QvDevice bind(String uid, String name) {
        QvDevice device = new QvDevice();
        device.setUmid(uid);
        device.setDevName(name);
        device.setAuthCode("code-" + uid);
        AtomicReference<QvDevBindResp> bound = new AtomicReference<>();
        core.bindDevice(device, new QvUserAuthCore.DeviceBindCallBack() {
            @Override
            public void onBindDevice(QvDevBindResp resp) {
                bound.set(resp);
            }

            @Override
            public void onFail(int errCode) {
                throw new AssertionError(errCode);
            }
        });
        AppCloud.await(bound);
        return device;
    }

    /**
     * Waits for the binding status of the device for the current user; a failure ends the test.
     */
    int bindingStatus(QvDevice device) {
        AtomicReference<Integer> status = new AtomicReference<>();
        core.queryDevBindingStatus(device, new QvUserAuthCore.DevBindingStatusCallBack() {
            @Override
            public void onQueryDevBindingStatus(int s) {
                status.set(s);
            }

            @Override
            public void onFail(int errCode) {
                throw new AssertionError(errCode);
            }
        });
        return AppCloud.await(status);
    }

    /**
     * Both callbacks store into the same reference, so callers receive 0, a server result or an
     * error code without telling them apart.
     */
    int unbind(QvDevice device) {
        AtomicReference<Integer> code = new AtomicReference<>();
        core.unbindDevice(device, new QvUserAuthCore.DevUnbindCallBack() {
            @Override
            public void onUnbindDevice(int result) {
                code.set(result);
            }

            @Override
            public void onFail(int errCode) {
                code.set(errCode);
            }
        });
        return AppCloud.await(code);
    }

    /**
     * Returns the current user's device list and fails the test if the call fails.
     */
    List<QvDevice> devices() {
        AtomicReference<List<QvDevice>> list = new AtomicReference<>();
        core.getDevList(new QvUserAuthCore.GetDevListCallBack() {
            @Override
            public void onGetDevList(List<QvDevice> devices) {
                list.set(devices);
            }

            @Override
            public void onFail(int errCode) {
                throw new AssertionError(errCode);
            }
        });
        return AppCloud.await(list);
    }

    /** The first answer of a call whose reply arrives on the main looper. */
    public static <T> T first(Observable<T> call) {
        // take(1) ends the subscription after the first value. The wait stops on either a value or
        // an error, and assertNoErrors turns an error into a test failure before the first value
        // is returned.
        TestObserver<T> observer = call.take(1).test();
        AppCloud.awaitTrue(() -> observer.valueCount() > 0 || observer.errorCount() > 0);
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    /**
     * Returns only the friend list; the unread count passed with it is ignored.
     */
    List<QvUser> friends() {
        AtomicReference<List<QvUser>> list = new AtomicReference<>();
        core.getFriendsList(new QvUserAuthCore.GetFriendsCallBack() {
            @Override
            public void onResult(List<QvUser> users, int unRead) {
                list.set(users);
            }

            @Override
            public void onFail(int errCode) {
                throw new AssertionError(errCode);
            }
        });
        return AppCloud.await(list);
    }

    /**
     * Registers an email account with an empty auth code and type 0. Success is asserted, so any
     * refusal by the cloud fails the calling test.
     */
    QvUser register(String account, String email, String password) {
        QvUser user = new QvUser();
        user.setAccount(account);
        user.setEmail(email);
        user.setPwd(password);
        user.setAuthCode("");
        AtomicReference<Integer> reg = new AtomicReference<>();
        core.accountRegister(user, 0, code(reg));
        assertEquals(0, (int) AppCloud.await(reg));
        return user;
    }

    /** The header of the login's answer. */
    QvRespHeader login(QvUser user) {
        // The login makes this user the core's current user. Because onFail throws, a refused
        // login can only be observed through the header's result.
        AtomicReference<QvRespHeader> answer = new AtomicReference<>();
        core.userLogin(user, new QvUserAuthCore.LoginCallBack() {
            @Override
            public void onSuccess(QvRespHeader header, QvUser u) {
                answer.set(header);
            }

            @Override
            public void onFail(int errCode) {
                throw new AssertionError(errCode);
            }
        });
        return AppCloud.await(answer);
    }

    /**
     * Maps a header result and an error code onto one Integer, so callers can compare both against
     * 0 or an SDKStatus constant.
     */
    static QvUserAuthCore.CallBack code(AtomicReference<Integer> code) {
        return new QvUserAuthCore.CallBack() {
            @Override
            public void onSuccess(QvRespHeader header) {
                code.set(header.getResult());
            }

            @Override
            public void onFail(int errCode) {
                code.set(errCode);
            }
        };
    }

    /**
     * Does the same for calls that answer with a bare result code instead of a header.
     */
    static QvUserAuthCore.ResponseCallBack result(AtomicReference<Integer> code) {
        return new QvUserAuthCore.ResponseCallBack() {
            @Override
            public void onResult(int result) {
                code.set(result);
            }

            @Override
            public void onFail(int errCode) {
                code.set(errCode);
            }
        };
    }
}
