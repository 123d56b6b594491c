// Stand-in for the Bukkit 1.9 API (stubs/bukkit): no Bukkit server can be had here.
// Only the materials that the plug-ins' code and bundled configs name.
package org.bukkit;

public enum Material {
	AIR, CHEST, DIAMOND, EMERALD, ENDER_CHEST, GOLD_INGOT, GOLD_NUGGET, IRON_INGOT, NAME_TAG, PAPER, REDSTONE_BLOCK, STAINED_GLASS_PANE;

	public static Material getMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equals(name)) {
				return material;
			}
		}
		return null;
	}
}
