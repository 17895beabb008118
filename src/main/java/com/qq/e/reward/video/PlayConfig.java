/*
 * Mutable holder of a maximum count (default 10) and an interval (default 1); the setters store
 * any value without checks.
 */
package com.qq.e.reward.video;

public class PlayConfig {

    private int maxCount = 10;
    private int interval = 1;

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

}
