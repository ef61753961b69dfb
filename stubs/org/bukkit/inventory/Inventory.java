// Stand-in for the Bukkit API: only what the plug-in and the stand-in server call.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
	// What did not fit, by its index among the items
	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	void clear();
}
