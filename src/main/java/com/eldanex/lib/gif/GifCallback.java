package com.eldanex.lib.gif;

/** Called on every frame of GifTicker (main thread). */
public interface GifCallback {
    void onFrame();
}
