// Stand-in for the Bukkit 1.9 API (stubs/bukkit): no Bukkit server can be had here.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockPlaceEvent {
	private final Block placedBlock;

	public BlockPlaceEvent(Block placedBlock) {
		this.placedBlock = placedBlock;
	}

	public Block getBlockPlaced() {
		return placedBlock;
	}
}
