package com.velmetra.dataplicity.management.dataplicity.hydip.testing

import org.robolectric.shadows.ShadowLooper

/**
 * Runs the main looper until [condition] holds: the app's coroutines do their work on other
 * threads and post back to the main thread, as on a device.
 */
fun waitFor(timeoutMs: Long = 15_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Posted tasks run before each check; the sleep gives the background threads time to post
        // more.
        ShadowLooper.idleMainLooper()
        if (condition()) return
        // The deadline is checked after the condition, so a condition met at the last moment still
        // passes.
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(20)
    }
}
