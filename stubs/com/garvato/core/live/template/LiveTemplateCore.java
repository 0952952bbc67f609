package com.garvato.core.live.template;

/**
 * Stand-in for the host app's live-template core: the template of the room shown now and
 * whether it shows the user's position. The host sets both when it opens a room.
 */
public class LiveTemplateCore {

    private String templateId = "";
    private boolean showPosition;

    public String getTemplateId() {
        return templateId;
    }

    public boolean isShowPosition() {
        return showPosition;
    }

    /** Login failures handed over by rooms, in order: {room, event}. */
    public final java.util.List<Object[]> loginFails = new java.util.ArrayList<>();

    /** Takes a login failure that happened while a room was shown; the host decides what to do. */
    public void handleLoginFail(Object room, Object event) {
        loginFails.add(new Object[]{room, event});
    }

    public void setTemplate(String templateId, boolean showPosition) {
        this.templateId = templateId;
        this.showPosition = showPosition;
    }
}
