// Stand-in for the Bukkit 1.9 API (stubs/bukkit): no Bukkit server can be had here.
// plugin.yml read as a plain map, so that command names may hold dots.
package org.bukkit.plugin;

import java.util.List;
import java.util.Map;

public final class PluginDescriptionFile {
	private final Map<?, ?> map;

	public PluginDescriptionFile(Map<?, ?> map) {
		this.map = map;
	}

	public String getName() {
		return (String) map.get("name");
	}

	public String getVersion() {
		return String.valueOf(map.get("version"));
	}

	public String getMain() {
		return (String) map.get("main");
	}

	public List<?> getDepend() {
		return map.get("depend") instanceof List<?> depend ? depend : List.of();
	}

	public Map<?, ?> getCommands() {
		return map.get("commands") instanceof Map<?, ?> commands ? commands : Map.of();
	}
}
