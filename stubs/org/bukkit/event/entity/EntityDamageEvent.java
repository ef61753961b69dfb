// Stand-in for the Bukkit API
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityDamageEvent extends EntityEvent implements Cancellable {
	private boolean cancelled;

	/**
	 * Carries no cause or damage amount, unlike Bukkit's event.
	 */
	public EntityDamageEvent(Entity entity) { super(entity); }

	public boolean isCancelled() { return cancelled; }

	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
