package com.eldanex.modules.net.http;

/** Keeps reply contents by key across starts. */
public interface CacheHandler {

    /** The stored content, or null. */
    String load(String key);

    void save(String key, String content);
}
