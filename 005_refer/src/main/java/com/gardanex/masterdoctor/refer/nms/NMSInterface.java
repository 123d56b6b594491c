/*
 * Declares how a referral invitation from one player is shown to another.
 */
package com.gardanex.masterdoctor.refer.nms;

import org.bukkit.entity.Player;

public interface NMSInterface {
    public void showReferMessage(Player player,Player target);
}
