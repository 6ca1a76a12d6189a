/* Stand-in for the Bukkit API: tasks run on the main thread when their tick comes. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private record Task(long tick, Runnable run) {
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long tick;
	private int ids;

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(new Task(tick + delay, task));
		return ++ids;
	}

	/** One tick passes: the tasks due run in the order they were scheduled. */
	public void tick() {
		tick++;
		List<Task> due = new ArrayList<Task>();
		for (Task t : tasks) {
			if (t.tick() <= tick) {
				due.add(t);
			}
		}
		tasks.removeAll(due);
		for (Task t : due) {
			t.run().run();
		}
	}
}
