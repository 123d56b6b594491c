/*
 * Drives the healing plug-in end to end. Each test starts a CraftServer in a fresh temporary
 * folder, loads Vault and the plug-in, and types console lines that join players, grant
 * permissions, set balances, hurt players and run commands as them. run returns only the text
 * printed by its own lines, so assertions never see output from setup or from earlier steps. The
 * shared setup leaves alice with both heal permissions and $100, and bob with neither. restartWith
 * changes config.yml on disk and restarts, so the plug-in reads the edited value.
 */
package com.gardanex.MasterDoctor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.milkbowl.vault.Vault;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_9_R1.CraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
	@TempDir
	File folder;
	/**
	 * Collects everything the server prints; run clears it before each batch of lines.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private CraftServer server;
	private File configFile;

	@BeforeEach
	void start() throws Exception {
		server = new CraftServer(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
		server.load(Vault.class.getProtectionDomain().getCodeSource().getLocation(), Main.class.getProtectionDomain().getCodeSource().getLocation());
		// The plug-in writes this file on enable, and the tests read it back to check defaults and
		// edits.
		configFile = new File(folder, "plugins/HealerPlus/config.yml");
		// Each start builds a new server, so this setup runs again after every restart.
		run("join alice", "join bob", "perm alice heal4money.basic.heal", "perm alice heal4money.vip.heal", "eco alice 100");
	}

	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	/**
	 * Calls start again after stop, so the new server enables the plug-in from the same folder
	 * with the changed value already on disk.
	 */
	private void restartWith(String path, Object value) throws Exception {
		FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
		config.set(path, value);
		config.save(configFile);
		server.stop();
		start();
	}

	@Test
	void enableWritesDefaultsAndKeepsEditedValues() throws Exception {
		// These are the defaults written on first enable: basic heal $50, VIP heal $25 for
		// yourself or for another player, and the in-game editor allowed.
		FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
		assertEquals("setup", config.getString("do_not_edit.confchecker"));
		assertTrue(config.getBoolean("general.config.ingame.alloweditor"));
		assertEquals(50, config.getInt("basic.heal.cost"));
		assertEquals(25, config.getInt("vip.heal.self.cost"));
		assertEquals(25, config.getInt("vip.heal.other.cost"));
		assertEquals("1.0", config.getString("do_not_edit.version"));
		restartWith("basic.heal.cost", 70);
		assertEquals(70, YamlConfiguration.loadConfiguration(configFile).getInt("basic.heal.cost"));
		// With the cost raised to 70, alice's $100 pays 70, which shows the kept value is the one
		// charged.
		assertTrue(run("as alice hm-heal-basic").contains("$70 have been taken"));
	}

	@Test
	void helpAndInfoPages() {
		String pages = run("as bob hm", "as bob hm-help", "as bob hm-info", "as bob hm-basic", "as bob hm-vip", "as bob hm-admin", "as bob hm-config-edit");
		for (String text : new String[] { "for plugin help!", "Plugin Information!", "HealerPlus v1.0", "The 1st level base!", "Heals people with VIP perms",
				"The root command for the in-game config editor.", "Link Coming Soon!" }) {
			assertTrue(pages.contains(text), text);
		}
		// With no "as", the sender is the console rather than a player, and this single refusal is
		// the whole output.
		assertEquals("\u00a7c[HealerPlus] \u00a76Sorry! You must be a player to do that!\n", run("hm-info"));
	}

	@Test
	void reloadNeedsItsPermission() {
		// Deleting the config makes a successful reload visible, because running onEnable again
		// writes the file again.
		configFile.delete();
		assertTrue(run("as bob hm-reload").contains("You don't have sufficiant permissions!"));
		// The refused reload must not recreate the file.
		assertFalse(configFile.exists());
		assertTrue(run("perm bob heal4money.admin.reload", "as bob hm-reload").contains("The plugin has been reloaded!"));
		assertTrue(configFile.exists(), "onEnable ran again");
	}

	@Test
	void basicHealRestoresHealthForItsCost() {
		run("hurt alice", "as alice hm-heal-basic");
		// The basic heal restores health, food and fire ticks but leaves the poison effect from
		// hurt; the VIP heal clears it.
		assertTrue(run("status alice").contains("health 20.0, food 20, fire ticks 0, effects [POISON]"));
		// "eco alice 0" adds nothing and reports the balance: 100 minus the 50 cost leaves 50.0.
		assertTrue(run("eco alice 0").contains("alice now has 50.0"));
	}

	@Test
	void basicHealRefusals() {
		// The basic heal takes no target and refuses any player name.
		assertTrue(run("as alice hm-heal-basic bob").contains("You can't heal other people"));
		assertTrue(run("as alice hm-heal-basic bob alice").contains("You've added to many arguments!"));
		assertTrue(run("eco bob 100", "as bob hm-heal-basic").contains("sufficiant permissions"));
		// eco -50 leaves alice exactly $50, the cost itself, and the heal is still refused, so the
		// balance must be above the cost.
		assertTrue(run("eco alice -50", "as alice hm-heal-basic").contains("You don't have enough money"), "the cost itself is not enough");
		// The refused heals charged nothing.
		assertTrue(run("eco alice 0").contains("alice now has 50.0"));
	}

	@Test
	void vipHealsSelfOrAnotherPlayer() {
		run("hurt alice", "as alice hm-heal-vip");
		// Unlike the basic heal, the VIP self-heal also clears effects.
		assertTrue(run("status alice").contains("health 20.0, food 20, fire ticks 0, effects []"));
		run("hurt bob");
		assertTrue(run("as alice hm-heal-vip bob").contains("You have successfully healed bob!"));
		assertTrue(run("status bob").contains("health 20.0, food 20, fire ticks 0, effects []"));
		// Two VIP heals at $25 each: 100 − 25 − 25 = 50.
		assertTrue(run("eco alice 0").contains("alice now has 50.0"));
	}

	@Test
	void vipHealRefusals() {
		assertTrue(run("as alice hm-heal-vip carol").contains("That player isn't online"));
		assertTrue(run("as alice hm-heal-vip bob bob").contains("to many arguments"));
		assertTrue(run("eco bob 100", "as bob hm-heal-vip").contains("sufficiant permissions"));
		// 100 − 80 leaves $20, below the $25 self cost.
		assertTrue(run("eco alice -80", "as alice hm-heal-vip").contains("You don't have enough money"));
		// The same $20 is also refused for the $25 cost of healing another player.
		assertTrue(run("as alice hm-heal-vip bob").contains("You don't have enough money"));
	}

	@Test
	void editorSetsTheCosts() {
		run("perm alice heal4money.admin.config.edit");
		// Each editor command carries the config path in its name and takes the new whole-number
		// cost as its only argument.
		assertTrue(run("as alice hm-config-edit-basic.heal.cost 10").contains("It now costs: $10"));
		assertTrue(run("as alice hm-config-edit-vip.heal.self.cost 20").contains("It now costs: $20"));
		assertTrue(run("as alice hm-config-edit-vip.heal.other.cost 30").contains("It now costs: $30"));
		// The edit is saved to config.yml at once.
		assertEquals(30, YamlConfiguration.loadConfiguration(configFile).getInt("vip.heal.other.cost"));
		// The heals now charge the edited costs of 10, 20 and 30.
		assertTrue(run("as alice hm-heal-basic").contains("$10 have been taken"));
		assertTrue(run("as alice hm-heal-vip").contains("$20 has been withdrawn"));
		assertTrue(run("as alice hm-heal-vip bob").contains("$30has been withdrawn"));
	}

	@Test
	void editorRefusals() throws Exception {
		assertTrue(run("as alice hm-config-edit-basic.heal.cost 10").contains("sufficiant permissions"));
		run("perm alice heal4money.admin.config.edit");
		// A missing, non-numeric or decimal cost changes nothing, and the only output is the usage
		// line sent to alice.
		assertEquals("[alice] /hm-config-edit-basic.heal.cost <cost>\n", run("as alice hm-config-edit-basic.heal.cost"));
		assertEquals("[alice] /hm-config-edit-vip.heal.self.cost <cost>\n", run("as alice hm-config-edit-vip.heal.self.cost ten"));
		assertEquals("[alice] /hm-config-edit-vip.heal.other.cost <cost>\n", run("as alice hm-config-edit-vip.heal.other.cost 1.5"));
		restartWith("general.config.ingame.alloweditor", false);
		// The editor permission is granted again because the new server's setup does not include
		// it, so the refusal comes from the disabled editor alone.
		assertTrue(run("perm alice heal4money.admin.config.edit", "as alice hm-config-edit-vip.heal.self.cost 1").contains("Command Editor is disabled"));
		// The refused edit left the self cost at its default of 25.
		assertEquals(25, YamlConfiguration.loadConfiguration(configFile).getInt("vip.heal.self.cost"));
	}
}
