package com.eldanex.guagua.widget;

/** Told by NoNetView when the network is back. */
public interface NetViewListener {
    void onNetworkAvailable();
}
