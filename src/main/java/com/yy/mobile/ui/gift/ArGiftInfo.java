package com.yy.mobile.ui.gift;

/**
 * The lock state of one AR gift as the server last reported it: the level that unlocks it and the
 * number of sets already sent at that level today.
 */
public class ArGiftInfo {
    private int lockLevel;
    private int levelGiftSetNum;

    /**
     * Values are kept as given, with no range check. The setters change the object in place, so
     * every holder sees later values.
     */
    public ArGiftInfo(int lockLevel, int levelGiftSetNum) {
        this.lockLevel = lockLevel;
        this.levelGiftSetNum = levelGiftSetNum;
    }

    public int getLockLevel() {
        return lockLevel;
    }

    public void setLockLevel(int lockLevel) {
        this.lockLevel = lockLevel;
    }

    public int getLevelGiftSetNum() {
        return levelGiftSetNum;
    }

    public void setLevelGiftSetNum(int levelGiftSetNum) {
        this.levelGiftSetNum = levelGiftSetNum;
    }

    @Override
    public String toString() {
        return "ArGiftInfo{lockLevel=" + lockLevel + ", levelGiftSetNum=" + levelGiftSetNum + "}";
    }
}
