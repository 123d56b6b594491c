/*
 * Handles /refer. With no arguments it shows the help text from config; with one player name it
 * sends a referral request from the sender to that online player. It checks the same rules that
 * /referaccept enforces: no referring yourself, no target who already has a referrer, and no
 * target who has already referred the sender. Only a request that passes all of them reaches the
 * target. On success both players get messages, the sender's stored code is registered as pending,
 * and the NMS helper shows its referral message.
 */
package com.gardanex.masterdoctor.refer.command;

import com.gardanex.masterdoctor.refer.FriendReferral;
import com.google.common.base.Joiner;

import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ReferCommand implements CommandExecutor
{

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if (args.length == 0)
		{
			List<String> pluginHelp = FriendReferral.getConfiguration().getStringList("messages.plugin-help");
			String message = Joiner.on("\n").join(pluginHelp);
			// The help lines are joined with real newlines, and any %newline% placeholder is
			// replaced by a single space.
			message = ChatColor.translateAlternateColorCodes('&', message.replace("%newline%", " "));
			sender.sendMessage(message);
			// Returning false makes the server also print the command's usage after the help.
			return false;
		}
		else if (args.length == 1)
		{
			if (sender instanceof Player)
			{
				Player player = (Player) sender;
				String name = args[0];
				Player target = Bukkit.getPlayerExact(name);
				// getPlayerExact returns null when no online player has exactly that name, and the
				// online list never contains null, so this reports an unknown player.
				if (Bukkit.getServer().getOnlinePlayers().contains(target))
				{
					// Both values come from the server's online players, so they are compared as
					// object references.
					if (target != player)
					{
						boolean targetReferred = FriendReferral.getData().contains("players." + target.getUniqueId().toString() + ".REFERRER");
						List<String> referredByTarget = FriendReferral.getData().getStringList("players." + target.getUniqueId().toString() + ".REFERRED");
						// Checks whether the target has already referred the sender, which would
						// make the link go both ways.
						boolean playerReferredByTarget = referredByTarget.contains(player.getUniqueId().toString());
						if (!(targetReferred || playerReferredByTarget))
						{
							player.sendMessage(FriendReferral.formatMessage(FriendReferral.getConfiguration().getString("messages.code-sent").replace("%target%", target.getName())));
							target.sendMessage(FriendReferral.formatMessage(FriendReferral.getConfiguration().getString("messages.referral-request").replace("%player%", player.getName())));
							// Registers the sender's stored code so the target can later accept it
							// with /referaccept.
							FriendReferral.startRequest(player.getUniqueId().toString());
							FriendReferral.getInterface().showReferMessage(player, target);
						}
						else
						{
							if (targetReferred)
							{
								player.sendMessage(FriendReferral.formatMessage(FriendReferral.getConfiguration().getString("messages.player-already-referred")));
							}
							else if (playerReferredByTarget)
							{
								player.sendMessage(FriendReferral.formatMessage(FriendReferral.getConfiguration().getString("messages.player-already-referred-you")));
							}
						}
					}
					else
					{
						player.sendMessage(FriendReferral.formatMessage(FriendReferral.getConfiguration().getString("messages.cant-refer-self")));
					}
				}
				else
				{
					player.sendMessage(FriendReferral.formatMessage(FriendReferral.getConfiguration().getString("messages.unknown-player").replace("%player%", args[0])));
				}
			}
			else
			{
				sender.sendMessage(FriendReferral.formatMessage(FriendReferral.getConfiguration().getString("messages.must-be-player")));
			}
		}
		// Only a wrong number of arguments also shows the usage.
		return args.length == 1;
	}

}
