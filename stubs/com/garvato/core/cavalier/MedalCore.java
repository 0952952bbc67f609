package com.garvato.core.cavalier;

import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host app's medal-wall core: the signed-in user's medals and the medal image
 * urls as the host stored them; the queries for shown medals are recorded (their answer comes as
 * a ShowedMedalRspEvent).
 */
public class MedalCore {
    private UserMedalInfo myMedalInfo;
    private final Map<String, String> imageUrls = new ConcurrentHashMap<>();
    public final List<Object[]> queries = new ArrayList<>();

    public UserMedalInfo getMyMedalInfo() {
        return myMedalInfo;
    }

    public void setMyMedalInfo(UserMedalInfo info) {
        this.myMedalInfo = info;
    }

    public void putMedalImageUrl(int medalId, TaskProtocol.MEDAL_TYPE type, String url) {
        imageUrls.put(medalId + "/" + type, url);
    }

    /** The image of a medal for a place, "" when none was stored. */
    public String getMedalImageUrl(int medalId, TaskProtocol.MEDAL_TYPE type) {
        String url = imageUrls.get(medalId + "/" + type);
        return url == null ? "" : url;
    }

    public void queryShowedMedals(List<Uint32> medalIds, TaskProtocol.MEDAL_TYPE type) {
        queries.add(new Object[]{new ArrayList<>(medalIds), type});
    }
}
