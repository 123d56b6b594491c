// Stand-in for the BungeeCord proxy (stubs/bungee): net.md-5:bungeecord-proxy can't be had here.
// The real API's PluginManager loads and enables the jars in plugins/ and calls the real events;
// players and backend servers are only names, and what a player receives is printed as "[NAME] text".
package net.md_5.bungee;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class BungeeCord extends ProxyServer {
	private final File folder;
	private final PrintStream out;
	private final Logger logger = Logger.getLogger("BungeeCord");
	private final Map<String, ProxiedPlayer> players = new LinkedHashMap<>();
	private final PluginManager pluginManager;

	public BungeeCord(File folder, PrintStream out) throws ReflectiveOperationException {
		this.folder = folder;
		this.out = out;
		// The API sets its instance only once; each stand-in proxy takes it over.
		Field instance = ProxyServer.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, this);
		pluginManager = new PluginManager(this);
		pluginManager.detectPlugins(getPluginsFolder());
		pluginManager.loadPlugins();
		pluginManager.enablePlugins();
	}

	// Console lines come from standard input until "stop" or its end.
	public static void main(String[] args) throws Exception {
		BungeeCord proxy = new BungeeCord(new File("."), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		boolean echo = System.console() == null;
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			if (echo) {
				System.out.println("> " + line);
			}
			if (!line.isBlank()) {
				proxy.console(line);
			}
		}
		proxy.stop();
	}

	public void console(String line) {
		String[] args = line.trim().split(" +");
		ProxiedPlayer player = args.length > 1 ? players.get(args[1]) : null;
		if (player == null && (args[0].equals("connect") || args[0].equals("quit"))) {
			out.println((args.length > 1 ? args[1] : "Nobody") + " is not online");
			return;
		}
		try {
			switch (args[0]) {
			case "join" -> {
				players.put(args[1], player = standIn(ProxiedPlayer.class, args[1], null));
				pluginManager.callEvent(new PostLoginEvent(player, null, (result, error) -> {
				}));
			}
			// The ServerConnectedEvent fires with no handshake or backend connection behind it.
			// Its server and server info answer only getName, getInfo and toString, unlike
			// BungeeCord's, which follow a real connection.
			case "connect" -> pluginManager.callEvent(new ServerConnectedEvent(player, standIn(Server.class, args[2], standIn(ServerInfo.class, args[2], null))));
			case "quit" -> {
				pluginManager.callEvent(new PlayerDisconnectEvent(player));
				players.remove(args[1]);
			}
			default -> out.println("Unknown command: " + line);
			}
		} catch (RuntimeException e) {
			out.println("Cannot run \"" + line + "\": " + e);
		}
	}

	// A player, backend server or server info known by its name alone; a player prints what it receives.
	private <T> T standIn(Class<T> type, String name, Object info) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (self, method, args) -> switch (method.getName()) {
		case "getName", "toString" -> name;
		case "getInfo" -> info;
		case "hashCode" -> System.identityHashCode(self);
		case "equals" -> self == args[0];
		case "sendMessage" -> {
			Object message = args[args.length - 1];
			BaseComponent[] components = message instanceof BaseComponent component ? new BaseComponent[] { component } : (BaseComponent[]) message;
			out.println("[" + name + "] " + BaseComponent.toLegacyText(components));
			yield null;
		}
		// Any other call on these players, servers or server infos, such as getUniqueId or
		// connect, throws UnsupportedOperationException here, where BungeeCord's own objects
		// answer it.
		default -> throw new UnsupportedOperationException(method.getName());
		}));
	}

	/**
	 * Only each plug-in's onDisable runs here, whereas BungeeCord's stop also disconnects the
	 * players, cancels the plug-ins' scheduled tasks and shuts the proxy down.
	 */
	@Override
	public void stop() {
		for (Plugin plugin : pluginManager.getPlugins()) {
			plugin.onDisable();
		}
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	/**
	 * These are the live values of the players map, so the collection grows on join and shrinks on
	 * quit while a plug-in holds it, unlike BungeeCord, which returns an unmodifiable copy.
	 */
	@Override
	public Collection<ProxiedPlayer> getPlayers() {
		return players.values();
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public File getPluginsFolder() {
		return new File(folder, "plugins");
	}

	@Override
	public String getName() {
		return "BungeeCord stand-in";
	}

	@Override
	public String getVersion() {
		return "stand-in";
	}

	// Nothing in the plug-ins calls the members below.
	private static <T> T unsupported() {
		throw new UnsupportedOperationException("not in the stand-in proxy");
	}

	@Override
	public String getTranslation(String name, Object... args) {
		return unsupported();
	}

	@Override
	public ProxiedPlayer getPlayer(String name) {
		return unsupported();
	}

	@Override
	public ProxiedPlayer getPlayer(UUID uuid) {
		return unsupported();
	}

	@Override
	public Map<String, ServerInfo> getServers() {
		return unsupported();
	}

	@Override
	public ServerInfo getServerInfo(String name) {
		return unsupported();
	}

	@Override
	public ConfigurationAdapter getConfigurationAdapter() {
		return unsupported();
	}

	@Override
	public void setConfigurationAdapter(ConfigurationAdapter adapter) {
		unsupported();
	}

	@Override
	public ReconnectHandler getReconnectHandler() {
		return unsupported();
	}

	@Override
	public void setReconnectHandler(ReconnectHandler handler) {
		unsupported();
	}

	@Override
	public void stop(String reason) {
		unsupported();
	}

	@Override
	public void registerChannel(String channel) {
		unsupported();
	}

	@Override
	public void unregisterChannel(String channel) {
		unsupported();
	}

	@Override
	public Collection<String> getChannels() {
		return unsupported();
	}

	@Override
	public String getGameVersion() {
		return unsupported();
	}

	@Override
	public int getProtocolVersion() {
		return unsupported();
	}

	@Override
	public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
		return unsupported();
	}

	@Override
	public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
		return unsupported();
	}

	@Override
	public CommandSender getConsole() {
		return unsupported();
	}

	@Override
	public TaskScheduler getScheduler() {
		return unsupported();
	}

	@Override
	public int getOnlineCount() {
		return unsupported();
	}

	@Override
	public void broadcast(String message) {
		unsupported();
	}

	@Override
	public void broadcast(BaseComponent... message) {
		unsupported();
	}

	@Override
	public void broadcast(BaseComponent message) {
		unsupported();
	}

	@Override
	public Collection<String> getDisabledCommands() {
		return unsupported();
	}

	@Override
	public ProxyConfig getConfig() {
		return unsupported();
	}

	@Override
	public Collection<ProxiedPlayer> matchPlayer(String name) {
		return unsupported();
	}

	@Override
	public Title createTitle() {
		return unsupported();
	}

	@Override
	public Unsafe unsafe() {
		return unsupported();
	}
}
