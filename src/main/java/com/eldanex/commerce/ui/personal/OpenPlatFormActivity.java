/*
 * Loads the "url" extra in a WebView. When the user presses the title's left button after the page
 * has set a login.authToken cookie, the cookies for that URL are turned into a CookieData and
 * returned with the "logintype" extra as an OK result. parseCookie picks out three named cookies,
 * takes the account and nickname from the '|'-separated auth token, and decodes %uXXXX and %XX
 * escapes in the nickname. Every finish clears all WebView cookies, so finishWithCookie reads them
 * before finishing.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.util.CookieHelper;
import com.eldanex.guagua.widget.GGWebView;

public class OpenPlatFormActivity extends PersonBaseActivity {
    GGWebView webContainer;
    WebView webView;
    String url;

    /**
     * Returns the cookie string that the platform CookieManager holds for the url.
     */
    static String getCookieValue(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.getCookie(url);
    }

    private static CookieData parseCookie(String cookie) {
        CookieData cookieData = new CookieData();
        // Each segment's name is the text before its first '=' and its value the text after it. A
        // name matches when it contains the key, so a leading space after ';' does not stop a
        // match.
        String[] values = cookie.split(";");
        for (int i = 0; i < values.length; i++) {
            String value = values[i];
            String tmp = value.substring(0, value.indexOf("="));
            if (tmp.contains("login.client")) {
                cookieData.loginClient = value.substring(value.indexOf("=") + 1);
            } else if (tmp.contains("login.authToken")) {
                cookieData.authToken = value.substring(value.indexOf("=") + 1);
            } else if (tmp.contains("guagua.authToken.login")) {
                cookieData.guaguaAuthToken = value.substring(value.indexOf("=") + 1);
            }
        }
        // The token is cut from its last "==" onward and split on '|'; part 1 is the account and
        // part 2 the escaped nickname. For example, "==x|alice|a%41" gives the account "alice".
        String loginToken = cookieData.authToken.substring(cookieData.authToken.lastIndexOf("=="));
        cookieData.account = loginToken.split("\\|")[1];
            
        String name = loginToken.split("\\|")[2];
        int i = 0;
        int p = 0, l = 0;
        StringBuffer unicodeBytes = new StringBuffer();
        unicodeBytes.ensureCapacity(name.length());
        // decode %uXXXX and %XX escapes
        while (i < name.length()) {
            p = name.indexOf("%", i);
            if (p == i) {
                if (name.charAt(p + 1) == 'u') {
                    l = Integer.parseInt(name.substring(p + 2, p + 6), 16);
                    char[] chars = new char[1];
                    chars[0] = (char) l;
                    String str = new String(chars);
                    unicodeBytes.append(str);
                    i = p + 6;
                } else {
                    l = Integer.parseInt(name.substring(p + 1, p + 3), 16);
                    char[] chars = new char[1];
                    chars[0] = (char) l;
                    String str = new String(chars);
                    unicodeBytes.append(str);
                    i = p + 3;
                }
            } else {
                // With no '%' left, the rest of the string is appended and the loop ends;
                // otherwise the text up to the next '%' is copied.
                if (p == -1) {
                    unicodeBytes.append(name.substring(i));
                    i = name.length();
                } else {
                    unicodeBytes.append(name.substring(i, p));
                    i = p;
                }
            }
        }
        cookieData.nickname = unicodeBytes.toString();
        return cookieData;
    }

    public final void finishWithCookie(String url) {
        Intent data = new Intent();
        // Cookies are read here before finish, which removes them all.
        CookieData cookie = parseCookie(getCookieValue(url));
        data.putExtra("cookie", cookie);
        data.putExtra("logintype", getIntent().getIntExtra("logintype", 0));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.openplatform_activity);
        url = getIntent().getStringExtra("url");
        setTitle(getIntent().getIntExtra("title", 0));

        webContainer = (GGWebView) findViewById(R.id.web_container);
        webView = webContainer.getWebView();
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        // Above API 11 the WebView renders with a software layer.
        if (Build.VERSION.SDK_INT > 11) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setWebViewClient(new WebViewClientHandler(this));
        webView.setWebChromeClient(new WebChromeHandler(this));
        CookieHelper.init();
        webView.loadUrl(url);
    }

    @Override
    public void finish() {
        CookieManager cookieManager = CookieManager.getInstance();
        // Removes every cookie in the WebView store, not only those for url, then syncs.
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        super.finish();
    }

    @Override
    public void onLeftBtnClick(View view) {
        String cookie = getCookieValue(url);
        // Without the auth cookie, the left button behaves as in the base class.
        if (cookie != null && cookie.contains("login.authToken")) {
            finishWithCookie(url);
        } else {
            super.onLeftBtnClick(view);
        }
    }
}
