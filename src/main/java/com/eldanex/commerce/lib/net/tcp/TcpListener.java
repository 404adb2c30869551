package com.eldanex.commerce.lib.net.tcp;

/** Receives what a TcpSocketClient gets; called on the client's own threads. */
public interface TcpListener {

    /** One received packet's payload, unframed and decrypted. */
    void onReceiveData(byte[] data);

    /** The connection was closed or broken. */
    void onDisconnect(int what, String msg);

    /** Connecting or sending failed; msg holds "timed out", "connect failed" or "sendto failed". */
    void onError(int what, String msg);
}
