package com.eldanex.modules.net.event;

import com.eldanex.commerce.lib.bean.BaseBean;
import com.eldanex.commerce.lib.net.http.BaseRequest;
import com.eldanex.modules.net.http.HttpMessages;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.SocketTimeoutException;

/** The reply to a RequestEvent, posted on the bus: its action, request id and the reply's content JSON. */
public class ResponseEvent extends BaseBean {

    private static final long serialVersionUID = 1L;

    public final String action;
    public final int requestId;
    private String content = "{}";

    public ResponseEvent(String action, int requestId) {
        this.action = action;
        this.requestId = requestId;
    }

    @Override
    public void parse(JSONObject content) throws Exception {
        this.content = content.toString();
    }

    /** The reply's content as JSON text ("{}" on failure). */
    public String getContent() {
        return content;
    }

    public JSONObject getJson() throws JSONException {
        return new JSONObject(content);
    }

    /** The server's message, or for a failure without a reply the HttpMessages text. */
    @Override
    public String getMessage() {
        if (isSuccess() || getErrorObject() instanceof JSONObject) {
            return super.getMessage();
        }
        if (getErrorObject() instanceof SocketTimeoutException) {
            return HttpMessages.timeoutError;
        }
        if (getCode() == BaseRequest.ERROR_NETWORK) {
            return HttpMessages.networkError;
        }
        if (getCode() == BaseRequest.ERROR_PARSE) {
            return HttpMessages.parseError;
        }
        return HttpMessages.serverError;
    }
}
