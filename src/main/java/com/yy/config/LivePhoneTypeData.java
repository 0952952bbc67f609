/*
 * Receives the phoneType value of the LivePhoneTypeConfig entry through parse and stores it. For a
 * non-negative value, it then applies the value to AppConfig and posts a LivePhoneTypeChangedEvent
 * from a task handed to YYTaskExecutor.
 */
package com.yy.config;

import com.example.configcenterannotation.BssConfig;
import com.example.configcenterannotation.BssValue;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LivePhoneTypeChangedEvent;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

@BssConfig(bnu = "LivePhoneTypeConfig", bnv = "mobyy-base")
public class LivePhoneTypeData {
    /**
     * -1 marks that no type has arrived yet, and it stays until parse runs.
     */
    public int phoneType = -1;


    @BssValue(bnw = "LivePhoneTypeConfig", bnx = "phoneType")
    public void parse(int phoneType) {
        this.phoneType = phoneType;
        // A negative value is stored but is neither applied nor announced. The task reads the
        // field when it runs, so a later parse call can change the value it applies.
        if(this.phoneType >= 0)
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().setPhoneType(LivePhoneTypeData.this.phoneType);
                EventCenter.getDefault().post(new LivePhoneTypeChangedEvent());
            }
        });
    }

    @Override
    public String toString() {
        return "LivePhoneTypeData{" +
                "phoneType=" + phoneType +
                '}';
    }
}
