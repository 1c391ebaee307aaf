/*
 * Is the hook through which an HttpRequest hands its result back to the code that started it.
 */
package cn.com.galvevio.xpay;

/**
 * Receives the response body of an HttpRequest, or null when the request failed.
 */
public interface CallBack {
    void callBack(String body);
}
