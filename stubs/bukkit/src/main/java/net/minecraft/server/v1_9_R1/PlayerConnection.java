// Stand-in for the CraftBukkit 1.9 server (stubs/bukkit): no Minecraft server can be had here.
package net.minecraft.server.v1_9_R1;

import org.bukkit.entity.Player;

public class PlayerConnection {
	private final Player player;

	PlayerConnection(Player player) {
		this.player = player;
	}

	// A chat packet reaches the player as its text.
	public void sendPacket(PacketPlayOutChat packet) {
		player.sendMessage(packet.component.getText());
	}
}
