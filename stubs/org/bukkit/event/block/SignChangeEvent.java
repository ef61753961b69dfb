// Stand-in for the Bukkit API
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

// Fired before a written sign takes its lines, which listeners may change
public class SignChangeEvent extends Event {
	private final Player player;
	private final String[] lines;

	public SignChangeEvent(Player player, String[] lines) {
		this.player = player;
		this.lines = lines;
	}

	public Player getPlayer() { return player; }

	public String getLine(int index) { return lines[index]; }

	public void setLine(int index, String line) { lines[index] = line; }
}
