package com.garvato.core.gift;

import java.util.LinkedList;

/**
 * Stand-in for the host app's bounded list: a {@link LinkedList} that holds at most a given number
 * of elements, dropping the oldest (the head) when one more is added.
 *
 * @param <E> the element type
 */
public class LimitedLinkedList<E> extends LinkedList<E> {
    private final long limit;

    public LimitedLinkedList(long limit) {
        this.limit = limit;
    }

    @Override
    public boolean add(E e) {
        boolean added = super.add(e);
        trim();
        return added;
    }

    @Override
    public void addLast(E e) {
        super.addLast(e);
        trim();
    }

    @Override
    public boolean offer(E e) {
        return add(e);
    }

    private void trim() {
        while (size() > limit) {
            removeFirst();
        }
    }
}
