/*
 * Shows the referral invitation to the target as plain colored chat text.
 */
package com.gardanex.masterdoctor.refer.nms;

import com.gardanex.masterdoctor.refer.FriendReferral;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;

public class NMSInterface_Fallback implements NMSInterface {
    @Override
    public void showReferMessage(Player player,Player target) {
        // The code in the message is the one stored for the inviting player under their UUID, and
        // the '&' color codes are converted before sending.
        target.sendMessage(ChatColor.translateAlternateColorCodes('&',"&cTo accept, do &4/referaccept " + FriendReferral.getData().getString("players." + player.getUniqueId().toString() + ".CODE")));
    }
}
