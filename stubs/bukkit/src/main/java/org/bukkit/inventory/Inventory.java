// Stand-in for the Bukkit 1.9 API (stubs/bukkit): no Bukkit server can be had here.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import org.bukkit.Material;

public class Inventory {
	private final ItemStack[] items;
	private final String name;

	public Inventory(int size, String name) {
		items = new ItemStack[size];
		this.name = name;
	}

	public int getSize() {
		return items.length;
	}

	public String getName() {
		return name;
	}

	public ItemStack getItem(int index) {
		return items[index];
	}

	public void setItem(int index, ItemStack item) {
		items[index] = item;
	}

	public boolean contains(Material material) {
		return Arrays.stream(items).anyMatch(item -> item != null && item.getType() == material);
	}

	// Tops up similar stacks first, then fills empty slots; what does not fit is returned, by the index of its stack.
	public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
		HashMap<Integer, ItemStack> leftover = new HashMap<>();
		for (int index = 0; index < stacks.length; index++) {
			ItemStack stack = stacks[index];
			int left = stack.getAmount();
			for (int pass = 0; pass < 2; pass++) {
				for (int i = 0; i < items.length && left > 0; i++) {
					if (pass == 1 && items[i] == null) {
						items[i] = stack.clone();
						items[i].setAmount(0);
					}
					if (stack.isSimilar(items[i])) {
						// Every material stacks to 64 here, whereas Bukkit uses each material's
						// own maximum stack size.
						int moved = Math.min(left, 64 - items[i].getAmount());
						items[i].setAmount(items[i].getAmount() + moved);
						left -= moved;
					}
				}
			}
			if (left > 0) {
				leftover.put(index, stack.clone());
				leftover.get(index).setAmount(left);
			}
		}
		return leftover;
	}

	/**
	 * Nothing is returned here, whereas Bukkit's removeItem returns what could not be removed,
	 * keyed by stack index.
	 */
	public void removeItem(ItemStack... stacks) {
		for (ItemStack stack : stacks) {
			int left = stack.getAmount();
			for (int i = 0; i < items.length && left > 0; i++) {
				if (stack.isSimilar(items[i])) {
					int taken = Math.min(left, items[i].getAmount());
					items[i].setAmount(items[i].getAmount() - taken);
					left -= taken;
					if (items[i].getAmount() == 0) {
						items[i] = null;
					}
				}
			}
		}
	}

	@Override
	public String toString() {
		return Arrays.stream(items).filter(Objects::nonNull).toList().toString();
	}
}
