package com.kepler.jd.sdk.bean;

/**
 * Stand-in for the Kepler SDK's extra parameters of a link.
 */
public class KeplerAttachParameter {
}
