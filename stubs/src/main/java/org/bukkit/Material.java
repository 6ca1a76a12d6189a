/* Stand-in for the Bukkit API: the item materials this plug-in and its shipped messages name. */
package org.bukkit;

public enum Material {
	AIR, NAME_TAG, SKULL_ITEM, STAINED_GLASS_PANE, BREAD, APPLE, BRICK, ICE, IRON_DOOR;

	/** The material of exactly that name, or null. */
	public static Material getMaterial(String name) {
		for (Material m : values()) {
			if (m.name().equals(name)) {
				return m;
			}
		}
		return null;
	}
}
