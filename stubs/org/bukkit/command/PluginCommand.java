// Stand-in for the Bukkit API
package org.bukkit.command;

// A command that plugin.yml declares, handed to its executor
public final class PluginCommand extends Command {
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage) {
		super(name);
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) { this.executor = executor; }

	// An executor that returns false gets the usage from plugin.yml shown
	public boolean execute(CommandSender sender, String label, String[] args) {
		boolean handled = executor.onCommand(sender, this, label, args);
		if(!handled && usage != null) {
			for(String line : usage.replace("<command>", label).split("\n")) sender.sendMessage(line);
		}
		return handled;
	}
}
