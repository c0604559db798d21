/*
 * Declares two callbacks, one for UI setup and one for data loading.
 */
package com.video.cut.interfaces;

public interface IBaseUI {
    void initUI();
    void loadData();
}
