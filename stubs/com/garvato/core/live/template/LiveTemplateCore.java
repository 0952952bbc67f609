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

    public void setTemplate(String templateId, boolean showPosition) {
        this.templateId = templateId;
        this.showPosition = showPosition;
    }
}
