package com.eldanex.commerce;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as its host would: from the manifest's launcher intent, following each screen it opens by itself. */
public final class AppRun {

    public final List<Activity> screens = new ArrayList<>();

    /** Starts the launcher activity and follows the activities it starts, until none is started for a while. */
    public Activity start(long quietMillis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = open(launch);
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < quietMillis) {
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                current = open(next);
                quietSince = System.currentTimeMillis();
            }
        }
        return current;
    }

    private Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        screens.add(activity);
        return activity;
    }

    /** Lets the main looper run what background replies posted to it. */
    public static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible text views of a screen. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Prints each screen reached and writes its screenshot to the folder. */
    public void report(File folder) throws Exception {
        folder.mkdirs();
        for (int i = 0; i < screens.size(); i++) {
            Activity activity = screens.get(i);
            System.out.println("screen " + (i + 1) + ": " + activity.getClass().getName() + " " + texts(activity));
            View decor = activity.getWindow().getDecorView();
            if (decor.getWidth() == 0) continue;
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream(new File(folder, (i + 1) + "-" + activity.getClass().getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        }
    }
}
