package com.yy.mobile.ui.weekstar.core;

/**
 * The names of the week-star segments ("段位"), grade 1 to 5: bronze, silver, gold, platinum and
 * diamond, the same order as the chest animations of {@code WeekStarChestSvgaPlayer}.
 */
public final class WeekStarDanNames {

    private static final String[] NAMES = {"青铜", "白银", "黄金", "铂金", "钻石"};

    private WeekStarDanNames() {
    }

    /** The name of the segment with this grade (1 to 5); an empty string for any other grade. */
    public static String getDanName(int danGrade) {
        // Grades outside 1 to 5 (0, negative, 6 and up) give an empty name instead of an index out
        // of range.
        if (danGrade < 1 || danGrade > NAMES.length) {
            return "";
        }
        // Grade 1 maps to index 0, grade 5 to index 4.
        return NAMES[danGrade - 1];
    }
}
