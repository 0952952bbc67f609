package com.duowan.mobile.entlive.events;

/**
 * Asks the gift panel to open, from a web page (JS API) or the turntable, with a gift to select.
 */
public class WebOpenGiftComponentEventArgs {

    /**
     * Where the request came from; the value is the number the web page sends as "sourcetype".
     */
    public enum SourceType {
        Genaral(0),
        Turntabel(1);

        /**
         * toValue() returns this fixed number, not ordinal(), so reordering the constants does not
         * change what it returns.
         */
        private final int value;

        SourceType(int value) {
            this.value = value;
        }

        public int toValue() {
            return value;
        }
    }

    /** The gift to select in the panel (0: none). */
    public final int fixedGiftId;
    /**
     * Stays Genaral when setSourceType is never called; null can be set and is not checked.
     */
    private SourceType sourceType = SourceType.Genaral;

    public WebOpenGiftComponentEventArgs(int fixedGiftId) {
        this.fixedGiftId = fixedGiftId;
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public String toString() {
        return "WebOpenGiftComponentEventArgs{fixedGiftId=" + fixedGiftId + ", sourceType=" + sourceType + "}";
    }
}
