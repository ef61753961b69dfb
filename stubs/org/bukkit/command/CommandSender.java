// Stand-in for the Bukkit API: only what the plug-in and the stand-in server call.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String name);

	boolean isOp();
}
