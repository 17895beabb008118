/*
 * Callback contract a video player notifies on start, stop, state and progress changes,
 * completion, error and close.
 */
package com.qq.e.reward.video;

public interface VideoPlayListener {
    void onStart();

    void onStop();

    void onStateChanged(long curPos, boolean playStatus);

    void onProgressUpdate(long curPos, long duration, int loopCount);

    void onComplete();

    void onError();

    void onClose();

    void setPlayEventHandler(VideoPlayEvent playEventHandler);
}
