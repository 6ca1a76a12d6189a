/* Stand-in for the Bukkit API: the registered event handlers, called by priority. */
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class HandlerList {
	private record Handler(EventPriority priority, Listener listener, Method method, JavaPlugin plugin) {
	}

	private static final List<Handler> handlers = new ArrayList<Handler>();

	public static void register(Listener listener, JavaPlugin plugin) {
		// Only public methods are scanned here; Bukkit also registers the listener's non-public
		// handlers, and it skips cancelled events for ignoreCancelled ones.
		for (Method method : listener.getClass().getMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation != null && method.getParameterCount() == 1) {
				handlers.add(new Handler(annotation.priority(), listener, method, plugin));
			}
		}
	}

	public static void unregisterAll(JavaPlugin plugin) {
		handlers.removeIf(h -> h.plugin() == plugin);
	}

	/** Handlers of exactly this event class, lowest priority first, in registration order. */
	public static void call(Event event) {
		List<Handler> called = handlers.stream().filter(h -> h.method().getParameterTypes()[0] == event.getClass())
				.sorted(Comparator.comparing(Handler::priority)).toList();
		for (Handler h : called) {
			try {
				h.method().invoke(h.listener(), event);
			} catch (InvocationTargetException e) {
				System.err.println("Could not pass event " + event.getClass().getSimpleName() + " to " + h.listener().getClass().getSimpleName());
				e.getCause().printStackTrace();
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
