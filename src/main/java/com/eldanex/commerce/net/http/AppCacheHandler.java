/*
 * Stores and reads cache entries as files for the CacheHandler interface. The file method resolves
 * a key to a file in the data folder, creating the folder first. load reads the file back through
 * BaseRequest.read, and save overwrites it with the content's bytes. Both public methods are
 * synchronized on the handler, so on one instance a load never runs while a save is writing.
 */
package com.eldanex.commerce.net.http;

import com.eldanex.commerce.lib.net.http.BaseRequest;
import com.eldanex.commerce.lib.utils.CloseUtils;
import com.eldanex.commerce.util.CacheDirUtils;
import com.eldanex.modules.net.http.CacheHandler;
import com.eldanex.modules.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Keeps cached reply contents as UTF-8 files in the cache folder's "data" folder, one file per key. */
public class AppCacheHandler implements CacheHandler {

    private File file(String key) {
        File dir = new File(CacheDirUtils.getCacheDir(), "data");
        // Called on every access so the folder is made again if it is missing. Its result is
        // ignored, so a failure only shows later as an IOException.
        dir.mkdirs();
        // The key is used as the file name as is.
        return new File(dir, key);
    }

    @Override
    public synchronized String load(String key) {
        File file = file(key);
        if (!file.exists()) {
            // Null means no entry, which is what PromotionInfo.loadCache checks for.
            return null;
        }
        try {
            return BaseRequest.read(new FileInputStream(file));
        } catch (IOException e) {
            LogUtils.error(e);
            // A read failure also counts as no entry.
            return null;
        }
    }

    @Override
    public synchronized void save(String key, String content) {
        OutputStream out = null;
        try {
            // Replaces any earlier content stored for the key.
            out = new FileOutputStream(file(key));
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            LogUtils.error(e);
        } finally {
            // Runs after a failed write too.
            CloseUtils.close(out);
        }
    }
}
