// Stand-in for the Bukkit API
package org.bukkit;

public enum Material {
	AIR, STONE, GOLD_BLOCK, STAINED_CLAY, SIGN_POST, WALL_SIGN, DIAMOND, ARROW;

	// By exact name; null for none
	public static Material getMaterial(String name) {
		for(Material material : values()) {
			if(material.name().equals(name)) return material;
		}
		return null;
	}

	// Forgiving of case and spaces
	public static Material matchMaterial(String name) {
		return getMaterial(name.toUpperCase().replaceAll("\\s+", "_").replaceAll("\\W", ""));
	}
}
