package com.garvato.core.medal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's medal info core: the medals each user shows. It hands back the
 * medals the host (or a test) stored for a user.
 */
public class MedalInfoCore {
    private static final MedalInfoCore INSTANCE = new MedalInfoCore();
    private final Map<String, List<MedalConfig>> medals = new HashMap<>();

    public static MedalInfoCore getInstance() {
        return INSTANCE;
    }

    /** Stores the medals of a user. */
    public synchronized void setMedalConfigs(String uid, List<MedalConfig> configs) {
        medals.put(uid, configs == null ? new ArrayList<MedalConfig>() : new ArrayList<>(configs));
    }

    /**
     * @return the stored medals of the user whose type is one of {@code types}
     */
    public synchronized List<MedalConfig> getMedalConfigs(String uid, List<MedalConfig.MedalType> types) {
        List<MedalConfig> result = new ArrayList<>();
        List<MedalConfig> stored = medals.get(uid);
        if (stored == null) {
            return result;
        }
        for (MedalConfig config : stored) {
            if (types == null || types.contains(config.type)) {
                result.add(config);
            }
        }
        return result;
    }
}
