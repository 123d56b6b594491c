/*
 * Runs an in-game bank terminal. On enable it links to the Vault economy, then opens a 54-slot
 * chest menu either through /openbank or when a player right-clicks a configured block type.
 * Clicks in that menu go to the inventory listener, which turns five configured item types into
 * money and back. A deposit slot takes one matching item and credits its configured price, and a
 * withdraw slot debits the price and hands over one item. Item types, prices, currency symbol and
 * chat prefix are read from the config on each menu build and each click, while the static econ
 * set in onEnable serves every transaction.
 */
package com.gardanex.masterdoctor.easyatm;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Serves as both the plugin entry point and the listener for its own events, so registering this
 * instance in onEnable is what activates both handlers.
 */
public class Main extends JavaPlugin implements Listener {

	Plugin plugin = this;	
    /**
     * Static and shared by every handler; setupEconomy fills it in during onEnable, and if that
     * fails the plugin disables itself.
     */
    public static Economy econ = null;
	
	public static final Logger log = Logger.getLogger("Minecraft");
	
	/**
	 * Order matters: the listener and the default config come first, then the economy hook, and if
	 * no economy is found the method disables the plugin and returns before the config upgrade
	 * step.
	 */
	public void onEnable() {
		// INITIALIZATION
		
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "[EasyATM] Saving configs if not already saved!");
		// Writes the bundled config to the data folder only when no file exists there, so an
		// existing file keeps its values.
		saveDefaultConfig();
		
		// END OF INITIALIZATION
		
