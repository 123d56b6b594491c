/*
 * Plugin entry point: on enable it registers the chest listener, writes the default config if
 * there is none and makes sure the data folder for chests.yml exists. A player's /treasurechest
 * create or delete puts their name into tcCreate or tcDelete, which ChestPlaceListener reads and
 * clears on their next chest click. Reload rereads the config for players and the console. The
 * message helpers prefix text with the colour-translated config.broadcast-prefix.
 */
package com.gardanex.masterdoctor.TreasureChest;

import java.io.File;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {
    File chestFile;
    FileConfiguration chests;

    /**
     * Only creates the parent folders, never the file itself; chestFile must be set before this is
     * called.
     */
    public void firstRun() throws Exception {
        if (!chestFile.exists()) {
            chestFile.getParentFile().mkdirs();
        }
    }

    Plugin plugin = this;

    public void onEnable() {
        // Constructing the listener is what registers its handlers with the server.
        new ChestPlaceListener(this);
        saveDefaultConfig();
        chestFile = new File(getDataFolder(), "chests.yml");
        try {
            firstRun();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "[TreasureChest " + this.getDescription().getVersion() + "] Plugin enabled successfully!");
    }

    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[TreasureChest " + this.getDescription().getVersion() + "] Plugin disabled successfully!");
    }

    /**
     * Pending requests keyed by player name; only the presence of a key matters, since the stored
     * value is always true.
     */
    public static HashMap<String, Boolean> tcCreate = new HashMap<>();
    public static HashMap<String, Boolean> tcDelete = new HashMap<>();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
            if(sender instanceof Player) {
                Player player = (Player) sender;
                if(cmd.getName().equalsIgnoreCase("treasurechest")) {
                    if(args.length==1) {
                        if(args[0].equalsIgnoreCase("create")) {
                            // Create and delete exclude each other: a player holding one request
                            // cannot take the other, so the listener never sees both at once.
                            if (!tcDelete.containsKey(player.getName())) {
                                sendMessage(player, "The next chest you open will become a TreasureChest!");
                                tcCreate.put(player.getName(), true);
                            } else {
                                sendMessage(player, "You are already deleting a chest!");
                            }
                        } else if(args[0].equalsIgnoreCase("delete")) {
                            if (!tcCreate.containsKey(player.getName())) {
                                sendMessage(player, "The next chest you open will become a normal chest (If it is a TreasureChest)!");
                                tcDelete.put(player.getName(), true);
                            } else {
                                sendMessage(player, "You are already creating a chest!");
                            }
                        } else if(args[0].equalsIgnoreCase("reload")) {
                            reloadConfig();
                            sendMessage(player, "Plugin successfully reloaded!");
                        } else {
                            sendMessage(player, "Invalid Syntax! The correct syntax is /treasurechest <create/delete/reload>");
                        }
                    } else {
                        // Any argument count other than one, including none, gets this reply.
                        sendMessage(player, "There are too many arguments! Correct syntax is /treasurechest <create/delete/reload>");
                    }
                }
                // Returning true for every player command stops Bukkit from printing the usage
                // message, even after a syntax error.
                return true;
            } else {
                // Console senders can only reload; any other console input falls through to false,
                // and Bukkit then shows the command usage.
                if (args.length == 1) {
                    if (args[0].equalsIgnoreCase("reload")) {
                        plugin.reloadConfig();
                        Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[TreasureChest] Plugin successfully reloaded!");
                        return true;
                    }
                }
            }
        return false;
    }

    /**
     * Builds the same "x,y,z" key format the listener stores, for example "10,64,-3".
     */
    public String getChestPath(Block block) {
        Location location = block.getLocation();
        return location.getBlockX() + "," + location.getBlockY() + "," + location.getBlockZ();
    }

    public void sendMessage(Player player, String string) {
        // The prefix is reread on each call, so a config reload affects the next message.
        String prefix = plugin.getConfig().getString("config.broadcast-prefix");
        prefix = ChatColor.translateAlternateColorCodes('&', prefix);
        player.sendMessage(prefix + string);
    }

    public void sendMessageColor(Player player, String string, String color) {
        String prefix = plugin.getConfig().getString("config.broadcast-prefix");
        prefix = ChatColor.translateAlternateColorCodes('&', prefix);
        // The colour code goes after the prefix, so it colours only the message text.
        player.sendMessage(prefix + color + string);
    }
}
