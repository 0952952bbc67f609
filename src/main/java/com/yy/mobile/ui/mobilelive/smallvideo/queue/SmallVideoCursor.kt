/*
 * Declares cursor operations over a sequence: stepping, jumping to either end, and indexed access.
 */
package com.yy.mobile.ui.mobilelive.smallvideo.queue

interface SmallVideoCursor<E> {
    operator fun next(): E
    fun first(): E
    fun previous(): E
    fun current(): E
    fun last(): E

    operator fun get(idx: Int): E
    fun size(): Int
}
