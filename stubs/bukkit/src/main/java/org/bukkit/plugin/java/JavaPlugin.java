// Stand-in for the Bukkit 1.9 API (stubs/bukkit): no Bukkit server can be had here.
// Description, data folder and config already work in the plug-in's constructor, as on a real server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_9_R1.CraftServer;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private final CraftServer server = (CraftServer) Bukkit.getServer();
	private final PluginDescriptionFile description = server.loadingDescription;
	private final ClassLoader resources = server.loadingResources;
	private final File dataFolder = new File(server.folder, "plugins" + File.separator + description.getName());
	private final File configFile = new File(dataFolder, "config.yml");
	private FileConfiguration newConfig;
	private boolean enabled;

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	@Override
	public final Server getServer() {
		return server;
	}

	@Override
	public final PluginDescriptionFile getDescription() {
		return description;
	}

	public final File getDataFolder() {
		return dataFolder;
	}

	@Override
	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	@Override
	public FileConfiguration getConfig() {
		if (newConfig == null) {
			reloadConfig();
		}
		return newConfig;
	}

	// The bundled config.yml, where there is one, gives the defaults.
	@Override
	public void reloadConfig() {
		newConfig = YamlConfiguration.loadConfiguration(configFile);
		try (InputStream bundled = resources.getResourceAsStream("config.yml")) {
			if (bundled != null) {
				newConfig.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(bundled, StandardCharsets.UTF_8)));
			}
		} catch (IOException e) {
			System.err.println("Could not read the bundled config.yml: " + e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			System.err.println("Could not save config to " + configFile + ": " + e);
		}
	}

	public void saveDefaultConfig() {
		if (!configFile.exists()) {
			try (InputStream bundled = resources.getResourceAsStream("config.yml")) {
				dataFolder.mkdirs();
				Files.copy(bundled, configFile.toPath());
			} catch (IOException e) {
				System.err.println("Could not save config.yml to " + configFile + ": " + e);
			}
		}
	}

	/**
	 * This returns the first loaded plug-in that is an instance of clazz, so a plug-in of a
	 * subclass can also match. Bukkit instead takes the plug-in owned by the class loader that
	 * loaded clazz, and throws if that loader does not belong to a plug-in.
	 */
	public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
		for (Plugin plugin : Bukkit.getServer().getPluginManager().getPlugins()) {
			if (clazz.isInstance(plugin)) {
				return clazz.cast(plugin);
			}
		}
		throw new IllegalArgumentException(clazz + " is not a loaded plug-in");
	}
}
