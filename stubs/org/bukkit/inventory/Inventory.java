// Stand-in for the Bukkit API
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
	// What did not fit, by its index among the items
	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	void clear();
}
