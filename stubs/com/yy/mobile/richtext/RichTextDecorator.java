package com.yy.mobile.richtext;

/**
 * Stand-in for the host app's RichTextDecorator.
 */
public class RichTextDecorator {

    /**
     * What a chat message is decorated with: the sender and the medals shown in front of it.
     */
    public static class DecorateParams {
        public int nobleLevel;
        public String uid;
        public String fansLevel;
        public String trueLoveMedalUrl;
        public int cavalierLevel;
        public String actMedalUrl;
        public String actMedalText;
        public boolean isCBA;
        public java.util.List<com.garvato.core.medal.MedalConfig> medalConfigs;
        /** Further decorations by key (e.g. "UserMedalWallKey"). */
        public final java.util.Map<String, String> extras = new java.util.HashMap<>();

        public DecorateParams(int nobleLevel, String uid, String fansLevel, String trueLoveMedalUrl, int cavalierLevel,
                java.util.Map<String, String> extras, String actMedalUrl, String actMedalText, boolean isCBA) {
            this.nobleLevel = nobleLevel;
            this.uid = uid;
            this.fansLevel = fansLevel;
            this.trueLoveMedalUrl = trueLoveMedalUrl;
            this.cavalierLevel = cavalierLevel;
            if (extras != null) {
                this.extras.putAll(extras);
            }
            this.actMedalUrl = actMedalUrl;
            this.actMedalText = actMedalText;
            this.isCBA = isCBA;
        }

        public DecorateParams(String uid, java.util.Map<String, String> extras,
                java.util.List<com.garvato.core.medal.MedalConfig> medalConfigs) {
            this.uid = uid;
            if (extras != null) {
                this.extras.putAll(extras);
            }
            this.medalConfigs = medalConfigs;
        }
    }

    /** Each decorate call: {message, params}. */
    public static final java.util.List<Object[]> decorateCalls = new java.util.ArrayList<>();

    /**
     * Records the call and hands back the message: the host adds its medal markup, which this
     * stand-in does not know.
     */
    public static String decorate(String message, DecorateParams params) {
        decorateCalls.add(new Object[]{message, params});
        return message;
    }
    public static final java.util.List<Object[]> decorateWithLogoCalls = new java.util.ArrayList<>();

    /**
     * Records the call and hands back the message: the host adds the markup of the sender's
     * logo, which this stand-in does not know.
     */
    public static String decorateWithLogo(String message, String logoUrl) {
        decorateWithLogoCalls.add(new Object[]{message, logoUrl});
        return message;
    }

    public static boolean isRichText(String text) {
        return false;
    }
    public static final java.util.List<Object[]> parseCalls = new java.util.ArrayList<>();

    /**
     * Records the call and hands back the text as it is: the host knows the rich-text markup,
     * this stand-in does not.
     */
    public static RichTextResult parse(String text) {
        parseCalls.add(new Object[]{text});
        RichTextResult result = new RichTextResult();
        result.text = text;
        return result;
    }
}
