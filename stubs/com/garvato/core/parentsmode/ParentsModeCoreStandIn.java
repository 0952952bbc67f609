package com.garvato.core.parentsmode;

/**
 * Stand-in implementation of the host app's ParentsModeCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class ParentsModeCoreStandIn implements ParentsModeCore {
    private boolean inParentsModeValue;
    private boolean parentsModeOpenValue;
    public final java.util.List<Object[]> markTipShownCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> onLimitDialogShowCalls = new java.util.ArrayList<>();

    @Override
    public boolean isInParentsMode() {
        return inParentsModeValue;
    }

    /** Stores what isInParentsMode() hands back. */
    public void setInParentsModeValue(boolean v) {
        inParentsModeValue = v;
    }

    @Override
    public boolean isParentsModeOpen() {
        return parentsModeOpenValue;
    }

    /** Stores what isParentsModeOpen() hands back. */
    public void setParentsModeOpenValue(boolean v) {
        parentsModeOpenValue = v;
    }

    /** Records the call; the host does the work. */
    @Override
    public void markTipShown() {
        markTipShownCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void onLimitDialogShow() {
        onLimitDialogShowCalls.add(new Object[]{});
    }
}
