/*
 * Builds the ordered list of layout parsers for the non-mixed video layout. A first-match scan,
 * like the one in NonMixVideoLayoutController.findLayoutInfo, takes the first parser whose matches
 * test accepts a size info, so this order decides which parser wins.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.nonmixlayout;

import com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.LayoutParser;
import com.yy.mobile.ui.meidabasicvideoview.compat.nonmixlayout.layoutparser.horizontal.Horizontal1v1Parser;
import com.yy.mobile.ui.meidabasicvideoview.compat.nonmixlayout.layoutparser.horizontal.HorizontalSingleParser;
import com.yy.mobile.ui.meidabasicvideoview.compat.nonmixlayout.layoutparser.vertical.FourthVerticalParser;
import com.yy.mobile.ui.meidabasicvideoview.compat.nonmixlayout.layoutparser.vertical.FirstVerticalParser;
import com.yy.mobile.ui.meidabasicvideoview.compat.nonmixlayout.layoutparser.vertical.ThirdVerticalParser;
import com.yy.mobile.ui.meidabasicvideoview.compat.nonmixlayout.layoutparser.vertical.SecondVerticalParser;

import java.util.Arrays;
import java.util.List;

public class LayoutParsers {
    public static List<LayoutParser> createParsers() {
        // Arrays.asList returns a fixed-size list, so callers can't add or remove parsers; each
        // call builds fresh parser instances.
        return Arrays.asList(
                new FirstVerticalParser(),
                new SecondVerticalParser(),
                new ThirdVerticalParser(),
                new FourthVerticalParser(),
                new HorizontalSingleParser(),
                new Horizontal1v1Parser()
        );
    }
}
