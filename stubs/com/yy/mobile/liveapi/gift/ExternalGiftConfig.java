package com.yy.mobile.liveapi.gift;

/**
 * Stand-in for the host app's gift config as exchanged with other plug-ins through the gift
 * service API: the fields common to free and paid gifts.
 */
public class ExternalGiftConfig {
    public int type;
    public String name;
    public String iconPath;
    public String gifPath;
    public int grade;
    public String description;
    public int price;
}
