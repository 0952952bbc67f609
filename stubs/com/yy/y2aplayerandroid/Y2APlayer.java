package com.yy.y2aplayerandroid;

/**
 * Stand-in for the host app's Y2APlayer.
 */
public class Y2APlayer {

    /** Stand-in for Y2APlayer.Y2APlayerListener. */
    public static class Y2APlayerListener {
    }
    public final java.util.List<Object[]> closeCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public void close() {
        closeCalls.add(new Object[]{});
    }

    public android.view.ViewGroup.LayoutParams getLayoutParams() {
        return layoutParamsValue;
    }
    private Object parentValue;

    public Object getParent() {
        return parentValue;
    }

    /** Stores what getParent() hands back. */
    public void setParentValue(Object v) {
        parentValue = v;
    }
    private Object viewTreeObserverValue;

    public Object getViewTreeObserver() {
        return viewTreeObserverValue;
    }

    /** Stores what getViewTreeObserver() hands back. */
    public void setViewTreeObserverValue(Object v) {
        viewTreeObserverValue = v;
    }
    private Object y2ASizerValue;

    public Object getY2ASizer() {
        return y2ASizerValue;
    }

    /** Stores what getY2ASizer() hands back. */
    public void setY2ASizerValue(Object v) {
        y2ASizerValue = v;
    }
    public final java.util.List<Object[]> loadCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public void load(String a0) {
        loadCalls.add(new Object[]{a0});
    }
    public final java.util.List<Object[]> playCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public void play(float a0, int a1) {
        playCalls.add(new Object[]{a0, a1});
    }
    public final java.util.List<Object[]> requestLayoutCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public void requestLayout() {
        requestLayoutCalls.add(new Object[]{});
    }
    private int bottomMarginValue;

    public void setBottomMargin(int a0) {
        bottomMarginValue = a0;
    }
    private int idValue;

    public void setId(int a0) {
        idValue = a0;
    }
    private android.view.ViewGroup.LayoutParams layoutParamsValue;

    public void setLayoutParams(android.view.ViewGroup.LayoutParams a0) {
        layoutParamsValue = a0;
    }
    private Object listenerValue;

    public void setListener(Object a0) {
        listenerValue = a0;
    }
    private int visibilityValue;

    public void setVisibility(int a0) {
        visibilityValue = a0;
    }
    public final java.util.List<Object[]> stopCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public void stop() {
        stopCalls.add(new Object[]{});
    }
}
