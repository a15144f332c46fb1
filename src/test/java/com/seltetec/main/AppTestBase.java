package com.seltetec.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.net.Uri;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Base of the app's tests: the backend stand-in runs once in this JVM on the port that the app's
 * server_url setting names, and {@link #waitFor} idles the main looper while background requests finish.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static so one server serves every test class in this JVM; the clicks and events it records
     * build up across tests, so tests compare against counts taken beforehand.
     */
    protected static BackendServer server;

    @Before
    public void startBackend() {
        if (server == null) {
            String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
            // The port comes from server_url, so the app's requests reach this server without
            // changing any setting.
            server = BackendServer.start(Uri.parse(url).getPort());
        }
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idles before each check so that callbacks which background threads posted to the
            // main looper have run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that becomes true on the last pass still
            // passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                // The short sleep gives background request threads time to progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
