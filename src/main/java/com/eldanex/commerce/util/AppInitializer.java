package com.eldanex.commerce.util;

import com.eldanex.commerce.GuaGuaApplication;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Start-up of the libraries the screens need. It runs inside Application.onCreate, before
 * GuaGuaApplication.getInstance() is set, so nothing here may use getInstance().
 */
public class AppInitializer {

    public static void init(GuaGuaApplication application) {
        // SimpleDraweeView (profile and withdraw screens) needs Fresco set up before any view is inflated.
        Fresco.initialize(application);
    }
}
