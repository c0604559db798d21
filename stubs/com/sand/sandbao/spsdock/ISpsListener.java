package com.sand.sandbao.spsdock;

/**
 * Stand-in for the Sand SDK's result listener.
 */
public interface ISpsListener {
    void spsReturn(String returnData, String returnCode);
}
