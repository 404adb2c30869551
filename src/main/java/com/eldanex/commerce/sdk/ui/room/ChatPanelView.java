package com.eldanex.commerce.sdk.ui.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;

/**
 * 聊天区域 (public or private screen): a web page whose script functions (showMessage,
 * sysMessage, showGift...) draw the lines. Lines added to the cache are replayed when the page
 * is loaded again, per room; lines sent before the page finished loading wait for it.
 */
public class ChatPanelView extends WebView {

    /** Chat page in the assets. */
    public static final String CHAT_PAGE = "file:///android_asset/webhtml/chat.html";

    /** 当前显示的是否私屏 */
    public static boolean isPrivate = false;

    private static final int MAX_CACHE_SIZE = 100;

    private final SparseArray<ArrayList<String>> cache = new SparseArray<ArrayList<String>>();

    private final ArrayList<String> pending = new ArrayList<String>();

    private boolean isPageLoaded = false;

    private int cacheRoomId;

    public ChatPanelView(Context context) {
        super(context);
        init();
    }

    public ChatPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                isPageLoaded = true;
                ArrayList<String> lines = cache.get(cacheRoomId);
                if (lines != null) {
                    for (String js : lines) {
                        runScript(js);
                    }
                }
                for (String js : pending) {
                    runScript(js);
                }
                pending.clear();
            }
        });
        super.loadUrl(CHAT_PAGE);
    }

    /**
     * Runs one script line (js) on the page; addToCache keeps it for roomId.
     */
    public void loadUrl(String js, boolean isPrivate, boolean addToCache, int roomId) {
        if (addToCache) {
            cacheRoomId = roomId;
            ArrayList<String> lines = cache.get(roomId);
            if (lines == null) {
                lines = new ArrayList<String>();
                cache.put(roomId, lines);
            }
            lines.add(js);
            if (lines.size() > MAX_CACHE_SIZE) {
                lines.remove(0);
            }
        }
        if (isPageLoaded) {
            runScript(js);
        } else if (!addToCache) {
            pending.add(js);
        }
    }

    /**
     * 清屏: drops the cached lines and loads an empty page.
     */
    public void clearChat() {
        cache.clear();
        pending.clear();
        isPageLoaded = false;
        super.loadUrl(CHAT_PAGE);
    }

    private void runScript(String js) {
        super.loadUrl("javascript:" + js);
    }
}
