package com.garvato.core.cavalier;

/**
 * Stand-in for the host app's combo-task broadcast: a user reached a level of the "planes flown"
 * combo achievement (his uid and name, the plane kind, how many he flew, the level reached).
 */
public class ComboBroadcastInfo {
    public long uid;
    public String name;
    public String flyFlag;
    public int flyNum;
    public int level;

    @Override
    public String toString() {
        return "ComboBroadcastInfo{uid=" + uid + ", name=" + name + ", flyFlag=" + flyFlag + ", flyNum=" + flyNum
                + ", level=" + level + "}";
    }
}
