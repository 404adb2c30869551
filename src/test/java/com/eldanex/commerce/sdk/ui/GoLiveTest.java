/*
 * Drives the anchor's go-live path from the home screen against the stub API store and room
 * server. A create-room click off wifi is refused until the non-wifi preference is on. After that
 * it opens CreateRoomActivity and its form dialog, sets the room live under the typed title and
 * puts the anchor on the room server, and the close button undoes both. Without a face set up
 * first, the same click goes to the head-image screen and never asks the API about the mic.
 */
package com.eldanex.commerce.sdk.ui;

import android.widget.EditText;

import com.eldanex.commerce.AppTest;
import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.ui.home.MainActivity;
import com.eldanex.commerce.ui.personal.HeadImgModifyActivity;
import com.eldanex.stub.api.ApiStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.eldanex.commerce.sdk.ui.LiveRoomJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GoLiveTest extends AppTest {

    @Test
    public void offWifiTheSwitchMustBeOnThenTheAnchorNamesTheLiveGoesOnMicAndStops() throws Exception {
        ApiStore store = api.store();
        // 10001 gets a face before login here, so the create click passes the head-image check
        // that the second test fails.
        store.addAccount(10001, "123456", "小明").face = "http://127.0.0.1/avatar/1.png";
        store.addRoom(20005, 10001, "小明的直播间", "热门");
        MainActivity home = loginAs(10001, "123456", "小明");
        settle(1000);

        home.findViewById(R.id.btn_main_create_room).performClick();
        settle(1000);
        assertEquals("您当前在非wifi情况下，请打开非wifi开播开关", ShadowToast.getTextOfLatestToast());
        // A null from nextStarted(0) shows the refused click started no activity at all.
        assertNull(nextStarted(0));

        // The preference is committed before the second click so the create check reads the switch
        // as on.
        SharedPrefUtil flow = new SharedPrefUtil(home, "network_flow");
        flow.putBoolean("network_flow_state", true);
        flow.commit();
        home.findViewById(R.id.btn_main_create_room).performClick();
        CreateRoomActivity live = openNext(CreateRoomActivity.class);
        CreateRoomDialog form = (CreateRoomDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(com.eldanex.commerce.sdk.R.id.edit_roomname)).setText("晚安");
        form.findViewById(com.eldanex.commerce.sdk.R.id.btn_start_live).performClick();
        // Starting the live is asynchronous, so the test polls the store until the room is flagged
        // live before checking its title.
        until(() -> store.room(20005).live);
        assertEquals("晚安", store.room(20005).title);
        assertFalse(form.isShowing());
        // The anchor only shows on the room server after the live starts, so this is polled
        // separately from the store flag.
        until(() -> rooms.users(20005).contains(10001L));

        live.findViewById(com.eldanex.commerce.sdk.R.id.li_btn_room_close).performClick();
        // Both conditions sit in one poll because ending the live and leaving the room server can
        // finish in either order.
        until(() -> !store.room(20005).live && rooms.users(20005).isEmpty());
    }

    @Test
    public void withoutABigHeadImageTheCreateButtonAsksForOneFirst() throws Exception {
        // No face is set for 10001 before this login, unlike the first test.
        MainActivity home = loginAs(10001, "123456", "小明");
        settle(1000);
        home.findViewById(R.id.btn_main_create_room).performClick();
        assertEquals("createRoomActivity", openNext(HeadImgModifyActivity.class).getIntent().getStringExtra("clickActivity"));
        // The check on served paths shows the head-image redirect happens before any mic-readiness
        // request.
        assertFalse(api.served.contains("/index/isreadymic.do"));
    }
}
