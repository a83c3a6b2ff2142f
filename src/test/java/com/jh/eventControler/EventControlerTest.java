/*
 * Pins EventControler's dispatch rules on a private bus. Handler methods are chosen by name and by
 * parameter type. onEvent runs on the posting thread, onEventMainThread runs via the main looper,
 * and onEventAsync runs on another thread. A supertype parameter also matches, so a String or a
 * StringBuilder reaches the CharSequence handler. The other tests check how postEventPro, postSync
 * and isHasEvent gather handler results.
 */
package com.jh.eventControler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Dispatch by handler name and event type on a bus of its own. */
@RunWith(RobolectricTestRunner.class)
public class EventControlerTest {
	/**
	 * A fresh bus per test instance keeps these subscribers off the default bus that app
	 * components use.
	 */
	private final EventControler bus = EventControler.builder().build();

	public static class Threads {
		final Map<String, Thread> seen = new ConcurrentHashMap<String, Thread>();

		public void onEvent(String e) {
			seen.put("onEvent", Thread.currentThread());
		}

		public void onEventMainThread(CharSequence e) {
			seen.put("main", Thread.currentThread());
		}

		public void onEventAsync(String e) {
			seen.put("async", Thread.currentThread());
		}

		public void onEvent(Integer e) {
			seen.put("integer", Thread.currentThread());
		}
	}

	public static class Taker {
		final boolean takes;
		int offered;

		Taker(boolean takes) {
			this.takes = takes;
		}

		public boolean onEventPostPro(String e) {
			offered++;
			return takes;
		}

		public String onEventSync(String e) {
			return takes ? e + "!" : null;
		}
	}

	@Test
	public void eachHandlerRunsOnItsThread() throws Exception {
		final Threads s = new Threads();
		bus.register(s);
		// A second registration of the same object must not break dispatch. The map keeps one
		// thread per key, so it cannot show a doubled call.
		bus.register(s);
		Thread poster = new Thread() {
			@Override
			public void run() {
				bus.post("hello");
			}
		};
		poster.start();
		poster.join();
		// onEvent(String) ran on the poster's own thread, and onEvent(Integer) was not picked for
		// a String.
		assertEquals(poster, s.seen.get("onEvent"));
		assertFalse(s.seen.containsKey("main"));
		assertFalse(s.seen.containsKey("integer"));
		for (int i = 0; i < 100 && !s.seen.containsKey("async"); i++) {
			Thread.sleep(20);
		}
		Thread async = s.seen.get("async");
		assertTrue(async != poster && async != Thread.currentThread());
		ShadowLooper.idleMainLooper();
		// The main-thread handler ran only after the looper was idled, on the test thread, which
		// is Robolectric's main thread.
		assertEquals(Thread.currentThread(), s.seen.get("main"));

		s.seen.clear();
		bus.post(new StringBuilder("from main"));
		// Posted from the main thread, the CharSequence handler runs at once without idling. No
		// String or Integer handler accepts a StringBuilder, so it is the only entry.
		assertEquals(Thread.currentThread(), s.seen.get("main"));
		assertEquals(1, s.seen.size());

		bus.unregister(s);
		s.seen.clear();
		bus.post("gone");
		assertTrue(s.seen.isEmpty());
	}

	@Test
	public void postEventProOffersTheEventToEveryHandlerAndSaysWhetherOneTookIt() {
		Taker no = new Taker(false), yes = new Taker(true);
		bus.register(no);
		assertFalse(bus.postEventPro("click"));
		bus.register(yes);
		assertTrue(bus.postEventPro("click"));
		// no was offered the event in both posts and yes only in the second, so no is still
		// offered the event in the post that yes takes.
		assertEquals(2, no.offered);
		assertEquals(1, yes.offered);
		// With no handler for Integer, the result is false.
		assertFalse(bus.postEventPro(Integer.valueOf(1)));
	}

	@Test
	public void postSyncCollectsTheAnswers() {
		bus.register(new Taker(false));
		bus.register(new Taker(true));
		List<Object> answers = bus.postSync("query");
		// The null answer from the refusing Taker is left out, so only "query!" remains.
		assertEquals(Arrays.<Object> asList("query!"), answers);
	}

	@Test
	public void isHasEventAsksTheSubscribersOfThisBusOnly() {
		assertFalse(bus.isHasEvent(String.class));
		bus.register(new Taker(true));
		assertTrue(bus.isHasEvent(String.class));
		assertFalse(bus.isHasEvent(Integer.class));
		// The default bus knows nothing of subscribers registered on this private one.
		assertFalse(EventControler.getDefault().isHasEvent(Taker.class));
	}
}
