package com.yy.mobile.ui.mobilelive.smallvideo.queue

/**
 * A cyclic cursor over a growing list. [previous] and [next] look at the neighbour after or
 * before the cursor without moving it (the page sliding in; the queue's slide to the next video
 * asks [previous]); [current] and [last] settle the cursor
 * on the neighbour looked at last (the slide has ended) and return it; [first] is the item at the
 * cursor. Past the tail the queue wraps to its head.
 */
open class VideoCursorList<E>(curIdx: Int, data: Collection<E>) : SmallVideoCursor<E> {

    private val list = ArrayList<E>(data)
    private var index = if (curIdx in list.indices) curIdx else 0
    /**
     * pending starts at index, so current() or last() before any look leaves the cursor where it
     * is.
     */
    private var pending = index

    override fun next(): E {
        // Steps back one and wraps. With size 5 and index 0 this looks at 4, the tail.
        pending = if (list.isEmpty()) 0 else (index - 1 + list.size) % list.size
        return list[pending]
    }

    override fun previous(): E {
        // Steps forward one and wraps. With size 5 and index 4 this looks at 0, the head.
        pending = if (list.isEmpty()) 0 else (index + 1) % list.size
        return list[pending]
    }

    override fun first(): E = list[index]

    override fun current(): E {
        // Settles on whatever next or previous looked at last. Calling it twice without a look in
        // between does not move again.
        index = pending
        return list[index]
    }

    override fun last(): E {
        index = pending
        return list[index]
    }

    override fun get(idx: Int): E = list[idx]

    override fun size(): Int = list.size

    fun currentIndex(): Int = index

    /** Appends a loaded page; the cursor keeps its place. */
    fun addAll(items: Collection<E>) {
        // Appending at the tail keeps index valid. The wrap point moves, so previous from the old
        // tail now reaches the first new item instead of the head.
        list.addAll(items)
    }

    override fun toString(): String = "VideoCursorList(index=$index, size=${list.size})"
}
