// Stand-in for the Bukkit API
package org.bukkit;

import org.bukkit.block.Block;

/**
 * Lacks Bukkit's equals and hashCode, so equal positions compare unequal here.
 */
public class Location implements Cloneable {
	private World world;
	private double x, y, z;
	private float yaw, pitch;

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() { return world; }

	public double getX() { return x; }

	public double getY() { return y; }

	public double getZ() { return z; }

	public void setY(double y) { this.y = y; }

	public int getBlockX() { return (int) Math.floor(x); }

	public int getBlockY() { return (int) Math.floor(y); }

	public int getBlockZ() { return (int) Math.floor(z); }

	public float getYaw() { return yaw; }

	public float getPitch() { return pitch; }

	public Block getBlock() { return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ()); }

	public Location clone() {
		try {
			return (Location) super.clone();
		} catch(CloneNotSupportedException e) {
			throw new Error(e);
		}
	}
}
