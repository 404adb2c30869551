package com.eldanex.commerce.lib.eventbus.subscriber.http;

/**
 * A reply parser handed to BaseRequest: it reads the reply's content, takes the reply's state and
 * is then posted on the event bus as the result.
 */
public interface IResultParser<T> {

    void parse(T content) throws Exception;

    /** Sets the reply state: code 0 is success, anything else the error code; errorObject explains a failure. */
    void setResult(int code, String message, Object errorObject);

    void setTag(Object tag);

    Object getTag();
}
