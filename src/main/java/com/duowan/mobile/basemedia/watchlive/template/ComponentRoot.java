package com.duowan.mobile.basemedia.watchlive.template;

/**
 * The root a viewing room lays its scenes into: it holds the scene applied last and the
 * template container that scene brought up.
 *
 * @param <T> the channel parameter type of the room
 */
public class ComponentRoot<T extends ChannelBaseParam> {
    private Scene<T> scene;
    private AbstractComponentContainer<T, ?> template;

    /** Applies a scene: it becomes the current one, and its container the current template. */
    public void apply(Scene<T> scene, AbstractComponentContainer<T, ?> template) {
        this.scene = scene;
        this.template = template;
    }

    public Scene<T> getScene() {
        return scene;
    }

    public AbstractComponentContainer<T, ?> getTemplate() {
        return template;
    }

    /** The class of the current template container, or null before a scene is applied. */
    public Class<?> getContainerClz() {
        return template == null ? null : template.getClass();
    }
}
