// Stand-in for the CraftBukkit 1.9 server (stubs/bukkit): no Minecraft server can be had here.
package net.minecraft.server.v1_9_R1;

public class PacketPlayOutChat {
	final IChatBaseComponent component;

	public PacketPlayOutChat(IChatBaseComponent component) {
		this.component = component;
	}
}
