// Stand-in for the CraftBukkit 1.9 server (stubs/bukkit): no Minecraft server can be had here.
package net.minecraft.server.v1_9_R1;

import org.bukkit.entity.Player;

public class EntityPlayer {
	public final PlayerConnection playerConnection;

	public EntityPlayer(Player player) {
		playerConnection = new PlayerConnection(player);
	}
}
