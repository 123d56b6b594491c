// Stand-in for the Vault plug-in (stubs/vault): no Vault can be had here.
// It registers a working economy of its own: a balance per player name, starting at 0.
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin implements Economy {
	private final Map<String, Double> balances = new HashMap<>();

	@Override
	public void onEnable() {
		getServer().getServicesManager().register(Economy.class, this);
	}

	// eco NAME AMOUNT credits the player and tells the new balance.
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (args.length != 2) {
			return false;
		}
		sender.sendMessage(args[0] + " now has " + credit(args[0], Double.parseDouble(args[1])));
		return true;
	}

	private double credit(String playerName, double amount) {
		return balances.merge(playerName, amount, Double::sum);
	}

	@Override
	public double getBalance(String playerName) {
		return balances.getOrDefault(playerName, 0.0);
	}

	@Override
	public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
		if (amount > getBalance(player.getName())) {
			return new EconomyResponse("Insufficient funds");
		}
		credit(player.getName(), -amount);
		return new EconomyResponse(null);
	}

	@Override
	public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
		credit(player.getName(), amount);
		return new EconomyResponse(null);
	}
}
