package com.eldanex.commerce;

import android.app.Activity;

import com.eldanex.commerce.ui.home.LoginActivity;
import com.eldanex.commerce.ui.home.SplashActivity;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The program's start: the launcher intent of the manifest, against the local API stand-in.
 * Run alone (the README's start command) it prints each screen reached and writes its screenshot to target/screens.
 */
public class AppStartTest extends AppTest {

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
