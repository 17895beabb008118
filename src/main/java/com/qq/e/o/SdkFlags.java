package com.qq.e.o;

/**
 * Host switches and the network SDK account of the last applied ad config.
 */
public class SdkFlags {
    public static boolean useAlternateHost = false;
    public static boolean useAlternateAdInfoHost = false;

    private static String account;
    private static String agid;
    private static String version;

    public static void setAccount(String account) {
        SdkFlags.account = account;
    }

    public static void setAgid(String agid) {
        SdkFlags.agid = agid;
    }

    public static void setVersion(String version) {
        SdkFlags.version = version;
    }
}
