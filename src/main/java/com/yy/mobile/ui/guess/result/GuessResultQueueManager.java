/*
 * Holds result lists in first-in, first-out order and shows one at a time through a PopupHost.
 * showOrQueue always enqueues, then tries to show. showNextPopup shows the head only when the
 * queue is non-empty and the host reports it can show, so the host must call it again when it
 * becomes free. clear drops pending lists.
 */
package com.yy.mobile.ui.guess.result;

import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import javax.annotation.Nullable;

public class GuessResultQueueManager {

    private static final String TAG = "GameResultQueueManager";

    /**
     * LinkedList accepts null, so a null list queued here is counted and later handed to
     * showPopup.
     */
    private Queue<ArrayList<GuessResult>> resultQueue = new LinkedList<>();
    private PopupHost popupHost;

    public interface PopupHost {
        /**
         * @param results 在外部show popup的时候，会接收到此数据来进行展示
         */
        void showPopup(ArrayList<GuessResult> results);

        /**
         * @return 返回当前是否可以进行popup展示
         */
        boolean canOuterShowPopup();
    }

    public GuessResultQueueManager(PopupHost host) {
        popupHost = host;
    }

    /**
     * <p> 使用封装好的popup展示逻辑，根据情况决定是否需要展示popup
     * @param results 数据
     */
    public void showOrQueue(ArrayList<GuessResult> results) {
        Logger.info(TAG, "showOrQueue, results: %s", results);
        // Enqueuing first keeps the order: with A waiting and the host busy, showOrQueue(B) leaves
        // [A, B].
        addResultsToQueue(results);
        showNextPopup();
    }

    /**
     * <p> 进行下一次popup的展示动作，队列非空且外部允许展示时才展示
     */
    public void showNextPopup() {
        if (canShowNextPopup()) {
            // The size check above ensures poll returns the head rather than an empty-queue null.
            ArrayList<GuessResult> results = popResults();
            Logger.info(TAG, "show next result popup: %s", results);
            popupHost.showPopup(results);
        }
    }

    private boolean canShowNextPopup() {
        int size = resultQueue.size();
        boolean popupHostFree = popupHost.canOuterShowPopup();
        Logger.info(TAG, "canShowNextPopup: queue size: %d, can outer show popup: %b", size, popupHostFree);
        if (size > 0 && popupHostFree) return true;
        else return false;
    }

    private void addResultsToQueue(ArrayList<GuessResult> results) {
        Logger.info(TAG, "addResultsToQueue: %s", results);
        resultQueue.add(results);
    }

    @Nullable
    private ArrayList<GuessResult> popResults() {
        ArrayList<GuessResult> results = resultQueue.poll();
        Logger.info(TAG, "popResults, results: %s", results);
        return results;
    }

    public void clear() {
        Logger.info(TAG, "clear");
        resultQueue.clear();
    }
}
