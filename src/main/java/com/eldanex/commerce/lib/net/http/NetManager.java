/*
 * Process-wide holder of the HttpConfig that BaseRequest reads and of the thread pool its requests
 * run on.
 */
package com.eldanex.commerce.lib.net.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Holds the HTTP settings and the background threads the requests run on. */
public class NetManager {

    private static final NetManager INSTANCE = new NetManager();

    /**
     * Volatile so a config swapped in by setHttpConfig is seen by the pool threads that read it
     * during a request.
     */
    private volatile HttpConfig httpConfig = new HttpConfig();

    /**
     * Cached pool: a new thread is made when none is idle; daemon threads don't keep the JVM
     * alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "commerce-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static NetManager getInstance() {
        return INSTANCE;
    }

    public void setHttpConfig(HttpConfig httpConfig) {
        this.httpConfig = httpConfig;
    }

    public HttpConfig getHttpConfig() {
        return httpConfig;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
