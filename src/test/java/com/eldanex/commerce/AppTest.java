package com.eldanex.commerce;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.ui.home.AccountLoginActivity;
import com.eldanex.commerce.ui.home.LoginActivity;
import com.eldanex.commerce.ui.home.MainActivity;
import com.eldanex.stub.api.ApiServer;
import com.eldanex.stub.room.RoomServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The app against the local API and room server stand-ins, as the start runs it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    protected ApiServer api;
    protected RoomServer rooms;

    @Before
    public void startServers() throws Exception {
        api = ApiServer.start(0);
        rooms = RoomServer.start(0, api.store());
        api.setRoomServer("127.0.0.1", rooms.getPort());
        System.setProperty("commerce.api.base", "http://127.0.0.1:" + api.getPort());
    }

    @After
    public void stopServers() throws Exception {
        AppRun.closeAll();
        // lets what the app still posts to the main looper run, before the host clears it for the next test
        settle(300);
        UserManager.clearUser();
        System.clearProperty("commerce.api.base");
        // a new process starts without the room session, the room servers' list and the cached gift list
        LiveRoomManager.getInstance().close(true);
        LiveRoomManager.getInstance().cqsList = null;
        com.eldanex.commerce.sdk.logic.GiftManager.getInstance().getDisplayGiftList().clear();
        api.stop();
        rooms.stop();
    }

    /** Waits (running the main looper) for the next activity the app starts; null when none comes. */
    protected static Intent nextStarted(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            AppRun.idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Opens the activity that the app started next, which must be of the given class. */
    protected <T extends Activity> T openNext(Class<T> type) throws InterruptedException {
        Intent next = nextStarted(15000);
        assertNotNull("no activity was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** AppRun.open with the stand-in's answers held until the screen is up, as a network is slower than that. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        api.hold(true);
        try {
            return AppRun.open(type, intent);
        } finally {
            api.hold(false);
        }
    }

    /** Runs the main looper for a while, so replies of the API stand-in arrive. */
    protected static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do AppRun.idle(); while (System.currentTimeMillis() < end);
    }

    /** Signs in with an account of the API stand-in through the app's own account login; returns the home. */
    protected MainActivity loginAs(long id, String password, String nickname) throws InterruptedException {
        if (api.store().account(id) == null) api.store().addAccount(id, password, nickname);
        AppRun.open(LoginActivity.class, null).toAccountLogin(null);
        AccountLoginActivity screen = openNext(AccountLoginActivity.class);
        ((EditText) screen.findViewById(R.id.account_login_account)).setText(String.valueOf(id));
        ((EditText) screen.findViewById(R.id.account_login_pwd)).setText(password);
        screen.findViewById(R.id.account_login_botton).performClick();
        return openNext(MainActivity.class);
    }
}
