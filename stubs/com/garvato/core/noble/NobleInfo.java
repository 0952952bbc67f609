package com.garvato.core.noble;

/**
 * Stand-in for the host app's noble info of a user: the noble level and the noble type in force.
 */
public class NobleInfo {
    public int level;
    public int actNobleType;

    public NobleInfo() {
    }

    public NobleInfo(int level, int actNobleType) {
        this.level = level;
        this.actNobleType = actNobleType;
    }
}
