package com.garvato.core.anchortag;

/**
 * Stand-in for the host app's anchor tag core: asks the server for an anchor's live labels; the
 * answer comes back as the host's {@code AnchorLiveLabelEvent}.
 */
public interface AnchorTagCore {

    /** Asks for the live labels of anchor {@code anchorUid}. */
    void requestAnchorTag(long anchorUid);
}
