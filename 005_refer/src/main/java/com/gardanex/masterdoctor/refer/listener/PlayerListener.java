/*
 * On each join, a player with no stored CODE gets a new random code. The code is logged to the
 * console and saved with the player's current name under players.<uuid>. The data file is written
 * immediately.
 */
package com.gardanex.masterdoctor.refer.listener;

import com.gardanex.masterdoctor.refer.CodeGenerator;
import com.gardanex.masterdoctor.refer.FriendReferral;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerListener implements Listener
{

	@EventHandler
	public void playerJoin(PlayerJoinEvent event)
	{
		// Players who already have a code keep it, and their NAME entry is not updated by later
		// joins.
		if (!FriendReferral.getData().contains("players." + event.getPlayer().getUniqueId().toString() + ".CODE"))
		{
			Player player = event.getPlayer();
			String code = CodeGenerator.randomCode();
			Bukkit.getConsoleSender().sendMessage("[FriendReferral] A random referral code has been generated for " + event.getPlayer().getName());
			Bukkit.getConsoleSender().sendMessage("[FriendReferral] [CODE] " + event.getPlayer().getName() + ": " + code);
			FriendReferral.getData().set("players." + player.getUniqueId().toString() + ".CODE", code);
			FriendReferral.getData().set("players." + player.getUniqueId().toString() + ".NAME", player.getName());
			// The save happens right away, so the code is already on disk before any /refer can
			// register it.
			FriendReferral.saveData();
		}
	}
	
}
