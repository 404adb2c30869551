package com.eldanex.commerce.lib.net.tcp;

import com.eldanex.commerce.lib.utils.CloseUtils;
import com.eldanex.commerce.lib.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A TCP client of a room server. It sleeps until the first packet is sent, then connects on its
 * own thread, writes the queued packets and runs a reader thread that hands each received
 * packet's payload (unframed by packBuffer) to the TcpListener. close() lets the packets queued
 * before it (a logout) go out, then ends the connection.
 */
public class TcpSocketClient {

    private static final String TAG = "TcpSocketClient";
    public static final int WHAT_CONNECT = 1;
    public static final int WHAT_SEND = 2;
    public static final int WHAT_RECEIVE = 3;
    private static final int CONNECT_TIMEOUT = 10000;
    private static final byte[] CLOSE = new byte[0];

    public volatile boolean isConnected;
    /** Set by owners that let the client sleep until its first packet; it always connects then. */
    public boolean isWorkSleep;
    public TcpPackBuffer packBuffer;

    private final String host;
    private final int port;
    private final LinkedBlockingQueue<byte[]> sendQueue = new LinkedBlockingQueue<byte[]>();
    private TcpListener listener;
    private Thread worker;
    private volatile boolean closed;

    public TcpSocketClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void setTcpListener(TcpListener listener) {
        this.listener = listener;
    }

    /** Queues a packed packet; the first one opens the connection. */
    public synchronized void send(byte[] pack) throws IOException {
        if (closed) {
            throw new IOException("sendto failed: client closed");
        }
        sendQueue.add(pack);
        if (worker == null) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    work();
                }
            }, TAG + "-" + host + ":" + port);
            worker.setDaemon(true);
            worker.start();
        }
    }

    public synchronized void close() {
        closed = true;
        isConnected = false;
        sendQueue.add(CLOSE);
    }

    private void work() {
        final Socket connection = new Socket();
        try {
            connection.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
        } catch (IOException e) {
            CloseUtils.close(connection);
            if (!closed) {
                LogUtils.e(TAG, "connect " + host + ":" + port + " failed: " + e);
                listener.onError(WHAT_CONNECT, e instanceof SocketTimeoutException ? "connect timed out" : "connect failed: " + e.getMessage());
            }
            return;
        }
        OutputStream out;
        final InputStream in;
        synchronized (this) {
            try {
                out = connection.getOutputStream();
                in = connection.getInputStream();
            } catch (IOException e) {
                CloseUtils.close(connection);
                listener.onError(WHAT_CONNECT, "connect failed: " + e.getMessage());
                return;
            }
            isConnected = !closed;
        }
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(in);
            }
        }, TAG + "-reader");
        reader.setDaemon(true);
        reader.start();
        try {
            for (byte[] pack; (pack = sendQueue.take()) != CLOSE; ) {
                out.write(pack);
                out.flush();
            }
        } catch (InterruptedException e) {
            // not interrupted by this class
        } catch (IOException e) {
            if (!closed) {
                isConnected = false;
                listener.onError(WHAT_SEND, "sendto failed: " + e.getMessage());
            }
        }
        CloseUtils.close(connection);
    }

    private void read(InputStream in) {
        try {
            byte[] payload;
            while ((payload = packBuffer.readPack(in)) != null) {
                listener.onReceiveData(payload);
            }
            if (!closed) {
                isConnected = false;
                listener.onDisconnect(WHAT_RECEIVE, "connection closed by server");
            }
        } catch (IOException | RuntimeException e) {
            if (!closed) {
                isConnected = false;
                listener.onDisconnect(WHAT_RECEIVE, String.valueOf(e.getMessage()));
            }
        }
    }
}
