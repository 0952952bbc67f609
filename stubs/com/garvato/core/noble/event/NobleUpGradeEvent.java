package com.garvato.core.noble.event;

/**
 * Stand-in for the host app's noble level-up notice: {@code type} 1 is a level-up within the
 * noble (the new level is read from the noble core), 2 a step up to another noble
 * ({@code newType}); {@code oldType}/{@code oldLevel} are what the user had before.
 */
public class NobleUpGradeEvent {
    public int type;
    public int oldType;
    public int oldLevel;
    public int newType;

    public NobleUpGradeEvent() {
    }

    public NobleUpGradeEvent(int type, int oldType, int oldLevel, int newType) {
        this.type = type;
        this.oldType = oldType;
        this.oldLevel = oldLevel;
        this.newType = newType;
    }
}
