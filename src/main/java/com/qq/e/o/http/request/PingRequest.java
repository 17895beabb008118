package com.qq.e.o.http.request;

/**
 * A ping to the ad server; it carries no fields.
 */
public class PingRequest {
}
