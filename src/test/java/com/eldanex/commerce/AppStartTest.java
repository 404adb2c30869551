package com.eldanex.commerce;

import android.app.Activity;

import com.eldanex.commerce.ui.home.LoginActivity;
import com.eldanex.commerce.ui.home.SplashActivity;
import com.eldanex.stub.api.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The program's start: the launcher intent of the manifest, against the local API stand-in.
 * Run alone (the README's start command) it prints each screen reached and writes its screenshot to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    private ApiServer api;

    @Before
    public void startServers() throws Exception {
        api = ApiServer.start(0);
        System.setProperty("commerce.api.base", "http://127.0.0.1:" + api.getPort());
    }

    @After
    public void stopServers() {
        System.clearProperty("commerce.api.base");
        api.stop();
    }

    @Test
    public void withoutStoredLoginTheSplashAsksInitAndOpensTheLoginScreen() throws Exception {
        AppRun run = new AppRun();
        Activity last = run.start(3000);
        run.report(new File("target/screens"));

        assertEquals(SplashActivity.class, run.screens.get(0).getClass());
        assertTrue(run.screens.get(0).isFinishing());
        assertTrue(last instanceof LoginActivity);
        assertTrue(api.served.contains("/system/init.do"));
    }
}
