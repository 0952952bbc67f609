package com.garvato.core.gift;

/**
 * Stand-in for the host app's GiftConfigItemBase.
 */
public class GiftConfigItemBase implements java.io.Serializable {
    public String iconPath;
    public String name;
    /** The gift type (id), null when the config gives none. */
    public Integer type;
    private int typeValue;
    /** Images on the gift's four corners (top-left, top-right, bottom-right, bottom-left); null entries leave a corner empty. */
    public java.util.List<android.net.Uri> cornerUris;

    public int getType() {
        return typeValue;
    }

    /** Stores what getType() hands back. */
    public void setTypeValue(int v) {
        typeValue = v;
    }
}
