package com.yy.mobile.ui.publicchat;

import java.util.Comparator;
import java.util.PriorityQueue;

/**
 * A bounded priority queue of messages waiting for the marquee: {@link #poll()} takes the first
 * by the comparator. When full, a new item takes the place of the last queued one if it comes
 * before it, and is dropped otherwise.
 */
public class MessageQueue<T> {
    private final int capacity;
    private final Comparator<T> comparator;
    private final PriorityQueue<T> queue;

    public MessageQueue(int capacity, Comparator<T> comparator) {
        // A capacity below 1 becomes 1, so the queue always holds at least one item.
        this.capacity = Math.max(1, capacity);
        this.comparator = comparator;
        this.queue = new PriorityQueue<>(this.capacity, comparator);
    }

    /**
     * @return true when the item was queued
     */
    public synchronized boolean offer(T item) {
        if (item == null) {
            return false;
        }
        if (queue.size() >= capacity) {
            T last = null;
            // PriorityQueue only exposes its head, so the last item is found by a full scan,
            // costing O(n) per offer once full.
            for (T t : queue) {
                if (last == null || comparator.compare(t, last) > 0) {
                    last = t;
                }
            }
            // An item equal to the last is dropped too, so ties keep the item queued earlier.
            if (last == null || comparator.compare(item, last) >= 0) {
                return false;
            }
            queue.remove(last);
        }
        return queue.offer(item);
    }

    public synchronized T poll() {
        return queue.poll();
    }

    public synchronized boolean isEmpty() {
        return queue.isEmpty();
    }

    public synchronized int size() {
        return queue.size();
    }

    public synchronized void clear() {
        queue.clear();
    }
}
