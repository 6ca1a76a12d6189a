/* Stand-in for the Bukkit API: a click on a slot of the open menu. */
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final Player player;
	private final int slot;
	private final ItemStack current;
	private final ItemStack cursor;

	public InventoryClickEvent(Player player, int slot, ItemStack current, ItemStack cursor) {
		this.player = player;
		this.slot = slot;
		this.current = current;
		this.cursor = cursor;
	}

	public Player getWhoClicked() { return player; }
	public int getSlot() { return slot; }
	/** The host's menus are a single inventory, so the raw slot is the slot. */
	public int getRawSlot() { return slot; }
	public ItemStack getCurrentItem() { return current; }
	public ItemStack getCursor() { return cursor; }
}
