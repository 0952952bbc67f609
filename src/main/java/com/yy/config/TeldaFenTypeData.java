/*
 * Reads the actconfig value of the teldafenLiveConfig entry as a JSON object and takes the channel
 * id stored under this app's config key from AppIdConfig. A positive id is passed to
 * RevenueChannelConfig, and the object itself keeps no state.
 */
package com.yy.config;

import com.example.configcenterannotation.BssConfig;
import com.example.configcenterannotation.BssValue;
import com.yy.mobile.uniondif.AppIdConfig;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.channel.revenue.RevenueChannelConfig;

import org.json.JSONObject;

@BssConfig(bnu = "teldafenLiveConfig", bnv = "mobyy-business")
public class TeldaFenTypeData {
    private static final String mTAG = "TeldaFenTypeData";

    @BssValue(bnw = "teldafenLiveConfig", bnx = "actconfig")
    public void parser(String value) {
        try {
            JSONObject actConfig = new JSONObject(value);
            String key = AppIdConfig.getInstance().getConfigKey();
            Logger.info(mTAG, "%s,%s", key, value);

            // optString gives an empty string for an absent key. Only an id parsed above zero
            // overrides the revenue channel, for example "12" becomes 12; otherwise the current
            // channel stays.
            String channelIdStr = actConfig.optString(key);
            int channelId = StringUtils.safeParseInt(channelIdStr);
            if (channelId > 0) {
                RevenueChannelConfig.setChannelId(channelId);
            }
        } catch (Exception e) {
            Logger.info(mTAG, e.toString());
        }

    }

}
