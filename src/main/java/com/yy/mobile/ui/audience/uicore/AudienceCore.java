package com.yy.mobile.ui.audience.uicore;

/**
 * The plug-in's core for the channel's audience: it asks the server for a page of the audience
 * list; the answer reaches the plug-in as the host's {@code AudienceListEvent}.
 */
public interface AudienceCore {

    /**
     * Asks for one page of the audience of a channel.
     *
     * @param page     the page, from 1
     * @param pageSize the users on a page
     * @param type     the kind of list (0 for the plain audience)
     */
    void queryAudienceList(long topSid, long subSid, int page, int pageSize, int type);
}
