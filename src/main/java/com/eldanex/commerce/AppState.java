package com.eldanex.commerce;

/** App state of the registration flow. */
public class AppState {

    /** Set when the user closed the welcome screen with its finish button. */
    public static boolean registerFinished;
}
