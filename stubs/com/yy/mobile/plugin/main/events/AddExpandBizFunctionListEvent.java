package com.yy.mobile.plugin.main.events;

import com.yy.mobile.ui.basicfunction.BasicFunctionInfo;
import java.util.List;

/** Stand-in for the host app's AddExpandBizFunctionListEvent. */
public class AddExpandBizFunctionListEvent {
    private final List<BasicFunctionInfo> bizList;

    public AddExpandBizFunctionListEvent(List<BasicFunctionInfo> bizList) {
        this.bizList = bizList;
    }

    public List<BasicFunctionInfo> getBizList() {
        return bizList;
    }
}
