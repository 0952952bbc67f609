/*
 * Returns the spacing to leave beside a bracketed tag: 0 when the index is at or beyond either end
 * of the text, 3 when another tag's bracket touches that side, otherwise 4.
 */
package com.yy.mobile.ui.publicchat.model.medal.utils;

/**
 * 勋章标签处理相关工具类
 */
public class MedalTagUtils {

    public static int getTagEdgeBefore(String content, int tagStart) {
        if(tagStart <= 0 || tagStart >= content.length()) {
            return 0;
        }
        if(content.charAt(tagStart - 1) == ']') {
            return 3;
        } else {
            return 4;
        }
    }

    public static int getTagEdgeAfter(String content, int tagEnd) {
        if(tagEnd <= 0 || tagEnd >= content.length()) {
            return 0;
        }
        if(content.charAt(tagEnd) == '[') {
            return 3;
        } else {
            return 4;
        }
    }
}
