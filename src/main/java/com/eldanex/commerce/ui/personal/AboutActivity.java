package com.eldanex.commerce.ui.personal;

/** The settings screen's "about": the same page as AboutUsActivity. */
public class AboutActivity extends AboutUsActivity {
}
