package com.coding.www;

import android.os.Looper;

import com.gezitech.config.Conf;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the back-end stand-in, started in-process on a free port with stubs/data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

	protected BackendServer server;

	protected void startServer(String adSwitch) throws IOException {
		// Port 0 lets the system pick a free port. HOST is then set to the address actually bound.
		server = new BackendServer(0, adSwitch, "stubs/data");
		Conf.HOST = server.address();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** Runs the main looper, and its clock, until the condition holds, for at most about thirty seconds. */
	protected static void until(BooleanSupplier condition) throws InterruptedException {
		// 1500 rounds of 20 ms is about thirty seconds. The real sleep lets HTTP threads reply,
		// and idleFor runs their queued callbacks.
		for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			idleFor(20);
		}
		// Checked once more so that a timeout fails the test.
		assertTrue(condition.getAsBoolean());
	}

	/** Moves the main looper's clock on. */
	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
