/*
 * Holds the module names that a supplement appends and removes, each copied into its own list.
 */
package com.yy.live.basic.module.management.differentsupplement

import java.util.LinkedList

class SupplementChange(append: List<String>, remove: List<String>) {
    val appendList: List<String> = LinkedList(append)
    val removeList: List<String> = LinkedList(remove)
}
