package com.eldanex.commerce.ui.personal;

/** After going back in the payment page's history, shows the earlier page's title. */
class GoBackRunnable implements Runnable {

    private final WebRechargeActivity activity;

    GoBackRunnable(WebRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String title = activity.webView.getTitle();
        if (title != null && title.length() > 0) {
            activity.setTitle(title);
        }
    }
}
