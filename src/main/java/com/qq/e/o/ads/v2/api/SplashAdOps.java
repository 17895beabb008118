package com.qq.e.o.ads.v2.api;

/**
 * A splash ad once it is built; it runs and ends by itself, so callers hold it only.
 */
public interface SplashAdOps {
}
