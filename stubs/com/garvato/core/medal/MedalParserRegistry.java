package com.garvato.core.medal;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's MedalParserRegistry: maps a medal's parser type to the model class
 * that draws it, and hands out one model per type, created on first use.
 */
public class MedalParserRegistry {
    private final Map<Integer, Class<? extends MedalSpannableModel>> classes = new HashMap<>();
    private final Map<Integer, MedalSpannableModel> models = new HashMap<>();

    public void register(int parserType, Class<? extends MedalSpannableModel> modelClass) {
        classes.put(parserType, modelClass);
        models.remove(parserType);
    }

    /**
     * @return the shared model of the type, or null when none is registered or it can't be made
     */
    public synchronized MedalSpannableModel getParser(int parserType) {
        MedalSpannableModel model = models.get(parserType);
        if (model == null) {
            Class<? extends MedalSpannableModel> c = classes.get(parserType);
            if (c == null) {
                return null;
            }
            try {
                model = c.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                return null;
            }
            models.put(parserType, model);
        }
        return model;
    }
}
