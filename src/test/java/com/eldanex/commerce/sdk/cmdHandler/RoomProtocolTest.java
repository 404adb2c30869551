/*
 * Plays both room servers itself over loopback sockets. The client in LiveRoomManager first
 * connects to a CQS for a room lookup; the test answers with its own port as the room's CAS, and
 * the client then opens a second connection there to log in. Packets go both ways through the same
 * FRAMING. packet() builds them from typed values, and fields() checks them against a short layout
 * string. Events the client posts on the event bus land in a queue, which next() searches by
 * class. LiveRoomManager is a singleton and CqsCmdHandler keeps static fields, so listen() and
 * close() reset them around each test. close() also shuts every listening socket.
 */
package com.eldanex.commerce.sdk.cmdHandler;

import android.os.Looper;

import com.eldanex.commerce.lib.encrypt.CipherType;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.net.tcp.TcpPackBuffer;
import com.eldanex.commerce.sdk.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.bean.CMSAddress;
import com.eldanex.commerce.sdk.cmdHandler.bean.Cqs;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_AUDIO_CONFIG_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LEAVE_USER_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LOGIN_ROOM_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MEDIA_CONFIG_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MOBILE_MIC_STATE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_VIDEO_CONFIG_INFO;
import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The room client's packets against their layouts, with this test as the CQS and CAS server. */
@RunWith(RobolectricTestRunner.class)
public class RoomProtocolTest {

    /**
     * Frames packets in the client's C-protocol form with the AES_C cipher. write() and read()
     * both go through it, so the test sends and receives packets just as a server would.
     */
    private static final TcpPackBuffer FRAMING = TcpPackBuffer.newCProtocolsInstance(
            "XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXX".getBytes(), CipherType.AES_C);
    /**
     * The very instance the app uses, so its state carries from test to test unless close() clears
     * it.
     */
    private final LiveRoomManager manager = LiveRoomManager.getInstance();
    /**
     * Filled by on() from the bus thread and drained by next() on the test thread, hence a
     * blocking queue.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private final List<ServerSocket> servers = new ArrayList<>();

    /**
     * Declared for Object, so any event the room code posts is queued whatever its class; next()
     * drops the ones it is not waiting for.
     */
    @Subscribe
    public void on(Object event) {
        events.add(event);
    }

    @Before
    public void listen() {
        EventBusManager.getInstance().register(this);
        // Makes each test's first lookup start from the first listed server. The client counts as
        // network type 1, the same ispType the single-server tests give their server.
        CqsCmdHandler.availableCqsIndex = 0;
        manager.ClientSpType = 1;
    }

    @After
    public void close() throws IOException {
        EventBusManager.getInstance().unregister(this);
        manager.close(true);
        // Without this, the next test's login would still find this test's server list, which
        // points at closed ports.
        manager.cqsList = null;
        for (ServerSocket server : servers) server.close();
    }

