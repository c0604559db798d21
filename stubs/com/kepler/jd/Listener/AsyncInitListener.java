package com.kepler.jd.Listener;

/**
 * Stand-in for the Kepler SDK's listener of its authorization at start.
 */
public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}
