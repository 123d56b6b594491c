/*
 * A Bukkit plugin that charges players Vault economy money to restore their health, food and fire
 * state, and lets admins change the prices in game. onEnable fills in any missing config keys with
 * defaults, stamps the plugin version, saves the file and then looks up the Vault Economy
 * provider. onCommand picks a branch by the typed command label and reads prices from the same
 * config object onEnable loaded. onEnable has to run before any command, because the heal branches
 * use both the config field and the static economy field.
 */
package com.gardanex.MasterDoctor;

import java.io.File;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;

public class Main extends JavaPlugin {
	
	public static Main plugin;
	/**
	 * Messages go to the logger named "Minecraft", and each one is prefixed by hand with the
	 * plugin name from the description file.
	 */
	public final Logger logger = Logger.getLogger("Minecraft");
	/**
	 * Set only by setupEconomy; it stays null if no Vault Economy provider is registered, and the
	 * heal commands call it without a null check.
	 */
	public static Economy economy = null;
	/**
	 * Asks the server's ServicesManager for whatever provider has registered the Economy service
	 * and keeps it in the static field. It returns true only when a provider was found.
	 */
	private boolean setupEconomy(){
		RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
		if (economyProvider != null) {
			economy = economyProvider.getProvider();
		}
		return (economy != null);
	}

PluginDescriptionFile pdfFile = this.getDescription();
/**
 * Assigned in onEnable from getConfig(), so onCommand reads and writes the same in-memory
 * configuration that saveConfig() later writes to disk.
 */
FileConfiguration config;
	/**
	 * Each key is checked with contains() before it is set, so values an admin has already edited
	 * are kept and only absent keys get defaults: cost 50 for basic, 25 for VIP self and 25 for
	 * VIP other.
	 */
	public void onEnable() {
        logger.info("[" + pdfFile.getName() + "] " + "Please copy the log if you encounter any errors!");
        logger.info("[" + pdfFile.getName() + "] " + pdfFile.getName() + " " + pdfFile.getVersion() + " is being enabled!");
        logger.info("[" + pdfFile.getName() + "] " + "Checking Configs");
        try {
        	config = getConfig();
        	File heal4money = new File("plugins" + File.separator + "Heal4Money" + File.separator + "config.yml");
			heal4money.mkdir();
			// The marker key under do_not_edit is written only the first time, when the config has
			// never been set up.
			if(!config.contains("do_not_edit.confchecker")){
				logger.info("[" + pdfFile.getName() + "] " + "Creating Configs");
				config.set("do_not_edit.confchecker", "setup");
			}
			if(!config.contains("general.config.ingame.alloweditor")){
				logger.info("[" + pdfFile.getName() + "] " + "Adding configuartion option...");
				config.set("general.config.ingame.alloweditor", true);
				logger.info("[" + pdfFile.getName() + "] " + "Added configuartion option - 1");
			}
			// Reading the flag here only decides whether to log a warning; each config-edit
			// command reads the flag again, so a change made on disk takes effect after a reload.
			Boolean editorenabled = config.getBoolean("general.config.ingame.alloweditor");
			if(!editorenabled){
				logger.info("[" + pdfFile.getName() + "] " + "The in-game config editor for HealerPlus is disabled!");
				logger.info("[" + pdfFile.getName() + "] " + "You can enable it by setting alloweditor to true in config.yml");
			}
			if(!config.contains("basic.heal.cost")){
				logger.info("[" + pdfFile.getName() + "] " + "Adding configuartion option...");
				config.set("basic.heal.cost", 50);
				logger.info("[" + pdfFile.getName() + "] " + "Added configuartion option - 2");
			}
			if(!config.contains("vip.heal.self.cost")){
				logger.info("[" + pdfFile.getName() + "] " + "Adding configuartion option...");
				config.set("vip.heal.self.cost", 25);
				logger.info("[" + pdfFile.getName() + "] " + "Added configuartion option - 3");
			}
			if(!config.contains("vip.heal.other.cost")){
				logger.info("[" + pdfFile.getName() + "] " + "Adding configuartion option...");
				config.set("vip.heal.other.cost", 25);
				logger.info("[" + pdfFile.getName() + "] " + "Added configuartion option - 4");
			}
			// Only the stored version string is updated here. When it differs from the running
			// version, or is missing, the current version is written and no other keys are
			// touched.
			if(config.contains("do_not_edit.version")){
				String version = config.getString("do_not_edit.version");
				if(version != null && version.equals(pdfFile.getVersion())){
					logger.info("[" + pdfFile.getName() + "] " + "This is the latest version of HealerPlus");
				} else {
					logger.info("[" + pdfFile.getName() + "] " + "Transferring old configs...");
					config.set("do_not_edit.version", pdfFile.getVersion());
				}
			} else {
				logger.info("[" + pdfFile.getName() + "] " + "Transferring classic configs...");
				config.set("do_not_edit.version", pdfFile.getVersion());
			}
			// All the defaults and the version set above exist only in memory until this save.
			saveConfig();
        } catch(Exception e1) {
    		e1.printStackTrace();
        }
        logger.info("[" + pdfFile.getName() + "] " + "Hooking with Vault Economy...");
		// The boolean result is not checked, so the "Hooked" line below is logged even when no
		// provider was found.
		setupEconomy();
		logger.info("[" + pdfFile.getName() + "] " + "Hooked with Vault Economy...");
        logger.info("[" + pdfFile.getName() + "] " + pdfFile.getName() + " " + pdfFile.getVersion() + " is now active! Enjoy!");
	}
	public void onDisable() {
        logger.info("[" + pdfFile.getName() + "] " + pdfFile.getName() + " " + pdfFile.getVersion() + " has been disabled!");
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		// Console and other non-player senders are turned away first, because every branch below
		// needs a Player to message, heal or charge.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD + "Sorry! You must be a player to do that!");
			return true;
		}
		Player player = (Player) sender;
		if (commandLabel.equalsIgnoreCase("hm")){
			player.sendMessage(ChatColor.RED + "----------------------" + ChatColor.GOLD + "Heal4Money" + ChatColor.RED + "-------------------");
			player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD + "Please type " + ChatColor.RED + "/hm-help" + ChatColor.GOLD + " for plugin help!");
			player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD + "Please type " + ChatColor.RED + "/hm-info" + ChatColor.GOLD + " for plugin info!");
			player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD + "Please type " + ChatColor.RED + "/hm-reload" + ChatColor.GOLD + " to reload!");
		}
		if (commandLabel.equalsIgnoreCase("hm-info")){
			player.sendMessage(ChatColor.RED + "----------------------" + ChatColor.GOLD + "Heal4Money" + ChatColor.RED + "-------------------");
			player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD + "HealerPlus v" + pdfFile.getVersion());
			player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD + "Written by QuillFinch");
		}
		// Reloading disables and then re-enables the plugin registered under the name
		// "HealerPlus", which runs onDisable and then onEnable again, so the config is read again
		// and any missing defaults are refilled.
		if (commandLabel.equalsIgnoreCase("hm-reload")){
			if(player.hasPermission("heal4money.admin.reload")){
				Plugin plugin = this.getServer().getPluginManager().getPlugin("HealerPlus");
				player.getServer().getPluginManager().disablePlugin(plugin);
	            player.getServer().getPluginManager().enablePlugin(plugin);
				player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD + "The plugin has been reloaded!");
			} else {
				player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD + "Sorry! You don't have sufficiant permissions!");
			}
		}
		if (commandLabel.equalsIgnoreCase("hm-help")){
			player.sendMessage(ChatColor.RED + "----------------------" + ChatColor.GOLD + "Heal4Money" + ChatColor.RED + "-------------------");
			player.sendMessage(ChatColor.RED + "/hm-info    " + ChatColor.GOLD + "  Plugin Information!");
			player.sendMessage(ChatColor.RED + "/hm-reload  " + ChatColor.GOLD + "  Reload the plugin!");
			player.sendMessage(ChatColor.RED + "---------------------------------------------------");
			player.sendMessage(ChatColor.RED + "/hm-basic   " + ChatColor.GOLD + "  The 1st level base!");
			player.sendMessage(ChatColor.RED + "/hm-vip     " + ChatColor.GOLD + "  The 2nd level base!");
			player.sendMessage(ChatColor.RED + "/hm-admin   " + ChatColor.GOLD + "  The Admin Base!");
			player.sendMessage(ChatColor.RED + "---------------------------------------------------");
		}
		if (commandLabel.equalsIgnoreCase("hm-basic")){
			player.sendMessage(ChatColor.RED + "----------------------" + ChatColor.GOLD + "Heal4Money" + ChatColor.RED + "-------------------");
			player.sendMessage(ChatColor.RED + "hm-basic-heal" + ChatColor.GOLD + "  Heals people with basic perms or higher!");
		}
		if (commandLabel.equalsIgnoreCase("hm-vip")){
			player.sendMessage(ChatColor.RED + "----------------------" + ChatColor.GOLD + "Heal4Money" + ChatColor.RED + "-------------------");
			player.sendMessage(ChatColor.RED + "hm-vip-heal  " + ChatColor.GOLD + "  Heals people with VIP perms or higher!");
		}
		if (commandLabel.equalsIgnoreCase("hm-admin")){
			player.sendMessage(ChatColor.RED + "----------------------" + ChatColor.GOLD + "Heal4Money" + ChatColor.RED + "-------------------");
			player.sendMessage(ChatColor.RED + "hm-reload      " + ChatColor.GOLD + "  Reloads the plugin for admin perms!");
			player.sendMessage(ChatColor.RED + "hm-config-edit " + ChatColor.GOLD + "  The root command for the in-game config editor.");
		}
		// The money check comes before the permission check. A player without enough money sees
		// the price message even if they also lack permission.
		if (commandLabel.equalsIgnoreCase("hm-heal-basic")){
			int cost = config.getInt("basic.heal.cost");
			// The balance must be strictly greater than the cost. For example, a balance of 50
			// with the default cost of 50 is refused, while 51 is accepted.
			if (economy.getBalance(player.getName()) > cost){
				if(player.hasPermission("heal4money.basic.heal")){
					// Zero arguments heals the caller. One argument is refused because basic heals
					// cannot target others, and two or more arguments are rejected as too many.
					if(!(args.length >= 1)) {
						// Health and food are set to 20 and burning is stopped before the charge
						// is taken. The basic tier does not clear potion effects, unlike the VIP
						// tier.
						player.setHealth(20);
						player.setFoodLevel(20);
						player.setFireTicks(0);
						player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD + "You have successfully healed yourself!");
						economy.withdrawPlayer(player, cost);
						player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD + "$" + cost + " have been taken from your account!");
					} else if (args.length == 1){
						player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD + "Sorry! You can't heal other people with this command!");
					} else {
						player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD + "Oops! You've added to many arguments!");
					}
				} else {
					player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD + "Sorry! You don't have sufficiant permissions!");
				}
			} else {
				player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD + "Sorry! You don't have enough money to heal yourself! The price is: " + ChatColor.RED + cost);
			}
		}
		// Unlike the basic tier, permission is checked first here, and the price depends on the
		// argument count: the self cost for no arguments and the other cost for exactly one target
		// name.
		if (commandLabel.equalsIgnoreCase("hm-heal-vip")){
			if(player.hasPermission("heal4money.vip.heal")){
				if(!(args.length >= 1)) {
					int vscost = config.getInt("vip.heal.self.cost");
					if (economy.getBalance(player.getName()) > vscost){
						player.setHealth(20);
						// Every active potion effect is removed by its type, which clears both
						// good and bad effects.
						for (PotionEffect effect : player.getActivePotionEffects()){
							player.removePotionEffect(effect.getType());
						}
						player.setFireTicks(0);
						player.setFoodLevel(20);
						player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD + "You have successfully healed yourself!");
						economy.withdrawPlayer(player, vscost);
						player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD + "$" + vscost + " " + "has been withdrawn from your account.");
					} else {
						player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD + "Sorry! You don't have enough money to heal yourself! The price is: " + ChatColor.RED + vscost);
					}
				} else if (args.length == 1){
					int vocost = config.getInt("vip.heal.other.cost");
					if (economy.getBalance(player.getName()) > vocost){
						// The target is looked up by the name in the first argument. A null result
						// means no matching online player, and then no money is taken.
						Player targetPlayer = player.getServer().getPlayer(args[0]);
						if(player.getServer().getPlayer(args[0]) != null){
							targetPlayer.setHealth(20);
							for (PotionEffect effect : targetPlayer.getActivePotionEffects()){
								targetPlayer.removePotionEffect(effect.getType());
							}
							targetPlayer.setFoodLevel(20);
							targetPlayer.setFireTicks(0);
							player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD + "You have successfully healed " + targetPlayer.getDisplayName() + "!");
							// The cost is always taken from the caller's account, not from the
							// healed target.
							economy.withdrawPlayer(player, vocost);
							player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD + "$" + vocost + "has been withdrawn from your account.");
						} else {
							player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD + "Oops! That player isn't online right now!");
						}
					} else {
						player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD + "Sorry! You don't have enough money to heal yourself! The price is: " + ChatColor.RED + vocost);
					}
				} else {
					player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD + "Oops! You've added to many arguments!");
				}
			} else {
				player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD + "Sorry! You don't have sufficiant permissions!");
			}
		}			
		// Each config-edit label sets exactly one price key. It needs the edit permission, and
		// also needs the alloweditor flag to be true at the time the command is run.
		if (commandLabel.equalsIgnoreCase("hm-config-edit-basic.heal.cost")){
			if(player.hasPermission("heal4money.admin.config.edit")){
				Boolean editorenabled = config.getBoolean("general.config.ingame.alloweditor");
				if(editorenabled){
					// A missing argument, or one that is not an optional minus sign followed by 1
					// to 9 digits, returns false, which makes Bukkit show the command's usage
					// text. Nine digits at most is 999,999,999, which is below Integer.MAX_VALUE,
					// so parseInt cannot overflow. Negative values pass this check.
					if(args.length == 0 || !args[0].matches("-?\\d{1,9}")){
						return false;
					}
					int value = Integer.parseInt(args[0]);
					config.set("basic.heal.cost", value);
					// The value is read back from the config, so the message reports what is
					// stored. The save writes it to disk at once, and the next heal command picks
					// up the new price.
					int newCost = config.getInt("basic.heal.cost");
					this.saveConfig();
					player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD +"The basic heal cost has been updated! It now costs: " + "$" + newCost + " for a basic user to heal themselves!");
				} else {
					player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD +"The IN-GAME Command Editor is disabled. Please tell an admin to set alloweditor to true in config.yml");
				}
			} else {
				player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD + "Sorry! You don't have sufficiant permissions!");
			}
		}
		if (commandLabel.equalsIgnoreCase("hm-config-edit-vip.heal.self.cost")){
			if(player.hasPermission("heal4money.admin.config.edit")){
				Boolean editorenabled = config.getBoolean("general.config.ingame.alloweditor");
				if(editorenabled){
					// Uses the same argument rule as the basic editor: for example, "30" sets the
					// VIP self cost to 30, while "abc" or "1234567890" return false and nothing is
					// changed.
					if(args.length == 0 || !args[0].matches("-?\\d{1,9}")){
						return false;
					}
					int value = Integer.parseInt(args[0]);
					config.set("vip.heal.self.cost", value);
					int newCost = config.getInt("vip.heal.self.cost");
					this.saveConfig();
					player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD +"The VIP self-heal cost has been updated! It now costs: " + "$" + newCost + " for a VIP to heal themselves!");
				} else {
					player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD +"The IN-GAME Command Editor is disabled. Please tell an admin to set alloweditor to true in config.yml");
				}
			} else {
				player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD + "Sorry! You don't have sufficiant permissions!");
			}
		}
		if (commandLabel.equalsIgnoreCase("hm-config-edit-vip.heal.other.cost")){
			if(player.hasPermission("heal4money.admin.config.edit")){
				Boolean editorenabled = config.getBoolean("general.config.ingame.alloweditor");
				if(editorenabled){
					// The VIP other-heal price follows the same check, store, save and confirm
					// steps as the two editors above.
					if(args.length == 0 || !args[0].matches("-?\\d{1,9}")){
						return false;
					}
					int value = Integer.parseInt(args[0]);
					config.set("vip.heal.other.cost", value);
					int newCost = config.getInt("vip.heal.other.cost");
					this.saveConfig();
					player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD +"The VIP ally-heal cost has been updated! It now costs: " + "$" + newCost + " for a VIP to heal thier allies!");
				} else {
					player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD +"The IN-GAME Command Editor is disabled. Please tell an admin to set alloweditor to true in config.yml");
				}
			} else {
				player.sendMessage(ChatColor.RED + "[" + pdfFile.getName() + "] " + ChatColor.GOLD + "Sorry! You don't have sufficiant permissions!");
			}
		}
		// This bare root label only prints a header and a placeholder message; it changes no
		// config.
		if (commandLabel.equalsIgnoreCase("hm-config-edit")){
			player.sendMessage(ChatColor.RED + "----------------------" + ChatColor.GOLD + "Heal4Money" + ChatColor.RED + "-------------------");
			player.sendMessage(ChatColor.RED + "Unsure how to use the config editor? Visit the forum by clicking the link below.");
			player.sendMessage(ChatColor.GOLD + "Link Coming Soon!");
		}
		// True is returned for every label, including ones that no branch matched, so Bukkit shows
		// no usage text except in the config-edit argument cases above.
		return true;
	}
}
