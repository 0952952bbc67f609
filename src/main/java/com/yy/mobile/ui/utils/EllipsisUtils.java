/*
 * Shortens text to a display width in which chars below 128 count 1 and others count 2, appending
 * "..." when the total width exceeds maxWidth.
 */
package com.yy.mobile.ui.utils;

import android.text.TextUtils;

public class EllipsisUtils {

    /**
     * 对字符串遍历, 英文字符的宽度为1, 中文字符的宽度为2
     * 记录累计宽度达到剪枝长度(宽字符可超出1)时的下标, 总宽度超出剪枝长度时在该下标处截断并追加"..."
     *
     * @param text     要处理的字符串
     * @param maxWidth 要剪枝到的长度
     */
    public static String ellipsize(String text, int maxWidth) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        int width = 0;
        int cutIndex = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch < 128) {
                width++;
            } else {
                width += 2;
            }
            // Example with maxWidth 3 on "ab中d": widths run 1, 2, 4, 5. The wide char reaches
            // maxWidth+1, so cutIndex is 2 and the result is "ab...".
            if (maxWidth == width || (ch >= 128 && maxWidth + 1 == width)) {
                cutIndex = i;
            }
        }
        if (width <= maxWidth) {
            return text;
        } else {
            return text.substring(0, cutIndex) + "...";
        }
    }

}
