package com.eldanex.commerce.helper;

import com.eldanex.commerce.GuaGuaApplication;

/** Per-application helper of the commerce screens; holds the application it was made for. */
public class CommerceHelper {

    private final GuaGuaApplication application;

    public CommerceHelper(GuaGuaApplication application) {
        this.application = application;
    }

    public GuaGuaApplication getApplication() {
        return application;
    }
}