    @Test
    public void lookupLoginAndTheRoomsPacketsRoundTripTheirLayouts() throws Exception {
        ServerSocket server = servers(1)[0];
        Socket cqs = lookup(server);
        Socket cas = casLogin(cqs, server);
        answerLogin(cas);

        STRU_CL_CAS_LOGIN_ROOM_RS rs = next(STRU_CL_CAS_LOGIN_ROOM_RS.class);
        assertEquals(Arrays.asList(20001, 1, "", "127.0.0.1", (short) 9000, 1),
                Arrays.asList(rs.m_lRoomID, (int) rs.m_byLoginResult, rs.m_szErrInfo, rs.m_szMcsAddr, rs.m_wMcsPort, (int) rs.m_byMicCount));
        assertEquals(LiveRoomManager.LOGIN_FINISH, manager.loginState);
        // A user-list packet carries a short count and then each user in the user() layout. Type
        // 1005 carries a single user with no count.
        write(cas, packet(1004, (short) 2, user(10001, "小明"), user(10003, "阿强")));
        write(cas, packet(1005, user(10004, "小刚")));
        // next() skips any event before the RoomUser bean, so an event from the 1004 packet does
        // not stop this wait.
        assertEquals(1005, next(com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser.class).packType);
        manager.getUserList(); // as the room screen does on each user event
        // User 10003 leaves room 20001: a byte 0 and an empty text come before the leave tip.
        write(cas, packet(1006, 20001, 10003L, (byte) 0, "", "再见"));
        STRU_CL_CAS_LEAVE_USER_ID left = next(STRU_CL_CAS_LEAVE_USER_ID.class);
        assertEquals(Arrays.asList(20001, 10003L, "再见"), Arrays.asList(left.m_lRoomID, left.m_i64UserID, left.m_szLeaveTip));
        List<Long> uids = new ArrayList<>();
        for (com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser user : manager.getUserList()) uids.add(user.uid);
        // 10003 is gone, and 10001 and 10004 stay, in that order.
        assertEquals(Arrays.asList(10001L, 10004L), uids);
        assertEquals("小刚", manager.getUser(10004).name);

        // Sends mic type 2, then an unchecked byte 1, then the audio settings (codec 7, 48000
        // samples per second, 2 channels, 16 bits, then 24 and 40). Another byte 1 comes before
        // the one video setting: codec 0x1A, 368 by 640, 24, 12 frames per second, quality 100.
        write(cas, packet(1058, (byte) 2, (byte) 1, (byte) 7, 48000, (short) 2, (short) 16, (short) 24, (short) 40,
                (byte) 1, (byte) 0x1A, (short) 368, (short) 640, (short) 24, (short) 12, (byte) 100));
        STRU_CL_CAS_MEDIA_CONFIG_ID media = next(STRU_CL_CAS_MEDIA_CONFIG_ID.class);
        STRU_AUDIO_CONFIG_INFO audio = media.m_oAudioConfig;
        STRU_VIDEO_CONFIG_INFO video = media.m_szVideoConfig.get(0);
        assertEquals(Arrays.asList(2, 7, 48000, 2, 16, 24, 40, 0x1A, 368, 640, 24, 12, 100), Arrays.asList((int) media.m_byMicType,
                (int) audio.m_byCodeType, audio.m_dwSamplesPerSec, (int) audio.m_wChannels, (int) audio.m_wBitsPerSample,
                (int) audio.m_wBandWidth, (int) audio.m_wPerPackTimes, (int) video.m_byCodeType, (int) video.m_sFrameWidth,
                (int) video.m_sFrameHeight, (int) video.m_sColorSpace, (int) video.m_sFramesPerSec, (int) video.m_byVideoQuality));

        // Sends room 20001, mic type 2 and a count of 1, then one mic entry. The entry holds index
        // 3, speaker 10002, audio channel 40002, video channel 40003, a short 0, state 2, a long
        // 0, then nickname and face URL.
        write(cas, packet(1171, 20001, (byte) 2, (short) 1, (short) 3, 10002L, 40002L, 40003L, (short) 0, 2, 0L, "小红", "f.png"));
        STRU_CL_CAS_MOBILE_MIC_STATE_ID state = next(STRU_CL_CAS_MOBILE_MIC_STATE_ID.class);
        STRU_MIC_STATE_INFO_V2 mic = state.mic.get(0);
        assertEquals(Arrays.asList(20001, 2, 1, 3, 10002L, 40002L, 40003L, 2, "小红", "f.png"), Arrays.asList(state.m_lRoomID,
                (int) state.m_byMicType, (int) state.m_sMicCount, (int) mic.m_sMicIndex, mic.m_i64SpeakUserID, mic.m_lAudioChannelID,
                mic.m_lVideoChannelID, mic.m_lMicState, mic.m_szNickName, mic.m_szFaceUrl));

        manager.getRoomCmdHandler().reqPrivateMicCMS(10002, 3);
        // The request names the room, the signed-in user 10001, the target 10002, mic type 2 and
        // index 3, each read back in that order.
        assertEquals(Arrays.asList(1057, 20001, 10001L, 10002L, 2, 3), fields(read(cas), "s i l l b s"));
        write(cas, packet(1057, 20001, (byte) 2, (short) 3, "127.0.0.2", (short) 40000));
        CMSAddress address = next(CMSAddress.class);
        assertEquals(Arrays.asList(20001, 2, 3, "127.0.0.2", 40000), Arrays.asList(address.roomId, (int) address.m_byMicType,
                (int) address.m_sMicIndex, address.roomIp, address.roomPort));

        manager.getRoomCmdHandler().reqLogout();
        // The logout packet is already written when close(true) shuts both connections. Afterwards
        // each server end must read null, which is what the two last checks expect.
        manager.close(true);
        assertEquals(Arrays.asList(1019, 20001, 10001L), fields(read(cas), "s i l"));
        assertNull(FRAMING.readPack(cas.getInputStream()));
        assertNull(FRAMING.readPack(cqs.getInputStream()));
    }

