/*
 * Subscribers live per bus instance, while the handler lookup cache and the worker pool are static
 * and shared by every bus. Each post walks the subscribers and their cached handler methods, keeps
 * those whose parameter type accepts the event, and runs each one according to its name. Handler
 * exceptions are printed and swallowed, so one failing handler never stops delivery to the rest.
 */
package com.jh.eventControler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.os.Handler;
import android.os.Looper;

/**
 * The platform's event bus. A subscriber's handlers are its public one-argument methods, found by
 * name; a handler takes an event when the event is an instance of its parameter type:
 * onEvent runs on the poster's thread, onEventMainThread on the main thread (at once when posted
 * from it), onEventAsync on a worker thread. postEventPro offers the event to every
 * onEventPostPro handler, which answers whether it took it; postSync collects the answers of the
 * onEventSync handlers.
 */
public class EventControler {
	private static final String ON_EVENT = "onEvent";
	private static final String MAIN_THREAD = "onEventMainThread";
	private static final String ASYNC = "onEventAsync";
	private static final String POST_PRO = "onEventPostPro";
	private static final String SYNC = "onEventSync";
	/**
	 * The method names scanned on a subscriber's class. Any public one-parameter method with one
	 * of these names is treated as a handler.
	 */
	private static final String[] NAMES = { ON_EVENT, MAIN_THREAD, ASYNC, POST_PRO, SYNC };
	private static EventControler defaultControler;
	/**
	 * Keyed by subscriber class and filled on first use, so each class is scanned once for all
	 * buses.
	 */
	private static final Map<Class<?>, List<Method>> handlerCache = new ConcurrentHashMap<Class<?>, List<Method>>();
	/**
	 * The threads are daemons, so pending async handlers do not keep the process alive.
	 */
	private static final ExecutorService asyncPool = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "EventControler");
			t.setDaemon(true);
			return t;
		}
	});
	/**
	 * A post iterates over a snapshot, so a handler may register or unregister during delivery;
	 * the change applies from the next post.
	 */
	private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();

	public static class Builder {
		public EventControler build() {
			return new EventControler();
		}
	}

	/**
	 * Created lazily under the class lock, so all callers share one instance.
	 */
	public static synchronized EventControler getDefault() {
		if (defaultControler == null) {
			defaultControler = new EventControler();
		}
		return defaultControler;
	}

	/** For a bus of one's own, apart from getDefault(). */
	public static Builder builder() {
		return new Builder();
	}

	/** A subscriber registered twice still gets each event once. */
	public synchronized void register(Object subscriber) {
		// Duplicates are checked by identity, not equals.
		for (Object s : subscribers) {
			if (s == subscriber) {
				return;
			}
		}
		subscribers.add(subscriber);
	}

	public synchronized void unregister(Object subscriber) {
		for (Object s : subscribers) {
			if (s == subscriber) {
				subscribers.remove(s);
			}
		}
	}

	public void post(final Object event) {
		// Checked once per post. Main-thread handlers run inline only when the poster is itself on
		// the main looper.
		boolean onMain = Looper.myLooper() == Looper.getMainLooper();
		for (final Object subscriber : subscribers) {
			for (final Method m : handlers(subscriber.getClass())) {
				// A handler taking Object matches every event. A null event matches no handler,
				// because isInstance is false for null.
				if (!m.getParameterTypes()[0].isInstance(event)) {
					continue;
				}
				String name = m.getName();
				Runnable call = new Runnable() {
					@Override
					public void run() {
						invoke(subscriber, m, event);
					}
				};
				// onEventPostPro and onEventSync methods also pass the type check but match no
				// branch, so post never calls them.
				if (ON_EVENT.equals(name) || (MAIN_THREAD.equals(name) && onMain)) {
					call.run();
				} else if (MAIN_THREAD.equals(name)) {
					new Handler(Looper.getMainLooper()).post(call);
				} else if (ASYNC.equals(name)) {
					asyncPool.execute(call);
				}
			}
		}
	}

	/** True when at least one onEventPostPro handler took the event (returned true). */
	public boolean postEventPro(Object event) {
		boolean taken = false;
		for (Object subscriber : subscribers) {
			for (Method m : handlers(subscriber.getClass())) {
				// Every matching handler is called, even after one has returned true. A handler
				// that throws counts as false.
				if (POST_PRO.equals(m.getName()) && m.getParameterTypes()[0].isInstance(event)
						&& Boolean.TRUE.equals(invoke(subscriber, m, event))) {
					taken = true;
				}
			}
		}
		return taken;
	}

	/** The non-null answers of the onEventSync handlers, asked on the poster's thread. */
	public List<Object> postSync(Object event) {
		List<Object> answers = new ArrayList<Object>();
		for (Object subscriber : subscribers) {
			for (Method m : handlers(subscriber.getClass())) {
				if (SYNC.equals(m.getName()) && m.getParameterTypes()[0].isInstance(event)) {
					Object answer = invoke(subscriber, m, event);
					// Void handlers and handlers that throw yield null and are left out.
					if (answer != null) {
						answers.add(answer);
					}
				}
			}
		}
		return answers;
	}

	/** True when some subscriber has a handler for events of this type. */
	public boolean isHasEvent(Class<?> eventType) {
		for (Object subscriber : subscribers) {
			for (Method m : handlers(subscriber.getClass())) {
				// Handler names are ignored here, and a handler for a supertype counts. Example: a
				// subscriber with onEvent(Object) makes this true for any type.
				if (m.getParameterTypes()[0].isAssignableFrom(eventType)) {
					return true;
				}
			}
		}
		return false;
	}

	private static List<Method> handlers(Class<?> type) {
		List<Method> found = handlerCache.get(type);
		if (found == null) {
			found = new ArrayList<Method>();
			for (Method m : type.getMethods()) {
				for (String name : NAMES) {
					if (name.equals(m.getName()) && m.getParameterTypes().length == 1) {
						// Lets invoke reach public methods declared in non-public classes.
						m.setAccessible(true);
						found.add(m);
					}
				}
			}
			handlerCache.put(type, found);
		}
		return found;
	}

	private static Object invoke(Object subscriber, Method m, Object event) {
		try {
			return m.invoke(subscriber, event);
		} catch (InvocationTargetException e) {
			e.getCause().printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}
}
