package com.garvato.core.slidefunctions;

import java.util.List;

/**
 * Stand-in for the host app's slide-menu service: asks the server for the channel's business
 * entries and keeps the list it answered.
 */
public interface SlideFunctionsCore {

    /** Asks the server for the business entries of the channel and template kind. */
    void requestSlideBizInfo(long topSid, long subSid, String templateType);

    /** The business entries of the last answer; empty before one. */
    List<SlideBizInfo> getSlideBizInfoList();

    /** True when a business module of the plug-in supplies the entry with this tag itself. */
    boolean isBizProvidedTag(String actionTag);
}
