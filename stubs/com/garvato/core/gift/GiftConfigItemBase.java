package com.garvato.core.gift;

/**
 * Stand-in for the host app's GiftConfigItemBase.
 */
public class GiftConfigItemBase implements java.io.Serializable {
    public Object iconPath;
    public String name;
    public int type;
    private int typeValue;

    public int getType() {
        return typeValue;
    }

    /** Stores what getType() hands back. */
    public void setTypeValue(int v) {
        typeValue = v;
    }
}
