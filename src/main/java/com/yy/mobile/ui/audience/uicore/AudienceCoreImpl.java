package com.yy.mobile.ui.audience.uicore;

import com.garvato.core.AbstractBaseCore;
import com.yy.mobile.plugin.main.events.AudienceListEvent;

/**
 * Sends the audience-list queries; the server's answer is posted by the host as
 * {@link AudienceListEvent}, which the views receive themselves.
 */
public class AudienceCoreImpl extends AbstractBaseCore implements AudienceCore {

    @Override
    public void queryAudienceList(long topSid, long subSid, int page, int pageSize, int type) {
        // Nothing is returned; callers wait for AudienceListEvent. Values go out as given, and
        // page is not checked to be at least 1.
        sendEntRequest(AudienceListEvent.class, new AudienceListQuery(topSid, subSid, page, pageSize, type));
    }

    /** One audience-list query as it is sent. */
    public static final class AudienceListQuery {
        public final long topSid;
        public final long subSid;
        public final int page;
        public final int pageSize;
        public final int type;

        AudienceListQuery(long topSid, long subSid, int page, int pageSize, int type) {
            this.topSid = topSid;
            this.subSid = subSid;
            this.page = page;
            this.pageSize = pageSize;
            this.type = type;
        }
    }
}
