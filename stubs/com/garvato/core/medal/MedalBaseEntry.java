package com.garvato.core.medal;

/**
 * Stand-in for the host app's MedalBaseEntry: one medal a chat message carries. The host parses
 * it from the message's extension; {@link #getNote()} is the placeholder text that stands for the
 * medal in the message text, {@link #getParserType()} picks the model that draws it.
 */
public class MedalBaseEntry {
    /** Parser type of a noble medal. */
    public static final int TYPE_NOBLE = 1;
    /** Parser type of a true-love medal. */
    public static final int TYPE_TRUE_LOVE = 2;
    /** Parser type of a role medal. */
    public static final int TYPE_ROLE = 4;
    /** Parser type of a medal-wall medal. */
    public static final int TYPE_MEDAL_WALL = 5;
    /** Parser type of an activity medal. */
    public static final int TYPE_ACT = 6;
    /** Parser type of a tail light. */
    public static final int TYPE_TAIL_LIGHT = 7;

    private final int parserType;
    private final String note;

    public MedalBaseEntry(int parserType, String note) {
        this.parserType = parserType;
        this.note = note == null ? "" : note;
    }

    public int getParserType() {
        return parserType;
    }

    public String getNote() {
        return note;
    }

    /**
     * @return true for medals drawn after the nickname (tail medals), which load their image
     * asynchronously
     */
    public boolean isTail() {
        return false;
    }
}