		// VAULT INITIALIZATION
		Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "[EasyATM] Plugin hooking into Vault economy!");
		// A false result means either Vault is absent or no economy provider is registered, and
		// both cases are reported the same way.
		if (!setupEconomy() ) {
            Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[EasyATM] Plugin disabled! You must have an economy plugin");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }		
		// END OF VAULT INITIALIZATION
		
		// CHECK PLUGIN VERSION COMPATIBILITY
		
		if (!this.getConfig().contains("gui.name")) {
			// A config without gui.name is taken to predate the menu title setting.
			Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "[EasyATM] Plugin has detected a config from an older version");
			Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "[EasyATM] Upgrading configs...");
		    // Only the loaded in-memory config receives the default title here; nothing in this
		    // method writes it to the file.
		    getConfig().set("gui.name", "&2ATM");
			Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "[EasyATM] Upgrade successful!");
			Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "[EasyATM] Resuming startup...");
		}
		
		// END OF CHECK PLUGIN VERSION COMPATIBILITY
		
		// FINISHING
		Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "[EasyATM] Plugin successfully enabled!");
		
		// ENDING
	}
	
    /**
     * Succeeds only if the Vault plugin is loaded and some plugin has registered an Economy
     * service; that registration's provider becomes econ, and an early false return leaves econ
     * null.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }
	
	public void onDisable() {
		Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "[EasyATM] Plugin successfully disabled!");
	}
    /**
     * Handles /openbank for players (no argument opens one's own menu, one argument opens a named
     * player's menu) and /atm reload for any sender.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) { 
    	FileConfiguration config = this.getConfig();
        if (sender instanceof Player) {
        	if (cmd.getName().equalsIgnoreCase("openbank")) {
            	if (args.length == 0) {
            		// Any one of these three permissions lets a player open their own menu.
            		if (sender.hasPermission("easyatm.openbank") || sender.hasPermission("easyatm.") || sender.hasPermission("easyatm.openbank.others")) {
                		Player player = (Player)sender;
                		Inventory atm = createBankMenu(player, config);
                		player.openInventory(atm);
            		}
            	} else if (args.length == 1) {
            		// Opening for someone else needs one of the two broader permissions, and the
            		// menu appears on the target's screen, not the sender's.
            		if (sender.hasPermission("easyatm.") || sender.hasPermission("easyatm.openbank.others")) {
            			// Looks up an online player by the given name and returns null when none
            			// matches, which the next check reports back to the sender.
            			Player player = Bukkit.getServer().getPlayer(args[0]);
            			if (player == null) {
            				sendMessage((Player)sender, "Player not found!");
            				return false;
            			}
            			Inventory atm = createBankMenu(player, config);
            			player.openInventory(atm);
            		}
            	} else {
            		// Two or more arguments land here.
            		sendMessage((Player)sender, "Incorrect syntax! You must use /openbank (<player>)");
            	}
            }
        } else if (cmd.getName().equalsIgnoreCase("openbank")) {
    		// A console or other non-player sender cannot hold a menu, so /openbank is refused for
    		// it.
    		sender.sendMessage(ChatColor.RED + "[EasyATM] Sorry! You must be a player to do that!");
        }
    	// Tested outside the Player check, so the reload works from the console as well as in
    	// game.
    	if (cmd.getName().equalsIgnoreCase("atm")) {
    		if (args.length == 1) {
    			if (args[0].equalsIgnoreCase("reload")) {
    				// Later menu builds and clicks read the reloaded values; bankMenuName was
    				// computed when the instance was constructed and keeps its old value.
    				this.reloadConfig();
    				if (sender instanceof Player) {
    					sendMessage((Player)sender, "Config reloaded!");
    				} else {
    					sender.sendMessage(ChatColor.GREEN + "[EasyATM] Config reloaded!");
    				}
    			}
    		}
    	}
    	return false;
    }
    
    /**
     * Evaluated once, when the plugin instance is constructed; '&' codes in gui.name are turned
     * into color codes, and both the menu title and the click handler's menu check use this value.
     */
    String bankMenuName = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("gui.name"));
    
    /**
     * Builds six rows of nine: the top two rows hold the deposit section, rows three and four are
     * a divider, and the bottom two rows hold the withdraw section, with close buttons in all four
     * corners.
     */
    public Inventory createBankMenu(Player player, FileConfiguration config) {

    	// CONFIG VALUES
    	
    	String symbol = config.getString("gui.currency-icon");
    	// getInt gives 0 for a missing key, so an absent cost shows and transfers as 0.
    	int itemOneCost = config.getInt("gui.item1-cost");
    	int itemTwoCost = config.getInt("gui.item2-cost");
    	int itemThreeCost = config.getInt("gui.item3-cost");
    	int itemFourCost = config.getInt("gui.item4-cost");
    	int itemFiveCost = config.getInt("gui.item5-cost");
    	
    	
    	// END OF CONFIG VALUES
    	
    	
    	// STATIC ITEMS CREATION AND PREPARATION
    	
    	ItemStack closeMenu = new ItemStack(Material.REDSTONE_BLOCK, 1);
    	ItemMeta closeMeta = closeMenu.getItemMeta();
    	closeMeta.setDisplayName("§4Close Menu");
    	closeMenu.setItemMeta(closeMeta);
    	
    	// The short argument selects the pane variant; the three panes differ only in that value
    	// and their display names.
    	ItemStack bluePane = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 3);
    	ItemMeta blueMeta = bluePane.getItemMeta();
    	blueMeta.setDisplayName("§3-----");
    	bluePane.setItemMeta(blueMeta);
    	
    	ItemStack redPane = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
    	ItemMeta redMeta = redPane.getItemMeta();
    	redMeta.setDisplayName("§c-----");
    	redPane.setItemMeta(redMeta);
    	
    	ItemStack greenPane = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 13);
    	ItemMeta greenMeta = greenPane.getItemMeta();
    	greenMeta.setDisplayName("§a-----");
    	greenPane.setItemMeta(greenMeta);	    	
    	
    	// END OF STATIC ITEMS CREATION AND PREPARATION
    	
    	
    	// INVENTORY CREATION
    	
    	Inventory bankMenu = Bukkit.createInventory(null, 54, bankMenuName);
    	
    	// END OF INVENTORY CREATION
    	
    	
    	// STATIC ITEMS PLACEMENT AND PREPARATION
    	
    	bankMenu.setItem(0, closeMenu);
    	// Corner slots 0, 8, 45 and 53 are the close buttons; onInventoryClick closes the menu for
    	// exactly these slots.
    	bankMenu.setItem(8, closeMenu);
    	bankMenu.setItem(45, closeMenu);
    	bankMenu.setItem(53, closeMenu);
    	
    	// Frames the first two rows around the label at slot 4 and the deposit buttons at 11 to
    	// 15.
    	bankMenu.setItem(1, bluePane);
    	bankMenu.setItem(2, bluePane);
    	bankMenu.setItem(3, bluePane);
    	bankMenu.setItem(5, bluePane);
    	bankMenu.setItem(6, bluePane);
    	bankMenu.setItem(7, bluePane);
    	bankMenu.setItem(9, bluePane);
    	bankMenu.setItem(10, bluePane);
    	bankMenu.setItem(16, bluePane);
    	bankMenu.setItem(17, bluePane);
    	
    	// Slots 18 to 35 fill rows three and four completely, separating deposits from
    	// withdrawals.
    	bankMenu.setItem(18, redPane);
    	bankMenu.setItem(19, redPane);
    	bankMenu.setItem(20, redPane);
    	bankMenu.setItem(21, redPane);
    	bankMenu.setItem(22, redPane);
    	bankMenu.setItem(23, redPane);
    	bankMenu.setItem(24, redPane);
    	bankMenu.setItem(25, redPane);
    	bankMenu.setItem(26, redPane);
    	bankMenu.setItem(27, redPane);
    	bankMenu.setItem(28, redPane);
    	bankMenu.setItem(29, redPane);
    	bankMenu.setItem(30, redPane);
    	bankMenu.setItem(31, redPane);
    	bankMenu.setItem(32, redPane);
    	bankMenu.setItem(33, redPane);
    	bankMenu.setItem(34, redPane);
    	bankMenu.setItem(35, redPane);
    	
    	// Frames the last two rows around the withdraw buttons at 38 to 42 and the label at 49.
    	bankMenu.setItem(36, greenPane);
    	bankMenu.setItem(37, greenPane);
    	bankMenu.setItem(43, greenPane);
    	bankMenu.setItem(44, greenPane);
    	bankMenu.setItem(46, greenPane);
    	bankMenu.setItem(47, greenPane);
    	bankMenu.setItem(48, greenPane);
    	bankMenu.setItem(50, greenPane);
    	bankMenu.setItem(51, greenPane);
    	bankMenu.setItem(52, greenPane);
    	
    	// Label at slot 4, above the deposit row.
    	ItemStack bankLabel = new ItemStack(Material.NAME_TAG, 1);
    	ItemMeta bankMeta = bankLabel.getItemMeta();
    	bankMeta.setDisplayName("§3Deposit to ATM");
    	bankLabel.setItemMeta(bankMeta);
    	bankMenu.setItem(4, bankLabel);
    	
    	// Label at slot 49, below the withdraw row.
    	ItemStack withdraw = new ItemStack(Material.NAME_TAG, 1);
    	ItemMeta withdrawMeta = withdraw.getItemMeta();
    	withdrawMeta.setDisplayName("§aWithdraw from ATM");
    	withdraw.setItemMeta(withdrawMeta);
    	bankMenu.setItem(49, withdraw);
    	
    	// END OF STATIC ITEMS CREATION
    	
    	
    	// DYNAMIC ITEMS CREATION
    	
    	bankMenu.setItem(38, createItem(symbol + itemOneCost, Material.getMaterial(config.getString("gui.item1")), new String[] { "Withdraw a " + symbol + itemOneCost + " token" }));
    	// Withdraw buttons take 38 to 42 and deposit buttons 11 to 15, item N sitting at offset
    	// N-1 in each row; onInventoryClick tests these same slot numbers, so moving a button here
    	// requires the matching change there.
    	bankMenu.setItem(39, createItem(symbol + itemTwoCost, Material.getMaterial(config.getString("gui.item2")), new String[] { "Withdraw a " + symbol + itemTwoCost + " token" }));
    	bankMenu.setItem(40, createItem(symbol + itemThreeCost, Material.getMaterial(config.getString("gui.item3")), new String[] { "Withdraw a " + symbol + itemThreeCost + " token" }));
    	bankMenu.setItem(41, createItem(symbol + itemFourCost, Material.getMaterial(config.getString("gui.item4")), new String[] { "Withdraw a " + symbol + itemFourCost + " token" }));
    	bankMenu.setItem(42, createItem(symbol + itemFiveCost, Material.getMaterial(config.getString("gui.item5")), new String[] { "Withdraw a " + symbol + itemFiveCost + " token" }));
    	
    	// Example: with currency-icon "$" and item1-cost 100, slot 11 shows the gui.item1 material
    	// named "$100" with lore "Deposit a $100 token".
    	bankMenu.setItem(11, createItem(symbol + itemOneCost, Material.getMaterial(config.getString("gui.item1")), new String[] { "Deposit a " + symbol + itemOneCost + " token" }));
    	bankMenu.setItem(12, createItem(symbol + itemTwoCost, Material.getMaterial(config.getString("gui.item2")), new String[] { "Deposit a " + symbol + itemTwoCost + " token" }));
    	bankMenu.setItem(13, createItem(symbol + itemThreeCost, Material.getMaterial(config.getString("gui.item3")), new String[] { "Deposit a " + symbol + itemThreeCost + " token" }));
    	bankMenu.setItem(14, createItem(symbol + itemFourCost, Material.getMaterial(config.getString("gui.item4")), new String[] { "Deposit a " + symbol + itemFourCost + " token" }));
    	bankMenu.setItem(15, createItem(symbol + itemFiveCost, Material.getMaterial(config.getString("gui.item5")), new String[] { "Deposit a " + symbol + itemFiveCost + " token" }));
    	
    	// END OF DYNAMIC ITEMS CREATION
    	
    	
    	// RETURN AND FINISH
    	return bankMenu;
    	// END OF RETURN AND FINISH
    }
    /**
     * Returns a single item of the given material carrying the given display name and one lore
     * line per array entry.
     */
    public ItemStack createItem(String name, Material material, String[] lore) {
    	ItemStack item = new ItemStack(material);
    	ItemMeta itemMeta = item.getItemMeta();
	    	itemMeta.setDisplayName(name);
	    	// Arrays.asList wraps the array as a fixed-size list without copying its entries.
	    	List<String> itemLore = Arrays.asList(lore);
	    	itemMeta.setLore(itemLore);
    	item.setItemMeta(itemMeta);
    	return item;
    }
    @EventHandler
    public void onBlockInteract(PlayerInteractEvent event) {
    	// Only right-clicks on a block pass, so air clicks and left clicks are ignored and
    	// getClickedBlock has a block here.
    	if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
    		// gui.block-open is looked up on every click, so a reload changes the trigger block at
    		// once; a name that matches no material gives null and then no block matches.
    		if (event.getClickedBlock().getType() == Material.getMaterial(this.getConfig().getString("gui.block-open"))) {
    			// Cancelling stops the block's normal use, such as opening a container, so only
    			// the bank menu appears.
    			event.setCancelled(true);
    			Player player = event.getPlayer();
    	   		Inventory atm = createBankMenu(player, plugin.getConfig());
    	   		player.openInventory(atm);
    		}
    	}
    }
   /**
    * Prefixes every player message with messages.prefix and a space, e.g. prefix "[ATM]" and
    * "Config reloaded!" give "[ATM] Config reloaded!".
    */
   public void sendMessage(Player player, String message)
    {
        String prefix = getConfig().getString("messages.prefix");
        // Turns '&' codes in the prefix into chat color codes before sending.
        prefix = ChatColor.translateAlternateColorCodes('&', prefix);
        player.sendMessage(prefix + " " + message);
    }
   /**
    * Maps a click in the bank menu to a deposit or withdrawal by slot number, matching the layout
    * built in createBankMenu.
    */
   @EventHandler
   public void onInventoryClick(InventoryClickEvent event) {
	   // The menu is recognised by its title alone, compared with the title it was created with.
	   if (event.getInventory().getName() == bankMenuName) {
		   // Cancelled before anything else, so no item can be moved in or out of the menu,
		   // including clicks in the player's own inventory below it.
		   event.setCancelled(true);
		   // A raw slot at or past the menu size lies in the player's inventory; such clicks stay
		   // blocked and do nothing further, so the getSlot checks below refer to menu positions
		   // only.
		   if (event.getRawSlot() >= event.getInventory().getSize()) {
			   return;
		   }
		   // After closing, the method keeps running, but no branch below matches a corner slot.
		   if (event.getSlot() == 0 || event.getSlot() == 8 || event.getSlot() == 45 || event.getSlot() == 53) {
			   event.getWhoClicked().closeInventory();
		   }
		   // getWhoClicked returns a HumanEntity; the cast assumes the clicker is a Player.
		   Player player = (Player)event.getWhoClicked();
		   FileConfiguration config = this.getConfig();
		   
	    	String symbol = config.getString("gui.currency-icon");
	    	// Costs are read per click, so a reload takes effect without reopening the menu.
	    	int itemOneCost = config.getInt("gui.item1-cost");
	    	int itemTwoCost = config.getInt("gui.item2-cost");
	    	int itemThreeCost = config.getInt("gui.item3-cost");
	    	int itemFourCost = config.getInt("gui.item4-cost");
	    	int itemFiveCost = config.getInt("gui.item5-cost");
	    	
	    	// DEPOSIT METHODS
	    	
	    	if (event.getSlot() == 11) {
	    		// A deposit needs at least one item of the configured type anywhere in the
	    		// player's inventory.
	    		if (player.getInventory().contains(Material.getMaterial(config.getString("gui.item1")))) {
	                // Money is credited first and the item is removed only after success. Example:
	                // with item1-cost 100 and symbol "$", the balance rises by 100, one item is
	                // removed, and "Deposited $100 into bank!" is sent.
	                EconomyResponse r = econ.depositPlayer(player, itemOneCost);
	                if(r.transactionSuccess()) {
	                		player.getInventory().removeItem(new ItemStack(Material.getMaterial(config.getString("gui.item1")), 1));
	                        sendMessage(player, "Deposited " + symbol + itemOneCost + " into bank!");
	                }
	                else {
	                        // errorMessage is the text supplied by the economy provider.
	                        sendMessage(player, "An error has occured: " + r.errorMessage);
	                }
	    		} else {
		    		// language.item1 gives the item's name for this message.
		    		sendMessage(player, "You don't have any " + config.getString("language.item1"));
	    		}
	    	}
	    	// Same flow as slot 11, using the item2 keys.
	    	if (event.getSlot() == 12) {
	    		if (player.getInventory().contains(Material.getMaterial(config.getString("gui.item2")))) {
	                EconomyResponse r = econ.depositPlayer(player, itemTwoCost);
	                if(r.transactionSuccess()) {
	                		player.getInventory().removeItem(new ItemStack(Material.getMaterial(config.getString("gui.item2")), 1));
	                        sendMessage(player, "Deposited " + symbol + itemTwoCost + " into bank!");
	                }
	                else {
	                        sendMessage(player, "An error has occured: " + r.errorMessage);
	                }
	    		} else {
		    		sendMessage(player, "You don't have any " + config.getString("language.item2"));
	    		}
	    	}
	    	// Same flow as slot 11, using the item3 keys.
	    	if (event.getSlot() == 13) {
	    		if (player.getInventory().contains(Material.getMaterial(config.getString("gui.item3")))) {
	                EconomyResponse r = econ.depositPlayer(player, itemThreeCost);
	                if(r.transactionSuccess()) {
	                		player.getInventory().removeItem(new ItemStack(Material.getMaterial(config.getString("gui.item3")), 1));
	                        sendMessage(player, "Deposited " + symbol + itemThreeCost + " into bank!");
	                }
	                else {
	                        sendMessage(player, "An error has occured: " + r.errorMessage);
	                }
	    		} else {
		    		sendMessage(player, "You don't have any " + config.getString("language.item3"));
	    		}
	    	}
	    	// Same flow as slot 11, using the item4 keys.
	    	if (event.getSlot() == 14) {
	    		if (player.getInventory().contains(Material.getMaterial(config.getString("gui.item4")))) {
	                EconomyResponse r = econ.depositPlayer(player, itemFourCost);
	                if(r.transactionSuccess()) {
	                		player.getInventory().removeItem(new ItemStack(Material.getMaterial(config.getString("gui.item4")), 1));
	                        sendMessage(player, "Deposited " + symbol + itemFourCost + " into bank!");
	                }
	                else {
	                        sendMessage(player, "An error has occured: " + r.errorMessage);
	                }
	    		} else {
		    		sendMessage(player, "You don't have any " + config.getString("language.item4"));
	    		}
	    	}
	    	// Same flow as slot 11, using the item5 keys.
	    	if (event.getSlot() == 15) {
	    		if (player.getInventory().contains(Material.getMaterial(config.getString("gui.item5")))) {
	                EconomyResponse r = econ.depositPlayer(player, itemFiveCost);
	                if(r.transactionSuccess()) {
	                		player.getInventory().removeItem(new ItemStack(Material.getMaterial(config.getString("gui.item5")), 1));
	                        sendMessage(player, "Deposited " + symbol + itemFiveCost + " into bank!");
	                }
	                else {
	                        sendMessage(player, "An error has occured: " + r.errorMessage);
	                }
	    		} else {
		    		sendMessage(player, "You don't have any " + config.getString("language.item5"));
	    		}
	    	}
	    	
	    	// END OF DEPOSIT METHODS
	    	
	    	// WITHDRAW METHODS
	    	
	    	if (event.getSlot() == 38) {
                // Money is debited first; a failed withdrawal, for example from too low a balance,
                // reports the provider's message and hands out no item.
                EconomyResponse r = econ.withdrawPlayer(player, itemOneCost);
                if(r.transactionSuccess()) {
                		// addItem returns the stacks it could not place, so an empty result means
                		// the item fit.
                		if (player.getInventory().addItem(new ItemStack(Material.getMaterial(config.getString("gui.item1")), 1)).isEmpty()) {
                        	sendMessage(player, "Withdrew " + symbol + itemOneCost + " into your inventory!");
                		} else {
                			// The item did not fit, so the same amount is credited back and the
                			// balance ends where it started.
                			econ.depositPlayer(player, itemOneCost);
                			sendMessage(player, "Your inventory is full!");
                		}
                }
                else {
                        sendMessage(player, "An error has occured: " + r.errorMessage);
                }
	    	}
	    	if (event.getSlot() == 39) {
                // Same flow as slot 38, using the item2 keys.
                EconomyResponse r = econ.withdrawPlayer(player, itemTwoCost);
                if(r.transactionSuccess()) {
                		if (player.getInventory().addItem(new ItemStack(Material.getMaterial(config.getString("gui.item2")), 1)).isEmpty()) {
                        	sendMessage(player, "Withdrew " + symbol + itemTwoCost + " into your inventory!");
                		} else {
                			econ.depositPlayer(player, itemTwoCost);
                			sendMessage(player, "Your inventory is full!");
                		}
                }
                else {
                        sendMessage(player, "An error has occured: " + r.errorMessage);
                }
	    	}
	    	if (event.getSlot() == 40) {
                // Same flow as slot 38, using the item3 keys.
                EconomyResponse r = econ.withdrawPlayer(player, itemThreeCost);
                if(r.transactionSuccess()) {
                		if (player.getInventory().addItem(new ItemStack(Material.getMaterial(config.getString("gui.item3")), 1)).isEmpty()) {
                        	sendMessage(player, "Withdrew " + symbol + itemThreeCost + " into your inventory!");
                		} else {
                			econ.depositPlayer(player, itemThreeCost);
                			sendMessage(player, "Your inventory is full!");
                		}
                }
                else {
                        sendMessage(player, "An error has occured: " + r.errorMessage);
                }
	    	}
	    	if (event.getSlot() == 41) {
                // Same flow as slot 38, using the item4 keys.
                EconomyResponse r = econ.withdrawPlayer(player, itemFourCost);
                if(r.transactionSuccess()) {
                		if (player.getInventory().addItem(new ItemStack(Material.getMaterial(config.getString("gui.item4")), 1)).isEmpty()) {
                        	sendMessage(player, "Withdrew " + symbol + itemFourCost + " into your inventory!");
                		} else {
                			econ.depositPlayer(player, itemFourCost);
                			sendMessage(player, "Your inventory is full!");
                		}
                }
                else {
                        sendMessage(player, "An error has occured: " + r.errorMessage);
                }
	    	}
	    	if (event.getSlot() == 42) {
                // Same flow as slot 38, using the item5 keys.
                EconomyResponse r = econ.withdrawPlayer(player, itemFiveCost);
                if(r.transactionSuccess()) {
                		if (player.getInventory().addItem(new ItemStack(Material.getMaterial(config.getString("gui.item5")), 1)).isEmpty()) {
                        	sendMessage(player, "Withdrew " + symbol + itemFiveCost + " into your inventory!");
                		} else {
                			econ.depositPlayer(player, itemFiveCost);
                			sendMessage(player, "Your inventory is full!");
                		}
                }
                else {
                        sendMessage(player, "An error has occured: " + r.errorMessage);
                }
	    	}
	    	
	    	// END OF WITHDRAW METHODS
	   }
   }
}
