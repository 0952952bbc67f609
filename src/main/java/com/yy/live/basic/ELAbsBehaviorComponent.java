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
    public void onResume() {
        super.onResume();
        // Calls super first, then reports resume as visible; a null context or component here
        // throws.
        notifyBehavior(context.getComponent().getActivityContext(), toActivityFlag(0));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause reports as invisible.
        notifyBehavior(context.getComponent().getActivityContext(), toActivityFlag(1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy reports as gone; this must run before onDispose clears context.
        notifyBehavior(context.getComponent().getActivityContext(), toActivityFlag(2));
    }

}
