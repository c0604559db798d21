/*
 * Callbacks for trim start, trim completion with a URL, and cancellation.
 */
package com.video.cut.interfaces;

/**
 * video trim listener
 */
public interface VideoTrimListener {
    void onStartTrim();

    void onFinishTrim(String url);

    void onCancel();
}
