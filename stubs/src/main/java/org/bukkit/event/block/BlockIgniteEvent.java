/* Stand-in for the Bukkit API: a player's block ignite. */
package org.bukkit.event.block;

import org.bukkit.entity.Player;

public class BlockIgniteEvent extends BlockEvent {
	public BlockIgniteEvent(Player player) {
		super(player);
	}
}
