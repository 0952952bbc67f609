package com.garvato.core.user;

/**
 * Stand-in for the host app's UserInfo.
 */
public class UserInfo {
    public int area;
    public int city;
    public Gender gender;
    public int iconIndex;
    public String iconUrl;
    public String iconUrl_100_100 = "";
    public String iconUrl_144_144 = "";
    public String iconUrl_640_640 = "";
    public String nickName;
    public int province;
    public String reserve1;
    public String signature;
    public long userId;
}
