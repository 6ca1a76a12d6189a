/* Stand-in for the Bukkit API: a clicked block, a sign or not. */
package org.bukkit.block;

public class Block {
	private final BlockState state;

	public Block(boolean sign) {
		state = sign ? new Sign() : new BlockState();
	}

	public BlockState getState() {
		return state;
	}
}
