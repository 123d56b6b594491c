/*
 * Handles /referaccept <code>, sent by the player who was referred. It finds the code's owner in
 * the pending map and enforces the same rules as /refer. When the owner is online, it runs the
 * configured console commands, writes the link in data.yml on both sides, and saves. The pending
 * code is removed after a success, and also when the owner is offline. A refusal under the rules
 * leaves the code active.
 */
package com.gardanex.masterdoctor.refer.command;

import com.gardanex.masterdoctor.refer.FriendReferral;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AcceptCommand implements CommandExecutor
{

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if (!(sender instanceof Player))
		{
			sender.sendMessage(FriendReferral.formatMessage(FriendReferral.getConfiguration().getString("messages.must-be-player")));
		}
		else if (args.length == 1)	// /referaccept <code>
		{
			if (FriendReferral.isActiveCode(args[0]))
			{
				// The map value is the owner's UUID string from startRequest; player is null when
				// the owner is offline.
				UUID playerUUID = UUID.fromString(FriendReferral.lookupCode(args[0]));
				Player player = Bukkit.getServer().getPlayer(playerUUID);
				// The sender was checked to be a player above.
				Player target = (Player) sender;
				boolean targetReferred = FriendReferral.getData().contains("players." + target.getUniqueId().toString() + ".REFERRER");
				List<String> referredByTarget = FriendReferral.getData().getStringList("players." + target.getUniqueId().toString() + ".REFERRED");
				// Checks whether the accepting player has already referred the code's owner.
				boolean playerReferredByTarget = referredByTarget.contains(playerUUID.toString());
				// A player may hold only one referrer, two players may not refer each other in both
				// directions, and nobody may accept their own code.
				if (!(targetReferred || playerReferredByTarget || target == player))
				{
					// When the owner is offline, player is null and the online list never contains
					// it, so the else branch runs.
					if (Bukkit.getServer().getOnlinePlayers().contains(player))
					{
						player.sendMessage(FriendReferral.formatMessage(FriendReferral.getConfiguration().getString("messages.request-accepted-by-you")));
						target.sendMessage(FriendReferral.formatMessage(FriendReferral.getConfiguration().getString("messages.request-was-accepted")));
						// Each command runs as the console, in list order: "give %target% diamond
						// 1" accepted by Steve becomes "give Steve diamond 1".
						List<String> commands = FriendReferral.getConfiguration().getStringList("commands.refer");
						for (String command : commands)
						{
							command = command.replace("%player%", player.getName());
							command = command.replace("%target%", target.getName());
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
						}
						// The accepter stores a single REFERRER, while the owner's REFERRED list
						// grows by one UUID per accepted referral; both are written before the
						// single save.
						FriendReferral.getData().set("players." + target.getUniqueId().toString() + ".REFERRER", player.getUniqueId().toString());
						List<String> referredList = FriendReferral.getData().getStringList("players." + player.getUniqueId().toString() + ".REFERRED");
						referredList.add(target.getUniqueId().toString());
						FriendReferral.getData().set("players." + player.getUniqueId().toString() + ".REFERRED", referredList);
						FriendReferral.saveData();
						// Removing the code prevents a second acceptance; the owner has to run
						// /refer again to reopen it.
						FriendReferral.cancelRequest(args[0]);
					}
					else
					{
						sender.sendMessage(FriendReferral.formatMessage(FriendReferral.getConfiguration().getString("messages.other-player-online")));
						// The request also ends when the owner is offline.
						FriendReferral.cancelRequest(args[0]);
					}
				}
				else
				{
					// The code is kept in this branch, so it stays open for someone else to
					// accept.
					if (targetReferred)
					{
						// The owner is told only if they are online.
						if (player != null)
						{
							player.sendMessage(FriendReferral.formatMessage(FriendReferral.getConfiguration().getString("messages.player-already-referred")));
						}
						target.sendMessage(FriendReferral.formatMessage(FriendReferral.getConfiguration().getString("messages.referral-denied")));
					}
					else if (playerReferredByTarget)
					{
						if (player != null)
						{
							player.sendMessage(FriendReferral.formatMessage(FriendReferral.getConfiguration().getString("messages.player-already-referred-you")));
						}
						target.sendMessage(FriendReferral.formatMessage(FriendReferral.getConfiguration().getString("messages.you-have-already-referred")));
					}
					else
					{
						target.sendMessage(FriendReferral.formatMessage(FriendReferral.getConfiguration().getString("messages.cant-refer-self")));
					}
				}
			}
			else
			{
				sender.sendMessage(FriendReferral.formatMessage(FriendReferral.getConfiguration().getString("messages.request-not-sent")));
			}
		}
		else
		{
			sender.sendMessage(FriendReferral.formatMessage(FriendReferral.getConfiguration().getString("messages.referaccept-invalid-syntax")));
		}
		// Only a wrong number of arguments also shows the command's usage text.
		return args.length == 1;
	}

}
