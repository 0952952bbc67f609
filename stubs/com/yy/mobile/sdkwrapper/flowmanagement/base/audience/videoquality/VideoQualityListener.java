package com.yy.mobile.sdkwrapper.flowmanagement.base.audience.videoquality;

import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.LineQualityItem;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's VideoQualityListener: told when the lines and qualities of the
 * channel's stream change.
 */
public interface VideoQualityListener {

    /** The qualities offered on the current line. */
    void onUpdateAvaliableVideoQualities(List<LineQualityItem> qualities);

    /** The qualities offered on each line. */
    void onUpdateStreamLineInfo(Map<Integer, List<LineQualityItem>> lineQualities);

    /** The line and quality now watched. */
    void onUpdateCurStreamLine(Integer line, LineQualityItem quality);

}
