/*
 * Supplies the ordered parser list that VideoLayoutController walks to find a layout.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser;

import com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.horizontal.HorizontalFullParser;
import com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.vertical.ArenaWatchParser;
import com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.vertical.Vertical4V3BugFixParser;
import com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.vertical.Vertical4V3Parser;
import com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.vertical.VerticalFullParser;
import com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.vertical.VerticalMeAsLinkerParser;

import java.util.Arrays;
import java.util.List;

public class LayoutParserFactory {

    // Order matters: the first parser that matches is used
    public static List<LayoutParser> createParsers() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove parsers.
        // HorizontalFullParser matches any info whose isVertical is false, so it sits last and
        // only receives such info when no earlier parser claimed it.
        return Arrays.asList(
                new ArenaWatchParser(),
                new VerticalMeAsLinkerParser(),
                new Vertical4V3BugFixParser(),
                new Vertical4V3Parser(),
                new VerticalFullParser(),
                new HorizontalFullParser());
    }
}
