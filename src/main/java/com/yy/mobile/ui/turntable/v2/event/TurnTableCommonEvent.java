package com.yy.mobile.ui.turntable.v2.event;

/**
 * A message between the turntable's pages. Types: 0 shows (true) or hides (false) the bottom
 * props bar; 1 is a touch outside the tips (true hides them); 2 says a spin ended, so the props
 * are asked for again.
 */
public class TurnTableCommonEvent {
    /**
     * Fixed once the event is made; readers pick the meaning of the object by it.
     */
    private final int type;
    /**
     * For types 0 and 1 this is a Boolean.
     */
    private final Object object;

    public TurnTableCommonEvent(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }

    @Override
    public String toString() {
        return "TurnTableCommonEvent{type=" + type + ", object=" + object + "}";
    }
}
