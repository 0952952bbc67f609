package com.duowan.mobile.basemedia.watchlive.template;

/**
 * Stand-in for the host app's Scene: one layout of a viewing room (a template id and the scene
 * id within it) for a channel parameter.
 *
 * @param <T> the channel parameter type
 */
public class Scene<T> {
    public static final String ENTERTAINMENT = "ENTERTAINMENT";

    private final String templateId;
    private final String sceneId;
    private final T param;

    public Scene(String templateId, String sceneId, T param) {
        this.templateId = templateId;
        this.sceneId = sceneId;
        this.param = param;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public T getParam() {
        return param;
    }
}
