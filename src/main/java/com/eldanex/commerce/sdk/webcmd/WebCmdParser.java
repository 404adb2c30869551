/*
 * handle works in four steps. It checks the prefix, reads the operation number up to the first
 * "::" and splits the rest into ";"-separated key:value pairs keyed by number. It then calls the
 * matching DefaultWebCmdHandler method. A false result tells the caller to treat the string as an
 * ordinary URL.
 */
package com.eldanex.commerce.sdk.webcmd;

import android.text.TextUtils;
import android.util.SparseArray;

import com.eldanex.commerce.lib.utils.Utils;

import java.net.URLDecoder;

/**
 * Parses a web command "guagua://guagua::operation::key:value;key:value" (banner act_type, or a
 * link in a web page) and hands it to the DefaultWebCmdHandler. Operation 2 with keys 3 and 25 is
 * the form the home banners use (see RoomLayout.parserUrl); values of keys 3 and 25 are
 * URL-encoded.
 */
public class WebCmdParser {

    public static final String CMD_HEAD = "guagua://guagua::";

    public static final int OPERATION_ENTER_ROOM = 1;
    public static final int OPERATION_ENTER_WEB = 2;
    public static final int OPERATION_ENTER_OUT_WEB = 3;
    public static final int OPERATION_CHANGE_TAB = 4;
    public static final int OPERATION_ENTER_RECHARGE = 5;
    public static final int OPERATION_ENTER_SWEEPSTAKE = 6;

    public static final int PARAM_ROOM_ID = 1;
    public static final int PARAM_ROOM_NAME = 2;
    public static final int PARAM_URL = 3;
    public static final int PARAM_ROOM_FACE = 4;
    public static final int PARAM_ACTIVITY_ID = 5;
    public static final int PARAM_TAB_INDEX = 6;
    public static final int PARAM_AGENT_ID = 7;
    public static final int PARAM_RECHARGE_TYPE = 8;
    public static final int PARAM_RECHARGE_HMAC = 9;
    public static final int PARAM_ORDER_FEE = 10;
    public static final int PARAM_URL_HEADER_PARAM = 25;

    private DefaultWebCmdHandler mWebCmdHandler;

    public void setWebCmdHandler(DefaultWebCmdHandler webCmdHandler) {
        mWebCmdHandler = webCmdHandler;
    }

    /**
     * @return false when cmd is no web command (or no handler is set), true when it was handled
     */
    public boolean handle(String cmd) {
        if (mWebCmdHandler == null || cmd == null || !cmd.startsWith(CMD_HEAD)) {
            return false;
        }
        String body = cmd.substring(CMD_HEAD.length());
        int index = body.indexOf("::");
        // With no "::" after the head, the whole body is the operation and there are no
        // parameters. A body that starts with "::" (index 0) is also read as having no separator.
        int operation = Utils.parseStr2Int(index > 0 ? body.substring(0, index) : body);
        SparseArray<String> params = new SparseArray<String>();
        if (index > 0) {
            for (String pair : body.substring(index + "::".length()).split(";")) {
                // Only the first colon splits a pair, so values keep any later colons. Pairs with
                // no colon, or starting with one, are dropped, and a repeated key keeps its last
                // value.
                int colon = pair.indexOf(':');
                if (colon > 0) {
                    int key = Utils.parseStr2Int(pair.substring(0, colon));
                    String value = pair.substring(colon + 1);
                    if (key == PARAM_URL || key == PARAM_URL_HEADER_PARAM) {
                        // Only keys 3 and 25 are decoded, where URLDecoder also turns "+" into a
                        // space. All other values pass through as written.
                        value = URLDecoder.decode(value);
                    }
                    params.put(key, value);
                }
            }
        }
        // A key missing from the command comes back null from the SparseArray, so handlers get
        // null for every absent parameter.
        String activityId = params.get(PARAM_ACTIVITY_ID);
        switch (operation) {
            case OPERATION_ENTER_ROOM:
                mWebCmdHandler.enterRoom(params.get(PARAM_ROOM_ID), params.get(PARAM_ROOM_NAME),
                        params.get(PARAM_ROOM_FACE), activityId);
                break;
            case OPERATION_ENTER_WEB:
                mWebCmdHandler.enterWeb(getUrl(params), activityId);
                break;
            case OPERATION_ENTER_OUT_WEB:
                mWebCmdHandler.enterOutWeb(getUrl(params), activityId);
                break;
            case OPERATION_CHANGE_TAB:
                mWebCmdHandler.changeTab(Utils.parseStr2Int(params.get(PARAM_TAB_INDEX)), getUrl(params));
                break;
            case OPERATION_ENTER_RECHARGE:
                mWebCmdHandler.enterRecharge(params.get(PARAM_AGENT_ID), params.get(PARAM_RECHARGE_TYPE),
                        params.get(PARAM_RECHARGE_HMAC), activityId, params.get(PARAM_ORDER_FEE));
                break;
            case OPERATION_ENTER_SWEEPSTAKE:
                mWebCmdHandler.enterSweepStake();
                break;
            // An unknown operation returns false, so BaseWebViewClient lets the WebView load the
            // URL as usual.
            default:
                return false;
        }
        return true;
    }

    /** The URL with its query (key 25) appended, when there is one. */
    private static String getUrl(SparseArray<String> params) {
        String url = params.get(PARAM_URL);
        String query = params.get(PARAM_URL_HEADER_PARAM);
        // An empty or absent query returns the URL alone, which is null when key 3 was not given.
        return TextUtils.isEmpty(query) ? url : url + "?" + query;
    }
}
