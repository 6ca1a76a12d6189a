/*
 * Stand-in for the Bukkit API: an online player of the console host. What the player is sent or
 * made to do is printed, and actions go through the server's events as on a server.
 */
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Scoreboard;

public class Player implements CommandSender, Entity {
	private final Server server;
	private final String name;
	private final Set<String> permissions;
	private boolean op;
	private boolean online = true;
	private double health = 20;
	private Location location = new Location(0, 64, 0, 0, 0);
	private Scoreboard scoreboard;
	private Inventory openInventory;
	private int moves;

	public Player(Server server, String name, boolean op, Set<String> permissions) {
		this.server = server;
		this.name = name;
		this.op = op;
		this.permissions = permissions;
		this.scoreboard = server.getScoreboardManager().getMainScoreboard();
	}

	public String getName() { return name; }
	public Server getServer() { return server; }
	public boolean isOnline() { return online; }
	public boolean isOp() { return op; }
	public void setOp(boolean op) { this.op = op; }
	public double getHealth() { return health; }
	public Location getLocation() { return location.clone(); }
	public Scoreboard getScoreboard() { return scoreboard; }
	public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }
	public Inventory getOpenInventory() { return openInventory; }

	/** An op has every permission; others only those granted at join. */
	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + ChatColor.stripColor(message));
	}

	public void setBanned(boolean banned) {
		server.setBanned(name, banned);
	}

	public void kickPlayer(String message) {
		if (online) {
			server.getPluginManager().callEvent(new PlayerKickEvent(this));
			System.out.println(name + " was kicked: " + ChatColor.stripColor(message));
			leave();
		}
	}

	public void quit() {
		server.getPluginManager().callEvent(new PlayerQuitEvent(this));
		System.out.println(name + " left the game");
		leave();
	}

	private void leave() {
		online = false;
		openInventory = null;
		server.leave(this);
	}

	/** A line starting with "/" is a command; any other line is chat to everyone. */
	public void chat(String line) {
		if (line.startsWith("/")) {
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this);
			server.getPluginManager().callEvent(event);
			if (event.isCancelled()) {
				System.out.println(name + " command cancelled: " + line);
			} else {
				server.dispatchCommand(this, line.substring(1));
			}
		} else {
			AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, line);
			server.getPluginManager().callEvent(event);
			System.out.println(event.isCancelled() ? name + " chat cancelled: " + line : "<" + name + "> " + line);
		}
	}

	public boolean performCommand(String command) {
		return server.dispatchCommand(this, command);
	}

	public void setFoodLevel(int food) {
		System.out.println(name + " food level is now " + food);
	}

	public void setHealth(double health) {
		this.health = health;
		System.out.println(name + " health is now " + health);
	}

	public boolean teleport(Location to) {
		return move(new PlayerTeleportEvent(this, getLocation(), to.clone()));
	}

	/**
	 * Applies a move unless a handler cancelled it or, for a walk, teleported the player meanwhile,
	 * in which case the player stays where the handler put them. A teleport goes to its target
	 * after its handlers, whatever they did.
	 */
	public boolean move(PlayerMoveEvent event) {
		int move = ++moves;
		server.getPluginManager().callEvent(event);
		if (event.isCancelled() || (move != moves && !(event instanceof PlayerTeleportEvent))) {
			return false;
		}
		location = event.getTo().clone();
		return true;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		System.out.println(name + " opened menu '" + ChatColor.stripColor(inventory.getTitle()) + "' (" + inventory.getSize() + " slots)");
		for (int i = 0; i < inventory.getSize(); i++) {
			ItemStack item = inventory.getItem(i);
			if (item != null) {
				System.out.println("  slot " + i + ": " + item.getType() + " '" + ChatColor.stripColor(item.getItemMeta().getDisplayName()) + "'");
			}
		}
	}

	public void closeInventory() {
		if (openInventory != null) {
			server.getPluginManager().callEvent(new InventoryCloseEvent(this));
			openInventory = null;
			System.out.println(name + " closed the menu");
		}
	}

	public void updateInventory() {
	}
}
