package com.garvato.core.slidefunctions;

/**
 * Stand-in for the host app's business entry of the slide menu, as the server lists it: its
 * action tag, name, logo, weight, right mark and where a tap leads.
 */
public class SlideBizInfo {

    /** The mark shown at the entry's right. */
    public enum SlideRightMarkType {
        SlideRightMarkTypeNone,
        SlideRightMarkTypeRedpoint
    }

    public String actionTag = "";
    public String name = "";
    public String logo = "";
    /** Weight in the slide menu: higher comes first. */
    public int weight;
    public SlideRightMarkType rightMarkType = SlideRightMarkType.SlideRightMarkTypeNone;
    /** 1: skipUrl is an in-app route; 2: skipUrl is a web page. */
    public int skipType;
    public String skipUrl = "";

    @Override
    public String toString() {
        return "SlideBizInfo{actionTag=" + actionTag + ", name=" + name + ", weight=" + weight + ", skipType="
                + skipType + "}";
    }
}
