package com.qq.e.o.http.request;

/**
 * The envelope's head: the message code that tells the server what the body is.
 */
public class RequestHead {
    private int code;

    public RequestHead(int code) {
        this.code = code;
    }
}
