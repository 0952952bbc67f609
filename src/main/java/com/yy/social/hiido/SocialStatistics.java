/*
 * Forwards statistic events to StatisticCore, but only while the channel template id is "social".
 * The string constants are event ids for callers.
 */
package com.yy.social.hiido;

import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

public class SocialStatistics {

    public static void reportEvent(long uid, String eventId, String data) {
        // Calling equals on the literal means a null template id skips reporting instead of
        // throwing.
        if ("social".equals(ChannelTemplateHelper.getTemplateId())) {
            ((StatisticCore) CoreManager.getCore(StatisticCore.class)).reportEvent(uid, eventId, data);
        }
    }

    public static final String EVENT_ID_PRIMARY = "52701";

    public static final String EVENT_ID_SECONDARY = "0013";

    public static final String EVENT_ID_TERTIARY = "0014";

    public static final String EVENT_ID_QUATERNARY = "0023";

}
