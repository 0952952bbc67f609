package com.yy.mobile.ui.basicchanneltemplate;

/**
 * The template of the channel being watched: its id ("entertainment", "social", "general" ...),
 * which decides the room's layout and which modules it skips, and the business id of the
 * template. Set when a template is opened for a channel, cleared (null) when it is left.
 */
public final class ChannelTemplateHelper {

    /**
     * Volatile, so a value set on one thread is read fresh on others. The two ids are set
     * separately, so a reader between the two sets sees them from different templates.
     */
    private static volatile String templateId;
    private static volatile String businessId;

    private ChannelTemplateHelper() {
    }

    /**
     * The id of the current channel template, or null when no template is open.
     */
    public static String getTemplateId() {
        return templateId;
    }

    public static void setTemplateId(String id) {
        // Passing null marks that no template is open.
        templateId = id;
    }

    /**
     * The business id of the current template, or null.
     */
    public static String getBusinessId() {
        return businessId;
    }

    public static void setBusinessId(String id) {
        businessId = id;
    }
}
