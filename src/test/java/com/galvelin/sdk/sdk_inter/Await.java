package com.galvelin.sdk.sdk_inter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the server stand-in's answer has arrived; asks done once a round. */
public final class Await {

    private Await() {
    }

    public static void until(BooleanSupplier done) {
        // 400 rounds with 25 ms sleeps is about 10 seconds before the test fails.
        for (int i = 0; i < 400; i++) {
            // Runs the tasks posted to the main looper, so answers handed back through it reach
            // the listeners before done is asked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        assertTrue("no answer in time", false);
    }
}
