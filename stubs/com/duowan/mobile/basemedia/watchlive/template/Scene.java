package com.duowan.mobile.basemedia.watchlive.template;

/**
 * Stand-in for the host app's Scene.
 */
public class Scene {
    public static final String ENTERTAINMENT = "ENTERTAINMENT";
}
