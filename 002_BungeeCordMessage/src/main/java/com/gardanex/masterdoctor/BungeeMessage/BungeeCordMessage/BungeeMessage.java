package com.gardanex.masterdoctor.BungeeMessage.BungeeCordMessage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

/**
 * The proxy plug-in: loads config.yml (copied from the bundled one on first start) into
 * configuration, which BungeeMessageListener reads, and registers that listener.
 */
public class BungeeMessage extends Plugin {
	
	public static Configuration configuration;
	
	@Override
	public void onEnable() {
		File file = new File(getDataFolder(), "config.yml");
		try {
			if (!file.exists()) {
				getDataFolder().mkdirs();
				try (InputStream in = getResourceAsStream("config.yml")) {
					Files.copy(in, file.toPath());
				}
			}
			configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
		} catch (IOException e) {
			throw new RuntimeException("Could not load " + file, e);
		}
		getProxy().getPluginManager().registerListener(this, new BungeeMessageListener());
	}
	
}
