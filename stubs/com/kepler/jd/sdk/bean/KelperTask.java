package com.kepler.jd.sdk.bean;

/**
 * Stand-in for the Kepler SDK's handle of one open-link request.
 */
public class KelperTask {
}
