/*
 * Helpers the shop tests share. They start the local server and reset its data before each test,
 * and log a user in. They also poll a condition while running the main looper, so replies posted
 * back from background work get delivered.
 */
package com.jh.qgp;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.jh.common.login.ILoginService;
import com.jh.stub.ShopBackend;
import com.jh.stub.StubServer;

/** Shared steps of the shop tests: the stand-in server with fresh data, waiting for replies, login. */
public class ShopTestSupport {

	public static void startServer() throws Exception {
		// Called before every test; reset returns the backend data to its first state so tests do
		// not see each other's changes.
		StubServer.start();
		ShopBackend.reset();
	}

	/** Runs the main looper until done holds, at most 10 s. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 200 rounds of 50 ms make the 10 s limit. The condition is checked before each sleep, so
		// one that is already true returns at once.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// Checking once more after the loop makes a timeout fail the test rather than pass
		// silently.
		assertTrue(done.getAsBoolean());
	}

	public static void waitForToast(String text) throws InterruptedException {
		// Compares against the latest toast only, so an earlier toast with the same text could
		// already satisfy it.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static void login(String userId) {
		ILoginService.getIntance().login(RuntimeEnvironment.getApplication(), userId);
	}
}
