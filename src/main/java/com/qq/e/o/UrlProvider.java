package com.qq.e.o;

/**
 * The ad server's address comes from the system property "ad.server.url", read at each call.
 */
public class UrlProvider {

    public static String getMainUrl() {
        return System.getProperty("ad.server.url", "http://127.0.0.1:8080");
    }

    public static String getLogUrl() {
        return getMainUrl() + "/log";
    }
}
