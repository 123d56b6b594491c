/*
 * Tracks chest positions in the config list chest-data.locations as "x,y,z" block coordinates,
 * with no world name. The constructor registers the three handlers. Placing a chest adds its key
 * and breaking one removes it. Right-clicking a chest either completes the player's pending
 * request from Main.tcCreate or Main.tcDelete or, with none pending, turns an unlisted chest into
 * a listed one and announces it. Every handler rereads the list from the config, edits it and
 * saves at once.
 */
package com.gardanex.masterdoctor.TreasureChest;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;

@SuppressWarnings("deprecation")
public final class ChestPlaceListener implements Listener {
    /**
     * Owning plugin, used by every handler for config access and saving.
     */
    Main plugin;
    public ChestPlaceListener(Main instance) {
        plugin = instance;
        // Creating the listener is enough to activate it; a second instance would register every
        // handler twice.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void blockPlace(BlockPlaceEvent event) {
        if(event.getBlockPlaced().getType() == Material.CHEST) {
            Block block = event.getBlockPlaced();
            Location location = block.getLocation();
            // A chest at block 10, 64, -3 becomes the key "10,64,-3"; the other handlers build the
            // same string, so list lookups match.
            String chestLocation = location.getBlockX() + "," + location.getBlockY() + "," + location.getBlockZ();
            List<String> locationList = plugin.getConfig().getStringList("chest-data.locations");
            // Listing the placed chest makes it ordinary, so a newly placed chest never starts as
            // a TreasureChest; no duplicate check is made.
            locationList.add(chestLocation);
            plugin.getConfig().set("chest-data.locations", locationList);
            plugin.saveConfig();
        }
    }

    // Listed locations are ordinary chests; an unlisted chest is a TreasureChest until it is opened.
    @EventHandler
    public void playerInteract(PlayerInteractEvent event) {
        if(event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getClickedBlock().getType() == Material.CHEST) {
            Player player = event.getPlayer();
            // A pending create or delete request takes priority, and the opening announcement
            // below runs only when the player has neither.
            if (Main.tcCreate.containsKey(player.getName()) || Main.tcDelete.containsKey(player.getName())) {
                if (Main.tcCreate.containsKey(player.getName())) {
                    List<String> locationList = plugin.getConfig().getStringList("chest-data.locations");
                    Location location = event.getClickedBlock().getLocation();
                    String chestLocation = location.getBlockX() + "," + location.getBlockY() + "," + location.getBlockZ();
                    // Removing the key turns this chest into a TreasureChest; if it was not
                    // listed, the list is unchanged but the success message is still sent.
                    locationList.remove(chestLocation);
                    plugin.getConfig().set("chest-data.locations", locationList);
                    plugin.saveConfig();
                    // The request is used up by this one click, so each create command affects one
                    // chest.
                    Main.tcCreate.remove(player.getName());
                    String noColorBroadcastPrefix = plugin.getConfig().getString("config.broadcast-prefix");
                    String broadcastPrefix = ChatColor.translateAlternateColorCodes('&', noColorBroadcastPrefix);
                    player.sendMessage(broadcastPrefix + "Successfully created a TreasureChest!");
                }
                if (Main.tcDelete.containsKey(player.getName())) {
                    List<String> locationList = plugin.getConfig().getStringList("chest-data.locations");
                    Location location = event.getClickedBlock().getLocation();
                    String chestLocation = location.getBlockX() + "," + location.getBlockY() + "," + location.getBlockZ();
                    String noColorBroadcastPrefix = plugin.getConfig().getString("config.broadcast-prefix");
                    String broadcastPrefix = ChatColor.translateAlternateColorCodes('&', noColorBroadcastPrefix);
                    // A missing key means the chest is currently a TreasureChest, so listing it
                    // makes it ordinary again.
                    if (!locationList.contains(chestLocation)) {
                        locationList.add(chestLocation);
                        plugin.getConfig().set("chest-data.locations", locationList);
                        plugin.saveConfig();
                        Main.tcDelete.remove(player.getName());
                        player.sendMessage(broadcastPrefix + "Successfully deleted a TreasureChest!");
                    } else {
                        player.sendMessage(broadcastPrefix + "That wasn't a TreasureChest in the first place!");
                        // The request is cleared in both branches, so a failed delete needs a new
                        // command.
                        Main.tcDelete.remove(player.getName());
                    }
                }
            } else {
                List<String> locationList = plugin.getConfig().getStringList("chest-data.locations");
                Location location = event.getClickedBlock().getLocation();
                String chestLocation = location.getBlockX() + "," + location.getBlockY() + "," + location.getBlockZ();
                // Only the first opening of a TreasureChest does anything: its key is added, so
                // later clicks find it listed and stay silent.
                if (!locationList.contains(chestLocation)) {
                    locationList.add(chestLocation);
                    plugin.getConfig().set("chest-data.locations", locationList);
                    plugin.saveConfig();
                    if (plugin.getConfig().getBoolean("config.broadcast-enabled")) {
                        String broadcastPrefix;
                        if (plugin.getConfig().getString("config.broadcast-prefix") == "") {
                            broadcastPrefix = "";
                        } else {
                            String noColorBroadcastPrefix = plugin.getConfig().getString("config.broadcast-prefix");
                            broadcastPrefix = ChatColor.translateAlternateColorCodes('&', noColorBroadcastPrefix);
                        }
                        String unformattedBroadcastMessage = plugin.getConfig().getString("config.broadcast-message");
                        // %player% is replaced before colour codes are translated, so & codes
                        // inside a display name are turned into colours too.
                        String noColorBroadcastMessage = unformattedBroadcastMessage.replace("%player%", event.getPlayer().getDisplayName());
                        String broadcastMessage = ChatColor.translateAlternateColorCodes('&', noColorBroadcastMessage);
                        Bukkit.getServer().broadcastMessage(broadcastPrefix + broadcastMessage);
                    }
                }
            }
        }
    }

    @EventHandler
    public void blockBreak(BlockBreakEvent event) {
        if (event.getBlock().getType() == Material.CHEST) {
            List<String> locationList = plugin.getConfig().getStringList("chest-data.locations");
            Location location = event.getBlock().getLocation();
            String locationString = location.getBlockX() + "," + location.getBlockY() + "," + location.getBlockZ();
            // Dropping the key keeps positions that no longer hold a chest out of the list; a
            // chest placed there later is listed again by blockPlace.
            if (locationList.contains(locationString)) {
                locationList.remove(locationString);
                plugin.getConfig().set("chest-data.locations", locationList);
                plugin.saveConfig();
            }
        }
    }
}
