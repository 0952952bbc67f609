package com.yy.mobile.plugin.main.events;

import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import java.util.List;

/** Stand-in for the host app's SetFunctionMenuOptionListEvent. */
public class SetFunctionMenuOptionListEvent {
    private final List<IBasicFunctionCore.FunctionMenuOption> functionMenuOptions;

    public SetFunctionMenuOptionListEvent(List<IBasicFunctionCore.FunctionMenuOption> functionMenuOptions) {
        this.functionMenuOptions = functionMenuOptions;
    }

    public List<IBasicFunctionCore.FunctionMenuOption> getFunctionMenuOptions() {
        return functionMenuOptions;
    }
}
