/*
 * Polls a condition while letting main-looper work run, and fails after about ten seconds.
 */
package com.dorrivio.tracker;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Waits for work on the app's background threads (IntentService, AsyncTask, OkHttp), idling the
 * main looper meanwhile so that results posted to it run.
 */
public class Wait {
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling the main looper before each check lets callbacks posted by background threads
            // run before the condition is read.
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that turns true just at
            // the deadline still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // A short sleep gives the background threads time to run between polls.
            Thread.sleep(20);
        }
    }
}
