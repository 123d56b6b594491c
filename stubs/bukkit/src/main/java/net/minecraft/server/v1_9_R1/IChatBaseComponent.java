// Stand-in for the CraftBukkit 1.9 server (stubs/bukkit): no Minecraft server can be had here.
package net.minecraft.server.v1_9_R1;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

public interface IChatBaseComponent {
	String getText();

	class ChatSerializer {
		// Reads chat JSON with bungeecord-chat; the text keeps its colours as section-sign codes.
		public static IChatBaseComponent a(String json) {
			String text = BaseComponent.toLegacyText(ComponentSerializer.parse(json));
			return () -> text;
		}
	}
}
