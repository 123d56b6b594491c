/*
 * Gives each joining player a referral code stored in data.yml, lets one online player send
 * another a referral request with /refer, and records the link when the target answers with
 * /referaccept. Pending requests live only in the in-memory referRequests map, so they are lost on
 * restart. The persistent state is the data configuration: players.<uuid>.CODE and NAME are set on
 * join, REFERRER on the referred player, and a REFERRED list on the referrer. onEnable has to run
 * first, because the join and command handlers read data without null checks.
 */
package com.gardanex.masterdoctor.refer;

import com.google.common.base.Joiner;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.minecraft.server.v1_9_R1.IChatBaseComponent;
import net.minecraft.server.v1_9_R1.PacketPlayOutChat;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener
{
	//Plugin enables
	//Check for data file
	//If not found, create one
	//Load data file
	FileConfiguration data = null;
	/**
	 * Field initializers run after the JavaPlugin constructor, so getDataFolder() already returns
	 * the plugin's folder here.
	 */
	File dataFile = new File(getDataFolder(), "data.yml");
	
	//HashMap for Refer Requests
	public HashMap<String, String> referRequests = new HashMap<String, String>();

	public void onEnable() 
	{
		// loadConfiguration yields an empty configuration when the file does not exist yet, so the
		// save right after it creates data.yml on first start.
		data = YamlConfiguration.loadConfiguration(dataFile);
	
		try 
		{
			data.save(dataFile);
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		// Copies the bundled config.yml only if none exists; prefix, messages.plugin-help and
		// commands.refer are read from it.
		saveDefaultConfig();
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
	}
	
	public void onDisable()
	{
		data = null;
		dataFile = null;
	}
	
	/**
	 * Writes the whole configuration at once; every change calls this immediately, so data.yml
	 * follows each new code and each accepted referral. A failed write is only printed, and the
	 * in-memory data keeps the change.
	 */
	public void saveData()
	{
		try 
		{
			data.save(dataFile);
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	@EventHandler
	public void playerJoin(PlayerJoinEvent event)
	{
		// A code is made once per UUID; a returning player keeps the stored CODE, and NAME is not
		// refreshed on later joins.
		if (!data.contains("players." + event.getPlayer().getUniqueId().toString() + ".CODE")) 
		{
			//Generate their code and input it in the file
			Player player = event.getPlayer();
			String code = CodeGenerator.randomCode();
			Bukkit.getConsoleSender().sendMessage("[FriendReferral] A random referral code has been generated for "+ event.getPlayer().getName());
			Bukkit.getConsoleSender().sendMessage("[FriendReferral] Code is secure. BASE32 - Alphanumeric - " + code);
			
			//Write to file
			data.set("players." + player.getUniqueId().toString() + ".CODE", code);
			data.set("players." + player.getUniqueId().toString() + ".NAME", player.getName());
			saveData();
		}
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) 
	{
		// Both commands share this method; /refer with two or more arguments sends nothing and
		// ends at the final return false.
		if (cmd.getName().equalsIgnoreCase("refer")) //Plugin main command
		{
			if (args.length == 0) //Plugin Help
			{
				List<String> pluginHelp = getConfig().getStringList("messages.plugin-help");
				String message = Joiner.on("\n").join(pluginHelp);
				// Config lines are joined with real newlines, any %newline% placeholder becomes a
				// space, then & colour codes are translated.
				message = ChatColor.translateAlternateColorCodes('&', message.replace("%newline%", " "));
				sender.sendMessage(message);
			}
			else if (args.length == 1) //Refer command
			{
				if (sender instanceof Player)
				{
					Player player = (Player) sender;
					String name = args[0];
					Player target = Bukkit.getPlayerExact(name);
					// getPlayerExact gives null for an unknown or offline name, and the
					// online-list check is then false, so a null target never reaches the branches
					// below.
					if (Bukkit.getServer().getOnlinePlayers().contains(target)) //Target Player is online
					{
						if (target != player) //Target Player isn't themselves
						{
							// Blocks the request if the target already has any REFERRER, or if the
							// target's REFERRED list (empty when the path is missing) already
							// holds the sender.
							boolean targetReferred = data.contains("players." + target.getUniqueId().toString() + ".REFERRER");
							List<String> referredByTarget = data.getStringList("players." + target.getUniqueId().toString() + ".REFERRED");
							boolean playerReferredByTarget = referredByTarget.contains(player.getUniqueId().toString());
							if (!targetReferred && !playerReferredByTarget) //Target Player isn't already referred
							{
								//Sends the player a message
								player.sendMessage(formatMessage("&cYour code has been sent to " + target.getName() +" he/she will have to accept it!"));
								
								//Sends the target a clickable message that will pre-enter a command into their chat box
								
								
								//creates JSON message
								target.sendMessage(formatMessage("&c" + player.getName() +" has sent a referral request."));
								// Both {code} placeholders are replaced by the sender's CODE, so
								// the click action pre-fills /referaccept with it in the target's
								// chat box.
								String JSONMessage = "[\"\",{\"text\":\"To accept, do \",\"color\":\"red\"},{\"text\":\"/referaccept {code}\",\"color\":\"dark_red\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/referaccept {code}\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":{\"text\":\"\",\"extra\":[{\"text\":\"Click to enter the command!\"}]}}}]";
								// The component is wrapped in a chat packet and written straight
								// to the target's connection, which depends on the v1_9_R1 server
								// classes imported above.
								IChatBaseComponent comp = IChatBaseComponent.ChatSerializer.a(JSONMessage.replace("{code}", data.getString("players." + player.getUniqueId().toString() + ".CODE")));
								PacketPlayOutChat packet = new PacketPlayOutChat(comp);
								((CraftPlayer) target).getHandle().playerConnection.sendPacket(packet);
								// Example: sender code ABC and target UUID u give key "ABC:u",
								// mapped to the sender's UUID; /referaccept must be typed by that
								// target with that code to match.
								referRequests.put(referRequestKey(data.getString("players." + player.getUniqueId().toString() + ".CODE"), target.getUniqueId()), player.getUniqueId().toString());
							}
							else if (targetReferred)//Target Player is already referred
							{
								player.sendMessage(formatMessage("&cThat player has already been referred!"));
								return false;
							}
							else if (playerReferredByTarget)//Player already referred by target
							{
								player.sendMessage(formatMessage("&cThat player has already referred you!"));
								return false;
							}
						}
						else //Target Player is themselves
						{
							player.sendMessage(formatMessage("&cYou can't refer yourself!"));
							return false;
						}
					}
					else //Target Player is not online
					{
						player.sendMessage(formatMessage("&cI don't know who " + args[0] + "&c is..."));
						return false;
					}
				}
				else //They are not a player
				{
					sender.sendMessage(formatMessage("&cYou must be a player!"));
					return false;
				}
			}

		}
		
		if (cmd.getName().equalsIgnoreCase("referaccept"))
		{
			if (args.length == 1)
			{
				// The key is rebuilt from the typed code and the accepting player's UUID, so only
				// the addressed target with the right code matches; a console sender gets null and
				// falls to the "not sent you a request" reply.
				String requestKey = (sender instanceof Player) ? referRequestKey(args[0], ((Player) sender).getUniqueId()) : null;
				if (requestKey != null && referRequests.containsKey(requestKey))
				{
					//Sender = target of /refer
					//Player has to be online in order to accept!
					UUID playerUUID = UUID.fromString(referRequests.get(requestKey));
					Player player = Bukkit.getServer().getPlayer(playerUUID);
					Player target = (Player)sender;
					// getPlayer(UUID) is null once the referrer has gone offline; the stale
					// request is then dropped.
					if (player == null)//Player who referred is not online
					{
						sender.sendMessage(formatMessage("&cThe other player must be online!"));
						referRequests.remove(requestKey);
						return false;
					}
					
					// Checked again because the data may have changed between the /refer and this
					// accept.
					boolean targetReferred = data.contains("players." + target.getUniqueId().toString() + ".REFERRER");
					List<String> referredByTarget = data.getStringList("players." + target.getUniqueId().toString() + ".REFERRED");
					boolean playerReferredByTarget = referredByTarget.contains(player.getUniqueId().toString());
					if (!targetReferred && !playerReferredByTarget) //Target Player isn't already referred
					{
						if (Bukkit.getServer().getOnlinePlayers().contains(player))//Player who referred is online
						{
							target.sendMessage(formatMessage("&cYou have accepted the request!"));
							player.sendMessage(formatMessage("&cYour request has been accepted!"));	
							List<String> commands = getConfig().getStringList("commands.refer");
							for (String command : commands)
							{
								// Example: "give %target% diamond 1" accepted by Steve becomes
								// "give Steve diamond 1" and runs as the console, before the
								// referral is written.
								command = command.replace("%player%", player.getName());
								command = command.replace("%target%", target.getName());
								Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
							}
							data.set("players." + target.getUniqueId().toString() + ".REFERRER", player.getUniqueId().toString());
							
							// set replaces the whole list, so the stored list is read, appended to
							// and written back.
							List<String> referredList = data.getStringList("players." + player.getUniqueId().toString() + ".REFERRED");
							referredList.add(target.getUniqueId().toString());
							data.set("players." + player.getUniqueId().toString() + ".REFERRED", referredList);
							saveData();
							referRequests.remove(requestKey);
						}
						else//Player who referred is not online
						{
							sender.sendMessage(formatMessage("&cThe other player must be online!"));
							referRequests.remove(requestKey);
							return false;
						}
					}
					else if (targetReferred)//Target Player is already referred
					{
						player.sendMessage(formatMessage("&cThat player has already been referred!"));
						target.sendMessage(formatMessage("&cThe server declined the referral because you've already been referred!"));
						return false;
					}
					else if (playerReferredByTarget)//Player already referred by target
					{
						player.sendMessage(formatMessage("&cThat player has already referred you!"));
						target.sendMessage(formatMessage("&cYou have already referred that player!"));
						return false;
					}
				}
				else
				{
					sender.sendMessage(formatMessage("&cThat player has not sent you a request!"));
					return false;
				}
			}
			else //In case the player enters the wrong number of arguments
			{
				sender.sendMessage(formatMessage("&cIncorrect syntax: /referaccept <code>"));
			}
		}
		// Only a wrong number of arguments returns false here, so a successful request or accept
		// shows no usage.
		return args.length == 1;
	}
	
	private String referRequestKey(String code, UUID targetId)
	{
		return code + ":" + targetId.toString();
	}
	
	public String formatMessage(String message)
	{
		// The config prefix and a space go in front before translation, so & codes in both become
		// colours.
		return ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix") + " " + message);
	}
}
