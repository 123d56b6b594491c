// Stand-in for the Bukkit 1.9 API (stubs/bukkit): no Bukkit server can be had here.
package org.bukkit.plugin;

import org.bukkit.Server;
import org.bukkit.command.CommandExecutor;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin extends CommandExecutor {
	PluginDescriptionFile getDescription();

	FileConfiguration getConfig();

	void reloadConfig();

	Server getServer();

	boolean isEnabled();
}
