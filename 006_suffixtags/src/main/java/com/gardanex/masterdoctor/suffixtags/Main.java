/*
 * Keeps named suffix tags in tags.yml under "tags.<name>", lets the /suffix command create,
 * delete, reload and hand them out as paper items, and applies a tag when a player clicks while
 * holding one. A tag item carries the tag name in its second lore line; the interact handler reads
 * it back, checks the tag still exists, then dispatches the configured console command with the
 * player and suffix filled in. The tags configuration is loaded in onEnable and set to null in
 * onDisable, so the command and event methods depend on onEnable having run first.
 */
package com.gardanex.masterdoctor.suffixtags;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	FileConfiguration tags = null;
	/**
	 * Resolved when the plugin object is constructed; it is the one file that tags is loaded from
	 * and saved to.
	 */
	File tagsFile = new File(this.getDataFolder(), "tags.yml");

	public void onEnable() {
		tags = YamlConfiguration.loadConfiguration(tagsFile);
		try {
			// Saving right after loading writes tags.yml to disk, so the file exists when the
			// reload command later calls load on it.
			tags.save(tagsFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.saveDefaultConfig();
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
	}

	public void onDisable() {
		try {
			tags.save(tagsFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.saveConfig();
		tags = null;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// Every path returns true, so Bukkit never prints the command's registered usage text.
		if (cmd.getName().equalsIgnoreCase("suffix")) {
			if (args.length > 0) {
				if (args[0].equalsIgnoreCase("create")) { // create a suffix
					// Exactly three arguments means the suffix value is one word, for example
					// "/suffix create vip &6VIP" stores tags.vip with the colour code already
					// translated.
					if (args.length == 3) {
						addTagToConfig(args[1], args[2]);
						sender.sendMessage(formatMessage("&aSuccess! Added tag &8[&4"
								+ args[1]
								+ "&8] &ato data with value: "
								+ args[2]));
						try {
							tags.save(tagsFile);
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						sender.sendMessage(formatMessage("&cIncorrect syntax! Use /suffix create <name> <suffix>"));
					}
				} else if (args[0].equalsIgnoreCase("reload")) {
					this.reloadConfig();
					try {
						// Only an invalid YAML file ends the command with a failure message here.
						tags.load(tagsFile);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (InvalidConfigurationException e) {
						e.printStackTrace();
						sender.sendMessage(formatMessage("&cCould not reload tags.yml!"));
						return true;
					}
					sender.sendMessage(formatMessage("&aSuccessfully reloaded config!"));
				} else if (args[0].equalsIgnoreCase("delete")) { // delete a
																	// suffix
					if (args.length == 2) {
						if (tags.contains("tags." + args[1])) {
							// Read before deletion so the confirmation can still show the removed
							// value.
							String tagValue = tags.getString("tags." + args[1]);
							deleteFromConfig(args[1]);
							sender.sendMessage(formatMessage("&aDeleted suffix &8["
									+ "&4"
									+ args[1]
									+ "&8] &afrom data, with value: "
									+ tagValue));
							try {
								tags.save(tagsFile);
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							sender.sendMessage(formatMessage("&cThe suffix could not be found!"));
						}
					} else {
						sender.sendMessage(formatMessage("&cIncorrect syntax! Use /suffix delete <name>"));
					}
				} else if (args[0].equalsIgnoreCase("give")) {
					if (args.length == 2) { // give a suffix
						String name = args[1];
						// With only a name, the sender receives the item, which requires the
						// sender to be a player; the console is pointed to the three-argument
						// form.
						if (tags.contains("tags." + name)) { // if the suffix
																// exists
							if (sender instanceof Player) {
								Player player = (Player) sender;
								player.getInventory().addItem(createTag(name));
							} else {
								sender.sendMessage(formatMessage("&cIncorrect syntax! Use /suffix give <name> <player>"));
							}
						} else {
							sender.sendMessage(formatMessage("&cThat tag could not be found!"));
						}
					} else if (args.length == 3) { // give a suffix to a player
						String name = args[1];
						if (tags.contains("tags." + name)) { // if the suffix
																// exists
							Player player = Bukkit.getPlayer(args[2]);
							if (player != null) {
								// give the player the tag (if they're online)
								player.getInventory().addItem(createTag(name));
							} else {
								sender.sendMessage(formatMessage("&cThat player could not be found!"));
							}
						} else {
							sender.sendMessage(formatMessage("&cThat tag could not be found!"));
						}
					} else {
						sender.sendMessage(formatMessage("&cIncorrect syntax! Use /suffix give <name> (player)"));
					}
				} else {
					sender.sendMessage(formatMessage("&a/suffix <create/delete/reload/give>"));
				}
			} else {
				sender.sendMessage(formatMessage("&a/suffix <create/delete/reload/give>"));
			}
		}
		return true;
	}

	public void addTagToConfig(String name, String displayName) {
		// Colour codes are translated at creation, so the stored value and every later read
		// already hold formatted text.
		tags.set("tags." + name,
				ChatColor.translateAlternateColorCodes('&', displayName));
	}

	public void deleteFromConfig(String name) {
		// Setting null removes the key, so contains turns false and items already handed out stop
		// working, because onInteract checks contains.
		tags.set("tags." + name, null);
	}

	public ItemStack createTag(String name) {
		ItemStack item = new ItemStack(Material.PAPER);
		ItemMeta itemMeta = item.getItemMeta();
		// The word "Suffix" in this name is one of the markers onInteract looks for.
		itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',
				"&e&lSuffix: " + tags.getString("tags." + name) + " &r&7(Right Click)"));
		List<String> lore = new ArrayList<String>();
		lore.add(ChatColor.translateAlternateColorCodes('&',
				"&7Right click to apply this suffix!"));
		// the tag name is kept in the second lore line for lookup on use
		lore.add(name);
		itemMeta.setLore(lore);
		item.setItemMeta(itemMeta);
		return item;
	}

	public String formatMessage(String message) {
		return ChatColor.translateAlternateColorCodes('&',
				this.getConfig().getString("messages.prefix") + " " + message);
	}

	// events----------------------------------------------------------------------

	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
		// Both left and right clicks apply a tag; physical actions such as pressure plates do not.
		if (event.getAction() == Action.LEFT_CLICK_AIR
				|| event.getAction() == Action.LEFT_CLICK_BLOCK
				|| event.getAction() == Action.RIGHT_CLICK_AIR
				|| event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			Player player = event.getPlayer();
			ItemStack item = event.getPlayer().getItemInHand();
			// The lore size check guards the get(1) call, and the final contains check rejects
			// items whose tag was deleted after they were given.
			if (item.hasItemMeta()
					&& item.getItemMeta().hasDisplayName()
					&& item.getItemMeta().getDisplayName().contains("Suffix")
					&& item.getItemMeta().hasLore()
					&& item.getItemMeta().getLore().size() > 1
					&& tags.contains("tags." + item.getItemMeta().getLore().get(1))) {
				String suffixName = item.getItemMeta().getLore().get(1);
				setSuffix(suffixName, player);
				// Exactly one item is consumed, for example a stack of 3 becomes 2, and a single
				// item empties the hand.
				if (item.getAmount() > 1) {
					item.setAmount(item.getAmount() - 1);
					player.setItemInHand(item);
				} else {
					player.setItemInHand(null);
				}
			}
		}

	}

	public void setSuffix(String name, Player player) {
		// For a template "setsuffix %player% %suffix%", a player p1 and a stored value of "§6VIP",
		// the console runs "setsuffix p1 §6VIP".
		String command = this.getConfig().getString("commands.suffix-command");
		command = command.replace("%player%", player.getName());
		command = command.replace("%suffix%", tags.getString("tags." + name));
		Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command);

	}

}
