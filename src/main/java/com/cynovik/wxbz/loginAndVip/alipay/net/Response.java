/*
 * Mutable holder for a request's outcome: URL, body, status code, exception, request parameters
 * and a listener. Each property uses one name for both accessors, with the no-argument form
 * reading and the one-argument form writing. Setters return void, so calls cannot be chained.
 * Fields start null, or 0 for code, until set.
 */
package com.cynovik.wxbz.loginAndVip.alipay.net;

import java.io.Serializable;

import app.main.module.ui.chat.model.ChatMarker;
import app.main.module.ui.chat.model.ChatModelStub;

public class Response implements Serializable {

    private String      url;
    private String      body;
    private int         code;
    private Exception   exception;
    private ChatModelStub requestParams;
    private ChatMarker   httpListener;

    public String body() {
        return body;
    }

    public int code() {
        return code;
    }

    public Exception exception() {
        return exception;
    }

    public ChatMarker listener() {
        return httpListener;
    }

    public ChatModelStub requestParams() {
        return requestParams;
    }

    public String url() {
        return url;
    }

    public void url(String url) {
        this.url = url;
    }

    public void body(String body) {
        this.body = body;
    }

    public void code(int status) {
        code = status;
    }

    public void exception(Exception e) {
        exception = e;
    }

    public void listener(ChatMarker httpListener) {
        this.httpListener = httpListener;
    }

    public void requestParams(ChatModelStub requestParams) {
        this.requestParams = requestParams;
    }
}
