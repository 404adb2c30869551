package com.eldanex.modules.net.http;

/** Holds the cache handler the modules keep reply contents with. */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    private CacheHandler cacheHandler;

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void setCacheHandler(CacheHandler cacheHandler) {
        this.cacheHandler = cacheHandler;
    }

    /** The cached content under the key, or null (also when no handler is set). */
    public String load(String key) {
        return cacheHandler == null ? null : cacheHandler.load(key);
    }

    public void save(String key, String content) {
        if (cacheHandler != null) {
            cacheHandler.save(key, content);
        }
    }
}