    @Test
    public void theKeepAlivePullsTheRunwaysAndSendsTheCasHeartbeatOnlyOnceLoggedIn() throws Exception {
        ServerSocket server = servers(1)[0];
        Socket cqs = lookup(server);
        Socket cas = casLogin(cqs, server);
        // Seeds the gift ids the keep-alive reports: 77 in the first 4008 pull and 88 in the
        // second.
        CqsCmdHandler.lastGiftId = 77;
        CqsCmdHandler.lastWorldGiftId = 88;
        for (int run = 0; run < 2; run++) {
            // Each run advances the main looper by 2.1 s and must produce exactly one pair of 4008
            // pulls on the CQS. The two pulls differ in a short, 0 against 10, and in the gift id.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            assertEquals(Arrays.asList(4008, 10001L, 0, 20001, 0, 77L, 0, 0), fields(read(cqs), "s l i i s l i i"));
            assertEquals(Arrays.asList(4008, 10001L, 0, 20001, 10, 88L, 0, 0), fields(read(cqs), "s l i i s l i i"));
            if (run == 0) {
                // A 300 ms limit on the CAS read: the expected timeout proves no heartbeat went
                // out before the login reply. read() later sets the timeout back to 5000 ms.
                cas.setSoTimeout(300);
                try {
                    fail("a heartbeat before the login's answer: " + FRAMING.readPack(cas.getInputStream()).length);
                } catch (SocketTimeoutException expected) {
                    // Answering and then waiting for the event makes the client logged in before
                    // the second run.
                    answerLogin(cas);
                    next(STRU_CL_CAS_LOGIN_ROOM_RS.class);
                }
            }
        }
        // Only after the second run does the CAS receive 1035 and then 1029, the packets the first
        // run had to hold back.
        assertEquals(Arrays.asList(1035, 20001, 10001L, 1623244992), fields(read(cas), "s i l i"));
        assertEquals(Arrays.asList(1029, 20001, 10001L, 0L, 17), fields(read(cas), "s i l l b"));
    }

    @Test
    public void eachNewLookupTakesTheNextServerOfTheClientsNetworkThenAnyInTurn() throws Exception {
        ServerSocket[] server = servers(3);
        BlockingQueue<Integer> accepted = new LinkedBlockingQueue<>();
        for (int i = 0; i < 3; i++) {
            final int index = i;
            // Zero makes accept wait without limit. Each thread records which server took a
            // connection, and it ends when close() shuts the socket and accept throws.
            server[i].setSoTimeout(0);
            new Thread(() -> {
                try {
                    while (true) {
                        server[index].accept();
                        accepted.add(index);
                    }
                } catch (IOException closed) {
                    // test over
                }
            }).start();
        }
        // Servers 0 and 2 share ispType 1 with the client, and server 1 has type 2.
        manager.cqsList = new ArrayList<>(Arrays.asList(cqs(server[0], 1), cqs(server[1], 2), cqs(server[2], 1)));
        manager.login(20001, self());
        // The login's own lookup connects first; a null from a timed-out poll would make the final
        // check fail.
        List<Integer> order = new ArrayList<>(Arrays.asList(accepted.poll(5, TimeUnit.SECONDS)));
        for (int i = 0; i < 3; i++) {
            // For the last round the client becomes type 3, which no listed server has.
            if (i == 2) manager.ClientSpType = 3;
            // no CAS address after the check's wait: it drops the CQS connection, the next lookup connects anew
            manager.getCqsCmdHandler().startcheckConnectionTask();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
            manager.getCqsCmdHandler().sendCASInfo();
            order.add(accepted.poll(5, TimeUnit.SECONDS));
        }
        // Trace: the login takes 0, the next lookup takes 2 (the other type-1 server), then 0
        // again. With type 3 nothing matches, so the lookup takes the next server in list order,
        // 1.
        assertEquals(Arrays.asList(0, 2, 0, 1), order);
    }

    /** Logs the user into room 20001 through the server; returns the CQS connection after checking the lookup. */
    private Socket lookup(ServerSocket server) throws Exception {
        // A single server of the client's type, so the lookup has to connect there.
        manager.cqsList = new ArrayList<>(Arrays.asList(cqs(server, 1)));
        manager.login(20001, self());
        Socket cqs = server.accept();
        // The lookup request carries 4005, user 10001 and the room id as the text "20001", with
        // the other fields as sent.
        assertEquals(Arrays.asList(4005, 10001L, 0, 0, 0, 1, "20001", 3, 0, 0, 0, 5), fields(read(cqs), "s l i b i i t b i i i s"));
        return cqs;
    }

