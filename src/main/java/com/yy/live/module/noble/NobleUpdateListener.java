/*
 * Callback interface with one no-argument method, onNobleUpdate.
 */
package com.yy.live.module.noble;

public interface NobleUpdateListener {
    public void onNobleUpdate();
}
