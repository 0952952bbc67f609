package com.yy.mobile.ui.basicfunction;

import com.yy.mobile.ui.basicfunction.data.ViewCreator;
import com.yy.mobile.ui.basicfunction.data.BasicFunctionCallback;
import com.yy.mobile.ui.basicfunction.data.FunctionViewProvider;

/**
 * One entry of the basic-function (slide) menu: its tag, name and icon, where and in which order
 * it goes, and how it is drawn and answers a click.
 */
public class BasicFunctionInfo {

    /** Called when the entry is clicked. */
    public interface FunctionClickCallback {
        void onFunctionClick();
    }

    /** The action tag that identifies what the entry does (also its view type). */
    public String actionTag;
    /** Id the entry is added and removed under. */
    public String id;
    public int functionId;
    public String name;
    public int iconRes;
    /** 0: plain entry; 1: entry with a view of its own. */
    public int type;
    public int actionType;
    /** The menu group (location) the entry goes to. */
    public int group;
    /** Order in the group: higher comes first. */
    public int order;
    /** Weight in the slide menu: higher comes first; ties go by sortOrder. */
    public int weight;
    public int sortOrder;
    public FunctionClickCallback clickCallback;
    /**
     * Used by entries of type 1, whose own view this callback draws.
     */
    public BasicFunctionCallback callback;
    public FunctionViewProvider viewProvider;
    public ViewCreator viewCreator;

    /**
     * Leaves out functionId, iconRes, actionType, sortOrder and the callbacks, so the log line
     * holds only plain data.
     */
    @Override
    public String toString() {
        return "BasicFunctionInfo{actionTag=" + actionTag + ", id=" + id + ", name=" + name + ", type=" + type
                + ", group=" + group + ", order=" + order + ", weight=" + weight + "}";
    }
}
