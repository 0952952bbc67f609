package com.yy.live.basic

import android.os.Bundle

/**
 * Defines lifecycle methods for the [AbstractELModule].
 * A module will go through the lifecycle in the order of
 * [onCreate], [onStart], [onResume], [onPause], [onDestroy]
 */
interface ModuleLifecycle {

    /**
     * Receives to trigger module to prepare to run
     * (initialize resources, such as configs)
     * The method only occurs once in a module lifecycle, or to cancel the results of [onDestroy].
     * You should finalize (release resources, such as configs) in [onDestroy].
     */
    fun onCreate(savedInstanceState: Bundle?)

    /**
     * Receives to trigger module to start running.
     */
    fun onStart()

    /**
     * Receives to trigger module to resume from pause.
     */
    fun onResume()

    /**
     * Receives to trigger module to pause from running.
     */
    fun onPause()

    /**
     * Receives to trigger module to destroy and pause all running elements.
     */
    fun onDestroy()
}
