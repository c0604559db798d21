package com.video.cut.model;

/**
 * One video of a list, shown by its name.
 */
public class VideoDetail {
    /**
     * Set once at construction; there is no setter.
     */
    private final String name;

    public VideoDetail(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
