/*
 * Works out which names to add and which to remove when moving from the left change to the right.
 * A null side means no change. Construction fills addItems and removeItems.
 */
package com.yy.live.basic.module.management.differentsupplement

import java.util.LinkedList

class SupplementDelta(left: SupplementChange?, right: SupplementChange?) {
    private fun computeDelta(left: SupplementChange?, right: SupplementChange?) {
        if (left == null && right != null) {
            addItems.addAll(right.appendList)
            removeItems.addAll(right.removeList)
        } else if (left != null && right == null) {
            addItems.addAll(left.removeList)
            removeItems.addAll(left.appendList)
        } else if (left != null && right != null) {
            // Example: if left appends [a,b] and right appends [b,c], then c is added, a is
            // removed, and b is untouched.
            addItems.addAll(subtract(right.appendList, left.appendList))
            addItems.addAll(subtract(left.removeList, right.removeList))
            removeItems.addAll(subtract(left.appendList, right.appendList))
            removeItems.addAll(subtract(right.removeList, left.removeList))
        }
    }

    private fun subtract(source: List<String>, toRemove: List<String>): List<String> {
        return LinkedList(source).apply {
            removeAll(toRemove)
        }
    }

    val addItems = LinkedList<String>()
    val removeItems = LinkedList<String>()

    /**
     * This block must stay below addItems and removeItems, because Kotlin runs initializers in
     * order and the lists would still be null here otherwise.
     */
    init {
        computeDelta(left, right)
    }

}
