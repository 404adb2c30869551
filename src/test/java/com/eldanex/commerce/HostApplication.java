package com.eldanex.commerce;

import java.io.File;

/**
 * The app as its host starts it. Android gives every app a native library folder before onCreate
 * (Fresco's SoLoader reads it); Robolectric leaves it null, so the host's part is done here.
 */
public class HostApplication extends GuaGuaApplication {

    @Override
    public void onCreate() {
        File lib = new File(getFilesDir(), "lib");
        lib.mkdirs();
        getApplicationInfo().nativeLibraryDir = lib.getAbsolutePath();
        super.onCreate();
    }
}
