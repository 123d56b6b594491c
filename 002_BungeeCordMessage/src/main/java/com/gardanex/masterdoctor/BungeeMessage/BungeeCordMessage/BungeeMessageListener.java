package com.gardanex.masterdoctor.BungeeMessage.BungeeCordMessage;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

/**
 * Broadcasts proxy-wide join, quit and server-switch notices built from
 * BungeeMessage.configuration; each notice goes to every online player except the one it is about.
 */
public class BungeeMessageListener implements Listener {
	
	// PostLoginEvent Listener
	@EventHandler
	public void onPostLogin(PostLoginEvent event) {
		// The joining player is already in getPlayers() here, so the identity check below is what
		// keeps them from being told of their own join.
		for (ProxiedPlayer p : ProxyServer.getInstance().getPlayers()) {
			// If the player is not the connecting player
			if (event.getPlayer() != p) {
				// Retrieve the message from the configuration
				String msg = BungeeMessage.configuration.getString("messages.player-join").replace("{PLAYER}", event.getPlayer().getName());
				p.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&', msg)));
			}
		}
	}
	
	// PlayerDisconnectEvent Listener
	@EventHandler
	public void onPostLogout(PlayerDisconnectEvent event) {
		for (ProxiedPlayer p : ProxyServer.getInstance().getPlayers()) {
			// If the player is not the disconnecting player
			if (event.getPlayer() != p) {
				// Retrieve the message from the configuration
				String msg = BungeeMessage.configuration.getString("messages.player-quit").replace("{PLAYER}", event.getPlayer().getName());
				p.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&', msg)));
			}
		}
	}
	
	// ServerConnectedEvent Listener
	@EventHandler
	public void onPlayerConnect(ServerConnectedEvent event) {
		for (ProxiedPlayer p : ProxyServer.getInstance().getPlayers()) {
			// If the player is not the connecting player
			if (event.getPlayer() != p) {
				// Retrieve the message from the configuration
				String msg = BungeeMessage.configuration.getString("messages.player-join-server").replace("{PLAYER}", event.getPlayer().getName()).replace("{SERVER}", event.getServer().getInfo().getName());
				p.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&', msg)));
			}
		}
	}
	
}
