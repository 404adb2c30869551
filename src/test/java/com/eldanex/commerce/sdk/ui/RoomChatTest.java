package com.eldanex.commerce.sdk.ui;

import android.widget.EditText;

import com.eldanex.commerce.AppRun;
import com.eldanex.commerce.AppTest;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.utils.UIUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RoomChatTest extends AppTest {

    @Test
    public void aChatLineComesBackWithTheSendersNameAndAnotherUsersLineShowsToo() throws Exception {
        RoomActivity room = enter();
        say(room, "大家好");
        until(() -> AppRun.texts(room).contains("小明: 大家好"));
        assertEquals("", ((EditText) room.findViewById(R.id.et_input_message_panel)).getText().toString());

        rooms.say(20001, 10003, "晚上好");
        until(() -> AppRun.texts(room).contains("阿强: 晚上好"));
    }

    @Test
    public void blankAndSensitiveLinesAreRefusedWithTheirToasts() throws Exception {
        api.store().addBadWord("坏话");
        RoomActivity room = enter();
        say(room, "   ");
        assertEquals(room.getString(R.string.li_room_message_send_kong), ShadowToast.getTextOfLatestToast());
        say(room, "说坏话了");
        assertEquals(room.getString(R.string.sdk_room_gift_error_sensitive), ShadowToast.getTextOfLatestToast());
        settle(500);
        assertFalse(rooms.received.contains(1007));
    }

    static void say(RoomActivity room, String text) {
        ((EditText) room.findViewById(R.id.et_input_message_panel)).setText(text);
        room.findViewById(R.id.btn_send_message_panel).performClick();
    }

    /** Signs in as 10001 (小明) and enters 小红's live room 20001, where 阿强 (10003) also is. */
    RoomActivity enter() throws Exception {
        api.store().addAccount(10002, "123456", "小红");
        api.store().addAccount(10003, "123456", "阿强");
        api.store().addRoom(20001, 10002, "小红的直播间", "热门");
        api.store().setLive(20001, true, "");
        com.eldanex.commerce.ui.home.MainActivity home = loginAs(10001, "123456", "小明");
        rooms.join(20001, 10003, "阿强");
        settle(1000);
        UIUtils.enterRoom(home, 20001, 10002, "小红", "", false, "", null);
        RoomActivity room = openNext(RoomActivity.class);
        until(() -> room.playerManager != null);
        return room;
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) settle(50);
        assertTrue(condition.getAsBoolean());
    }
}
