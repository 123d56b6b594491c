/*
 * Tests the ATM plug-in. Each start loads Vault and the plug-in and gives alice both openbank
 * permissions, while bob gets neither. The menu is a six-row inventory read through the player's
 * open inventory. Clicks are sent as console lines by slot number, balances are changed and read
 * with eco, and status shows a player's inventory and open menu. run returns only the output of
 * its own lines.
 */
package com.gardanex.masterdoctor.easyatm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.milkbowl.vault.Vault;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_9_R1.CraftServer;
import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
	@TempDir
	File folder;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private CraftServer server;

	@BeforeEach
	void start() throws Exception {
		server = new CraftServer(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
		server.load(Vault.class.getProtectionDomain().getCodeSource().getLocation(), Main.class.getProtectionDomain().getCodeSource().getLocation());
		run("join alice", "join bob", "perm alice easyatm.openbank", "perm alice easyatm.openbank.others");
	}

	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	private Inventory open(String player) {
		// getOpenInventory is reached through CraftPlayer and gives the menu the player has open.
		return ((CraftPlayer) server.getPlayerExact(player)).getOpenInventory();
	}

	@Test
	void openbankOpensTheMenu() {
		run("as alice openbank");
		Inventory menu = open("alice");
		assertEquals("\u00a72ATM", menu.getName());
		// These are the four corners of a 6-by-9 menu.
		for (int slot : new int[] { 0, 8, 45, 53 }) {
			assertEquals(Material.REDSTONE_BLOCK, menu.getItem(slot).getType());
		}
		assertEquals(Material.STAINED_GLASS_PANE, menu.getItem(1).getType());
		assertEquals(Material.NAME_TAG, menu.getItem(4).getType());
		assertEquals(Material.NAME_TAG, menu.getItem(49).getType());
		// An item's text lists material, amount, display name and lore: slot 11 deposits a $1
		// token, and slot 42 withdraws a $500 one.
		assertEquals("GOLD_NUGGET x1 $1 [Deposit a $1 token]", menu.getItem(11).toString());
		assertEquals("EMERALD x1 $500 [Withdraw a $500 token]", menu.getItem(42).toString());
		// With the others permission, alice opens the menu for bob.
		run("as alice openbank bob");
		assertEquals("\u00a72ATM", open("bob").getName());
	}

	@Test
	void openbankRefusals() {
		assertTrue(run("as alice openbank carol").contains("Player not found!"));
		assertTrue(run("as alice openbank bob alice").contains("Incorrect syntax!"));
		// The console may not open the menu, even for a named player.
		assertTrue(run("openbank alice").contains("Sorry! You must be a player to do that!"));
		run("as bob openbank", "as bob openbank alice");
		// bob lacks both permissions, so neither his own menu nor alice's opens.
		assertFalse(run("status bob", "status alice").contains("open:"), "no permission, no menu");
	}

	@Test
	void rightClickingTheAtmBlockOpensTheMenu() {
		// Right-clicking a placed ender chest opens the ATM and cancels the normal click.
		assertTrue(run("place bob ENDER_CHEST 4 5 6", "open bob 4 5 6").contains("(the click was cancelled)"));
		assertTrue(run("status bob").endsWith("open: \u00a72ATM\n"));
	}

	@Test
	void depositTakesATokenAndCreditsItsCost() {
		run("give alice IRON_INGOT 2", "as alice openbank");
		// Slot 12 takes one of alice's two iron ingots and credits $10, so one ingot is left and
		// her balance goes from 0 to 10.
		assertTrue(run("click alice 12").contains("Deposited $10 into bank!\n(the click was cancelled)"));
		assertTrue(run("status alice").contains("inventory [IRON_INGOT x1]"));
		assertTrue(run("eco alice 0").contains("alice now has 10.0"));
		assertTrue(run("click alice 14").contains("You don't have any diamonds"));
		// A click outside the menu's slots does nothing except cancel.
		assertEquals("(the click was cancelled)\n", run("click alice 57"), "slot 12 of her own inventory is no menu slot");
	}

	@Test
	void withdrawDebitsTheCostAndGivesAToken() {
		run("eco alice 60", "as alice openbank");
		// From $60, the $50 withdraw leaves 10, so a second one fails with the economy's error.
		assertTrue(run("click alice 40").contains("Withdrew $50 into your inventory!"));
		assertTrue(run("click alice 40").contains("An error has occured: Insufficient funds"));
		assertTrue(run("status alice").contains("inventory [GOLD_INGOT x1]"));
		assertTrue(run("eco alice 0").contains("alice now has 10.0"));
		// 2304 diamonds are 36 stacks of 64, enough to fill her inventory.
		run("give alice DIAMOND 2304");
		assertTrue(run("click alice 38").contains("Your inventory is full!"));
		// The refused withdraw leaves the balance at 10.
		assertTrue(run("eco alice 0").contains("alice now has 10.0"), "the cost is paid back");
	}

	@Test
	void cornersCloseTheMenuAndEveryClickIsCancelled() {
		run("as alice openbank");
		// Slot 20 holds no action, so the click is only cancelled; corner slot 53 closes the menu.
		assertEquals("(the click was cancelled)\n", run("click alice 20"));
		assertEquals("(the click was cancelled)\n", run("click alice 53"));
		assertFalse(run("status alice").contains("open:"));
	}

	@Test
	void reloadFromPlayerAndConsole() {
		assertTrue(run("as alice atm reload").contains("Config reloaded!"));
		// From the console, the reload reply is followed by the command's usage line.
		assertEquals("\u00a7a[EasyATM] Config reloaded!\n/atm reload\n", run("atm reload"));
	}
}
