package com.yy.mobile.richtext;

/**
 * Stand-in for the host app's RichTextDecorator.
 */
public class RichTextDecorator {

    /** Stand-in for RichTextDecorator.DecorateParams. */
    public static class DecorateParams {
    }
    public static final java.util.List<Object[]> decorateWithLogoCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public static void decorateWithLogo(String a0, String a1) {
        decorateWithLogoCalls.add(new Object[]{a0, a1});
    }

    public static boolean isRichText(String a0) {
        return false;
    }
    public static final java.util.List<Object[]> parseCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public static void parse(String a0) {
        parseCalls.add(new Object[]{a0});
    }
}
