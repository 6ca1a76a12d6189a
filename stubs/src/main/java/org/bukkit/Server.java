/*
 * Stand-in for the Bukkit server (not a Minecraft server): online players, the ban list, plugin
 * commands from plugin.yml, events, the scheduler and scoreboards. It prints what players see.
 */
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {
	private final List<Player> online = new ArrayList<Player>();
	private final Set<String> banned = new HashSet<String>();
	private final Map<String, PluginCommand> commands = new LinkedHashMap<String, PluginCommand>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();

	public Player[] getOnlinePlayers() {
		return online.toArray(new Player[0]);
	}

	/** The online player with this whole name, ignoring case. */
	public Player getPlayerExact(String name) {
		for (Player p : online) {
			if (p.getName().equalsIgnoreCase(name)) {
				return p;
			}
		}
		return null;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	public void addCommand(PluginCommand command) {
		// Registers the name only, not the plugin.yml aliases that Bukkit also registers.
		commands.put(command.getName().toLowerCase(), command);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public void setBanned(String name, boolean ban) {
		if (ban) {
			banned.add(name.toLowerCase());
		} else {
			banned.remove(name.toLowerCase());
		}
	}

	/** Login, then join: refused when banned or when a login handler says so. */
	public Player join(String name, boolean op, Set<String> permissions) {
		if (getPlayerExact(name) != null) {
			System.out.println(name + " is already online");
			return null;
		}
		// A banned name is refused before any login handler runs. CraftBukkit still calls the
		// login event, with a KICK_BANNED result that a handler can change.
		if (banned.contains(name.toLowerCase())) {
			System.out.println(name + " login refused: You are banned from this server!");
			return null;
		}
		Player player = new Player(this, name, op, permissions);
		PlayerLoginEvent login = new PlayerLoginEvent(player);
		pluginManager.callEvent(login);
		if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			System.out.println(name + " login refused: " + ChatColor.stripColor(login.getKickMessage()));
			return null;
		}
		online.add(player);
		System.out.println(name + " joined the game");
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void leave(Player player) {
		online.remove(player);
	}

	/** Runs a command line (without "/"); a false result sends the command's usage. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null || command.getExecutor() == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		try {
			if (!command.getExecutor().onCommand(sender, command, words[0], args) && command.getUsage() != null) {
				for (String usage : command.getUsage().replace("<command>", words[0]).split("\n")) {
					sender.sendMessage(usage);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
		}
		return true;
	}
}
