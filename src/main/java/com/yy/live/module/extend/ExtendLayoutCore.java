/*
 * Core interface other code calls to show or hide the extend overlay.
 */
package com.yy.live.module.extend;

import com.garvato.core.CoreModule;

public interface ExtendLayoutCore extends CoreModule {

    void setExtendLayoutVisible(boolean enable);

}
