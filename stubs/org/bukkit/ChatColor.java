// Stand-in for the Bukkit API
package org.bukkit;

public enum ChatColor {
	BLUE('9'), GREEN('a'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), GOLD('6');

	private final char code;

	ChatColor(char code) { this.code = code; }

	// The section sign and the formatting code, as the client reads it
	public String toString() { return "\u00a7" + code; }

	public static String stripColor(String input) {
		return input == null ? null : input.replaceAll("(?i)\u00a7[0-9a-fk-or]", "");
	}
}
