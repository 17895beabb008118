package com.qq.e.o.http.request;

/**
 * The log server's reply; nothing reads it.
 */
public class AdLogResponse {
    private int code;
}
