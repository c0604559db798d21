/*
 * Declares a single teardown callback, onDestroy, for trimmer views.
 */
package com.video.cut.interfaces;

public interface IVideoTrimmerView {
    void onDestroy();
}
