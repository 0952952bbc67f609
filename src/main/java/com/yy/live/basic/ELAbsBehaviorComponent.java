package com.yy.live.basic;

/**
 * Base for modules that report activity lifecycle changes through notifyBehavior; subclasses
 * supply the (subId, flag) handling.
 */
public abstract class ELAbsBehaviorComponent<P> extends ELBasicModule<P> {

    @Deprecated
    public abstract void notifyBehavior(int subId, int flag);

    /**
     * 生命周期序号（0、1、2）转为对应的行为标记位
     */
    protected static int toActivityFlag(int activityCycle) {
        // Maps lifecycle index to a flag: 0 gives 0, 1 gives 4, 2 gives 8; any other value throws
        // IllegalArgumentException.
        if (activityCycle == 1) {
            return 4;
        } else if (activityCycle == 0) {
            return 0;
        } else if (activityCycle == 2) {
            return 8;
        } else {
            throw new IllegalArgumentException("Illegal argument value: " + activityCycle);
        }
    }

    @Override
    public void onResumed() {
        super.onResumed();
        // Calls super first, then reports with the code 2 for resume; a null context or component
        // here throws.
        notifyBehavior(context.getComponent().getActivityContext(), 2);
    }

    @Override
    public void onPaused() {
        super.onPaused();
        // Pause reports with the code 1.
        notifyBehavior(context.getComponent().getActivityContext(), 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy reports with the code 0; this must run before onDispose clears context.
        notifyBehavior(context.getComponent().getActivityContext(), 0);
    }

}
