package com.calleza.duoduopy

import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

/**
 * Runs the main looper one task at a time, moving its clock on a frame when nothing is due,
 * until [done] holds (at most 10 s).
 */
fun waitFor(done: () -> Boolean) {
    val looper = shadowOf(Looper.getMainLooper())
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        if (looper.isIdle) {
            Thread.sleep(5)
            ShadowSystemClock.advanceBy(Duration.ofMillis(16))
        } else {
            looper.runOneTask()
        }
    }
}
