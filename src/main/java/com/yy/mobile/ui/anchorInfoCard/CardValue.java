/*
 * Pairs an int type code with an Object value; TYPE_ID is the only code declared, and callers cast
 * getValue themselves.
 */
package com.yy.mobile.ui.anchorInfoCard;

public class CardValue {
    public static final int TYPE_ID = 1;
    private int            type;
    private Object         value;

    public CardValue(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
