// Stand-in for the CraftBukkit 1.9 server (stubs/bukkit): no Minecraft server can be had here.
package org.bukkit.craftbukkit.v1_9_R1.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.v1_9_R1.EntityPlayer;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_9_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Every player gets the offline-mode UUID, which Bukkit uses only on offline servers, and each
 * message is printed with the player's name in brackets.
 */
public class CraftPlayer implements Player {
	private final CraftServer server;
	private final String name;
	private final UUID uniqueId;
	private final EntityPlayer handle = new EntityPlayer(this);
	// Slot 0 is the one held in the hand.
	private final Inventory inventory = new Inventory(36, "container.inventory");
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
	private Inventory openInventory;
	private double health = 20;
	private int foodLevel = 20;
	private int fireTicks;

	// The UUID is the offline-mode one, made from the name.
	public CraftPlayer(CraftServer server, String name) {
		this.server = server;
		this.name = name;
		uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	@Override
	public void sendMessage(String message) {
		for (String line : message.split("\n")) {
			server.out.println("[" + name + "] " + line);
		}
	}

	@Override
	public boolean hasPermission(String node) {
		return server.hasPermission(name, node);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDisplayName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return uniqueId;
	}

	@Override
	public Server getServer() {
		return server;
	}

	/**
	 * Any value is stored here, whereas Bukkit's player throws IllegalArgumentException for health
	 * below 0 or above the maximum.
	 */
	@Override
	public void setHealth(double health) {
		this.health = health;
	}

	@Override
	public void setFoodLevel(int value) {
		foodLevel = value;
	}

	@Override
	public void setFireTicks(int ticks) {
		fireTicks = ticks;
	}

	@Override
	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<>(effects.values());
	}

	@Override
	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	// The console line "hurt": half health and food, on fire and poisoned.
	public void hurt() {
		health = 10;
		foodLevel = 10;
		fireTicks = 100;
		effects.put(PotionEffectType.POISON, new PotionEffect(PotionEffectType.POISON));
	}

	@Override
	public Inventory getInventory() {
		return inventory;
	}

	@Override
	public void openInventory(Inventory inventory) {
		openInventory = inventory;
	}

	@Override
	public void closeInventory() {
		openInventory = null;
	}

	public Inventory getOpenInventory() {
		return openInventory != null ? openInventory : inventory;
	}

	/**
	 * The held item is always the one in slot 0 here, whereas in Bukkit it is the one in whichever
	 * hotbar slot the player chose.
	 */
	@Override
	public ItemStack getItemInHand() {
		return inventory.getItem(0) != null ? inventory.getItem(0) : new ItemStack(Material.AIR);
	}

	@Override
	public void setItemInHand(ItemStack item) {
		inventory.setItem(0, item);
	}

	@Override
	public String toString() {
		return name + ": health " + health + ", food " + foodLevel + ", fire ticks " + fireTicks + ", effects " + effects.keySet() + ", inventory " + inventory
				+ (openInventory != null ? ", open: " + openInventory.getName() : "");
	}
}
