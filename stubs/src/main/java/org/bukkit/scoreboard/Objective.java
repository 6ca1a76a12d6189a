/* Stand-in for the Bukkit API: a named objective of a scoreboard, with its entries' scores. */
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;

public class Objective {
	private final Scoreboard scoreboard;
	private final Map<String, Score> scores = new LinkedHashMap<String, Score>();
	private String displayName;
	private DisplaySlot slot;

	Objective(Scoreboard scoreboard, String name) {
		this.scoreboard = scoreboard;
		this.displayName = name;
	}

	public Scoreboard getScoreboard() { return scoreboard; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String name) { displayName = name; }
	public DisplaySlot getDisplaySlot() { return slot; }
	public Map<String, Score> getScores() { return scores; }

	/** Takes the slot from any other objective of the scoreboard that had it. */
	public void setDisplaySlot(DisplaySlot slot) {
		scoreboard.clearSlot(slot);
		this.slot = slot;
	}

	public Score getScore(OfflinePlayer entry) {
		return scores.computeIfAbsent(entry.getName(), k -> new Score());
	}

	void clear(DisplaySlot cleared) {
		if (slot == cleared) {
			slot = null;
		}
	}
}