    /** Answers the lookup with the server as the room's CAS; returns the CAS connection after checking the login request. */
    private Socket casLogin(Socket cqs, ServerSocket server) throws Exception {
        // The 4023 answer names room 20001 and gives the test's own port as the CAS port, so the
        // client's login connects back to this same ServerSocket.
        write(cqs, packet(4023, 10001L, 0, (byte) 0, 0, 0, 1, 20001, "小红的直播间", (byte) 0, 0, 0, (byte) 1, 0x0100007F,
                (short) server.getLocalPort(), (byte) 1, (short) 100, (short) 1, (byte) 0, 0, 0, 0, 0, 0));
        // accept is polled in 50 ms steps for up to 100 tries, idling the main looper between
        // tries. The client connects only after its main-looper handlers have passed the answer
        // on.
        server.setSoTimeout(50);
        Socket cas = null;
        for (int i = 0; i < 100 && cas == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                cas = server.accept();
            } catch (SocketTimeoutException notYet) {
                // the room list is still on its way to the room handler
            }
        }
        // The CAS login repeats the room and the uid, name and meck from self(), followed by
        // fields fixed by the client.
        assertEquals(Arrays.asList(1001, 20001, 10001L, "小明", "meck", "0", 1005, 74, 0, 1623244992), fields(read(cas), "s i l t t t s i b i"));
        return cas;
    }

    private static void answerLogin(Socket cas) throws IOException {
        write(cas, packet(1002, 20001, (byte) 1, "", "127.0.0.1", (short) 9000, (byte) 1));
    }

    private ServerSocket[] servers(int count) throws IOException {
        ServerSocket[] created = new ServerSocket[count];
        for (int i = 0; i < count; i++) {
            // Bound to loopback with a backlog of 5. Each socket is recorded so close() shuts it
            // even if the test fails, and accept gives up after 5 s.
            servers.add(created[i] = new ServerSocket(0, 5, InetAddress.getLoopbackAddress()));
            created[i].setSoTimeout(5000);
        }
        return created;
    }

    private static Cqs cqs(ServerSocket server, int ispType) {
        Cqs cqs = new Cqs();
        cqs.address = "127.0.0.1";
        cqs.port = server.getLocalPort();
        cqs.ispType = ispType;
        return cqs;
    }

    private static RoomUser self() {
        RoomUser user = new RoomUser();
        user.uid = 10001;
        user.name = "小明";
        user.meck = "meck";
        return user;
    }

    private <T> T next(Class<T> type) throws InterruptedException {
        // Each poll waits up to 5 s. Events of other classes are dropped for good, and the loop
        // ends in an AssertionError once 5 s pass with no event at all.
        for (Object event; (event = events.poll(5, TimeUnit.SECONDS)) != null; ) {
            if (type.isInstance(event)) return type.cast(event);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A packet of the type with the fields by their Java types: Short, Integer, Long, Byte, String ([u16 len] GB2312), Object[]. */
    private static ByteBuffer packet(int type, Object... fields) throws IOException {
        ByteBuffer data = new ByteBuffer();
        // The packet type always leads, written as a 16-bit short.
        data.writeShort((short) type);
        return append(data, fields);
    }

    private static ByteBuffer append(ByteBuffer data, Object[] fields) throws IOException {
        for (Object field : fields) {
            // Fields go on the wire in argument order. An Object[] value is written in place by
            // recursion, which lets user() arrays sit among counts. Any other class fails the cast
            // to Object[].
            if (field instanceof Short) data.writeShort((Short) field);
            else if (field instanceof Integer) data.writeInt((Integer) field);
            else if (field instanceof Long) data.writeLong((Long) field);
            else if (field instanceof Byte) data.writeByte((Byte) field);
            else if (field instanceof String) ByteBuffer.writeGB2312String(data, (String) field);
            else append(data, (Object[]) field);
        }
        return data;
    }

    /** A user as the room server sends one: uid, name, role, two equip states, state, speak id, face, city, tip. */
    private static Object[] user(long uid, String name) {
        // The order follows the list in the comment above: uid, name, a zero role byte, two zero
        // longs, a zero int, a zero long, then three empty texts.
        return new Object[] {uid, name, (byte) 0, 0L, 0L, 0, 0L, "", "", ""};
    }

    private static void write(Socket socket, ByteBuffer data) throws IOException {
        socket.getOutputStream().write(FRAMING.pack(data.toByteArray()));
    }

    private static ByteBuffer read(Socket socket) throws IOException {
        // Every read restores a 5 s limit, undoing the 300 ms set in the keep-alive test.
        socket.setSoTimeout(5000);
        return new ByteBuffer(FRAMING.readPack(socket.getInputStream()));
    }

    /** The packet's leading fields by layout: s u16/short, i int, l long, b byte, t [u16 len] GB2312 text. */
    private static List<Object> fields(ByteBuffer data, String layout) throws IOException {
        List<Object> out = new ArrayList<>();
        for (String field : layout.split(" ")) {
            switch (field) {
                // Shorts and bytes are widened to int so the lists equal the int literals in the
                // asserts. The widening keeps the sign, so a short above 32767 or a byte above 127
                // comes back negative.
                case "s": out.add((int) data.readShort()); break;
                case "i": out.add(data.readInt()); break;
                case "l": out.add(data.readLong()); break;
                case "b": out.add((int) data.readByte()); break;
                // Any other letter, "t" in the layouts here, reads a length-prefixed GB2312 text.
                default: out.add(ByteBuffer.readGB2312String(data));
            }
        }
        return out;
    }
}
