package com.eldanex.commerce.model;

import com.eldanex.commerce.lib.net.http.NetManager;

/** Facts about the service the app talks to: environment, help page and whether a newer app version exists. */
public class ServiceHolder {

    private static final String COURSE_URL = "http://page.liveapp.example/app/course.html";

    private volatile boolean newVersion;

    public String getCourseUrl() {
        return COURSE_URL;
    }

    /** True when the requests go to another server than the production hosts (the API base setting). */
    public boolean isPreprodEnvironment() {
        return NetManager.getInstance().getHttpConfig().getApiBase() != null;
    }

    public boolean hasNewVersion() {
        return newVersion;
    }

    /** Set from the version check's reply (AppEventListener). */
    public void setNewVersion(boolean newVersion) {
        this.newVersion = newVersion;
    }
}
