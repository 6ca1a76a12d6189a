/* Stand-in for the Bukkit API: the state of a sign block. */
package org.bukkit.block;

public class Sign extends BlockState {
}
