// Stand-in for the CraftBukkit 1.9 server (stubs/bukkit): no Minecraft server can be had here.
// It loads the plug-ins and takes console lines (see the README); all that a player or the console receives is printed.
package org.bukkit.craftbukkit.v1_9_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike CraftBukkit, this server runs no world and no network. It keeps players, placed blocks
 * and permission grants in maps, loads the plug-ins from the given jars or folders, and turns
 * console lines into events or commands. Everything it outputs goes to the one PrintStream.
 */
public class CraftServer implements Server {
	private static final Set<String> PLAYER_LINES = Set.of("quit", "as", "give", "hurt", "place", "open", "break", "use", "click", "status");

	public final File folder;
	public final PrintStream out;
	// What the plug-in being constructed reads in its JavaPlugin fields.
	public PluginDescriptionFile loadingDescription;
	public ClassLoader loadingResources;
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
	private final Map<String, Block> blocks = new HashMap<>();
	private final Set<String> permissions = new HashSet<>();
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		@Override
		public void sendMessage(String message) {
			out.println(message);
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}
	};

	public CraftServer(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.setServer(this);
	}

	// Arguments: the plug-in jars. Console lines come from standard input until "stop" or its end.
	public static void main(String[] args) throws Exception {
		URL[] jars = new URL[args.length];
		for (int i = 0; i < args.length; i++) {
			jars[i] = new File(args[i]).toURI().toURL();
		}
		CraftServer server = new CraftServer(new File("."), System.out);
		server.load(jars);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		boolean echo = System.console() == null;
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			if (echo) {
				System.out.println("> " + line);
			}
			if (!line.isBlank()) {
				server.console(line);
			}
		}
		server.stop();
	}

	// Loads the plug-ins at these places (jars or class folders), those that depend on another last, and enables them.
	public void load(URL... locations) throws Exception {
		record Found(PluginDescriptionFile description, ClassLoader resources) {
		}
		List<Found> found = new ArrayList<>();
		for (URL location : locations) {
			ClassLoader resources = new URLClassLoader(new URL[] { location }, null);
			try (InputStream in = resources.getResourceAsStream("plugin.yml")) {
				found.add(new Found(new PluginDescriptionFile(new Yaml().load(in)), resources));
			}
		}
		// The only reordering here puts each plug-in that has a depend entry after each one that
		// has none, and dependents keep the order given. Bukkit orders plug-ins by the full
		// dependency graph and also by softdepend.
		found.sort(Comparator.comparing(plugin -> !plugin.description().getDepend().isEmpty()));
		ClassLoader classes = new URLClassLoader(locations, getClass().getClassLoader());
		for (Found plugin : found) {
			loadingDescription = plugin.description();
			loadingResources = plugin.resources();
			Plugin loaded = (Plugin) Class.forName(loadingDescription.getMain(), true, classes).getDeclaredConstructor().newInstance();
			pluginManager.addPlugin(loaded);
			// Only the name and usage are read from each command entry. Bukkit also applies the
			// aliases, permission and permission-message entries, which are ignored here. A
			// missing usage gives "/name", as in Bukkit.
			loadingDescription.getCommands().forEach((name, settings) -> commands.put(name.toString().toLowerCase(), new PluginCommand(name.toString(), loaded,
					settings instanceof Map<?, ?> map && map.get("usage") != null ? map.get("usage").toString() : "/" + name)));
		}
		for (Plugin plugin : pluginManager.getPlugins()) {
			pluginManager.enablePlugin(plugin);
		}
	}

	public void stop() {
		Plugin[] plugins = pluginManager.getPlugins();
		for (int i = plugins.length - 1; i >= 0; i--) {
			pluginManager.disablePlugin(plugins[i]);
		}
	}

	/**
	 * Bukkit's console passes every line to dispatchCommand. Here a first word from PLAYER_LINES,
	 * or join, op or perm, drives the stub instead, and only other lines become commands.
	 */
	public void console(String line) {
		String[] args = line.trim().split(" +");
		CraftPlayer player = args.length > 1 ? players.get(args[1].toLowerCase()) : null;
		if (player == null && PLAYER_LINES.contains(args[0])) {
			out.println((args.length > 1 ? args[1] : "Nobody") + " is not online");
			return;
		}
		try {
			switch (args[0]) {
			case "join" -> {
				players.put(args[1].toLowerCase(), player = new CraftPlayer(this, args[1]));
				pluginManager.callEvent(new PlayerJoinEvent(player));
			}
			case "quit" -> players.remove(args[1].toLowerCase());
			case "op" -> permissions.add(args[1].toLowerCase() + " *");
			case "perm" -> permissions.add(args[1].toLowerCase() + " " + args[2]);
			case "as" -> dispatchCommand(player, line.trim().split(" +", 3)[2]);
			case "give" -> player.getInventory().addItem(new ItemStack(Material.valueOf(args[2]), args.length > 3 ? Integer.parseInt(args[3]) : 1));
			case "hurt" -> player.hurt();
			case "place" -> {
				Block block = new Block(Material.valueOf(args[2]), location(args, 3));
				pluginManager.callEvent(new BlockPlaceEvent(block));
				blocks.put(key(block.getLocation()), block);
			}
			case "open" -> {
				PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, blockAt(args));
				pluginManager.callEvent(event);
				reportCancelled(event.isCancelled());
			}
			case "break" -> {
				Block block = blockAt(args);
				pluginManager.callEvent(new BlockBreakEvent(block));
				blocks.remove(key(block.getLocation()));
			}
			case "use" -> pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, null));
			case "click" -> {
				InventoryClickEvent event = new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(args[2]));
				pluginManager.callEvent(event);
				reportCancelled(event.isCancelled());
			}
			case "status" -> out.println(player);
			default -> dispatchCommand(console, line.trim());
			}
		} catch (RuntimeException e) {
			out.println("Cannot run \"" + line + "\": " + e);
		}
	}

	private void reportCancelled(boolean cancelled) {
		if (cancelled) {
			out.println("(the click was cancelled)");
		}
	}

	private static Location location(String[] args, int from) {
		return new Location(Integer.parseInt(args[from]), Integer.parseInt(args[from + 1]), Integer.parseInt(args[from + 2]));
	}

	private static String key(Location location) {
		return location.getBlockX() + "," + location.getBlockY() + "," + location.getBlockZ();
	}

	private Block blockAt(String[] args) {
		Location location = location(args, 2);
		return blocks.getOrDefault(key(location), new Block(Material.AIR, location));
	}

	public boolean hasPermission(String player, String node) {
		return permissions.contains(player.toLowerCase() + " *") || permissions.contains(player.toLowerCase() + " " + node);
	}

	@Override
	public String getBukkitVersion() {
		// This is a fixed string, whereas Bukkit reads the version from the server build.
		return "1.9-R0.1-SNAPSHOT";
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return Collections.unmodifiableCollection(players.values());
	}

	// An exact name first, else the shortest name that starts with it.
	@Override
	public Player getPlayer(String name) {
		Player found = getPlayerExact(name);
		if (found != null) {
			return found;
		}
		for (Player player : players.values()) {
			if (player.getName().toLowerCase().startsWith(name.toLowerCase()) && (found == null || player.getName().length() < found.getName().length())) {
				found = player;
			}
		}
		return found;
	}

	@Override
	public Player getPlayerExact(String name) {
		return players.get(name.toLowerCase());
	}

	@Override
	public Player getPlayer(UUID id) {
		return players.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	// As on a real server, a command that throws is reported and the server goes on.
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] args = commandLine.split(" ");
		PluginCommand command = commands.get(args[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + commandLine);
			return false;
		}
		try {
			command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
		} catch (Throwable e) {
			e.printStackTrace();
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
		return true;
	}

	@Override
	public int broadcastMessage(String message) {
		players.values().forEach(player -> player.sendMessage(message));
		console.sendMessage(message);
		return players.size();
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}
}
