// Stand-in for the Bukkit 1.9 API (stubs/bukkit): no Bukkit server can be had here.
package org.bukkit.entity;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Declares only a few of the methods of Bukkit's Player interface.
 */
public interface Player extends HumanEntity, OfflinePlayer {
	String getDisplayName();

	UUID getUniqueId();

	Server getServer();

	void setHealth(double health);

	void setFoodLevel(int value);

	void setFireTicks(int ticks);

	Collection<PotionEffect> getActivePotionEffects();

	void removePotionEffect(PotionEffectType type);

	Inventory getInventory();

	void openInventory(Inventory inventory);

	ItemStack getItemInHand();

	void setItemInHand(ItemStack item);
}
