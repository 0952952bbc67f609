package com.garvato.core.anchortag;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's anchor tag info: the live labels of an anchor, as the server sent
 * them.
 */
public class AnchorTagInfo {

    /** The anchor's labels, in the server's order. */
    public List<String> labels = new ArrayList<>();

    public AnchorTagInfo() {
    }

    public AnchorTagInfo(List<String> labels) {
        this.labels = labels == null ? new ArrayList<String>() : labels;
    }
}
