package com.garvato.core.cavalier;

/**
 * Stand-in for the host app's TaskProgressInfo: the progress of one task of the user, as the
 * server sends it in the task-progress answer.
 */
public class TaskProgressInfo {
    /** Task kind (1 new user, 2 daily, 256 star, 512 recharge, 1024 combo, 2048 consume, 131072 noble). */
    public int taskType;
    /** Number of levels of the task. */
    public int taskCount;
    /** Number of levels completed. */
    public int completeCount;
    /** Value reached in the current level. */
    public long value;
    /** Value still missing to the next level. */
    public long upgradeValue;
    /** Reward of each level. */
    public int[] awardCount;
    /** Promotion state of the task (3: reward kept). */
    public int ispromote;

    @Override
    public String toString() {
        return "TaskProgressInfo{taskType=" + taskType + ", taskCount=" + taskCount
                + ", completeCount=" + completeCount + ", value=" + value
                + ", upgradeValue=" + upgradeValue + ", ispromote=" + ispromote + "}";
    }
}
