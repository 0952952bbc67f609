package com.garvato.core.webview.popup;

/**
 * Stand-in for the host app's web-popup parameters: the page to load and the popup's size and
 * place in each orientation.
 */
public class WebViewPopupParam {

    public String url;
    public final WebViewPopupPosParam landscape = new WebViewPopupPosParam();
    public final WebViewPopupPosParam portrait = new WebViewPopupPosParam();

    /** The size and place of the popup in one orientation. */
    public static class WebViewPopupPosParam {

        /** The unit of a size. */
        public enum SizeType {
            PX,
            DP
        }

        /** Where the popup sits horizontally. */
        public enum HorizontalGravity {
            LEFT,
            CENTER,
            RIGHT
        }

        /** Where the popup sits vertically. */
        public enum VerticalGravity {
            TOP,
            CENTER,
            BOTTOM
        }

        public int width;
        public int height;
        public SizeType sizeType = SizeType.PX;
        public HorizontalGravity horizontalGravity = HorizontalGravity.CENTER;
        public VerticalGravity verticalGravity = VerticalGravity.BOTTOM;
    }
}
