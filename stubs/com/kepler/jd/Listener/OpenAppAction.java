package com.kepler.jd.Listener;

/**
 * Stand-in for the Kepler SDK's listener of opening a link in JD's app: 0 opened, 1 still going,
 * 3 JD's app is not installed.
 */
public interface OpenAppAction {
    void onStatus(int status, String url);
}
