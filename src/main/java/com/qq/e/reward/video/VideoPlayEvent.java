package com.qq.e.reward.video;

/**
 * What a VideoPlayListener is handed to steer playback with.
 */
public interface VideoPlayEvent {
}
