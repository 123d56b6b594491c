/*
 * Tests the chest plug-in through console lines. alice places a chest at 1,2,3, "treasurechest
 * create" or "delete" acts on the next chest that player opens, and opening a treasure chest
 * announces the find. listed reads chest-data.locations from config.yml. The tests expect a placed
 * chest to be listed, turning it into a treasure chest to remove it, and finding or deleting one
 * to list it again. run returns only the output of its own lines.
 */
package com.gardanex.masterdoctor.TreasureChest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_9_R1.CraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
	private static final String FOUND = "\u00a76[TreasureChest] \u00a7r\u00a7ebob \u00a7ahas found a TreasureChest!";

	@TempDir
	File folder;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private CraftServer server;

	@BeforeEach
	void start() throws Exception {
		// tcCreate and tcDelete are static, so a pending create or delete would otherwise carry
		// into the next test's new server.
		Main.tcCreate.clear();
		Main.tcDelete.clear();
		server = new CraftServer(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
		server.load(Main.class.getProtectionDomain().getCodeSource().getLocation());
		run("join alice", "join bob", "place alice CHEST 1 2 3");
	}

	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	private List<String> listed() {
		// Loaded from disk on each call, so it shows what the plug-in has saved.
		return YamlConfiguration.loadConfiguration(new File(folder, "plugins/TreasureChest/config.yml")).getStringList("chest-data.locations");
	}

	@Test
	void placedChestsAreListedUntilBroken() {
		assertEquals(List.of("1,2,3"), listed());
		// Breaking the chest removes its location.
		run("break bob 1 2 3");
		assertEquals(List.of(), listed());
	}

	@Test
	void openingATreasureChestIsBroadcastOnce() {
		run("as alice treasurechest create", "open alice 1 2 3");
		// The find reaches alice, bob and the console, which prints the last line without a player
		// prefix.
		assertEquals("[alice] " + FOUND + "\n[bob] " + FOUND + "\n" + FOUND + "\n", run("open bob 1 2 3"));
		// Once found, the chest is listed again as a normal chest, so opening it again prints
		// nothing.
		assertEquals(List.of("1,2,3"), listed());
		assertEquals("", run("open bob 1 2 3"));
	}

	@Test
	void noBroadcastWhenDisabled() throws Exception {
		File config = new File(folder, "plugins/TreasureChest/config.yml");
		// The edit takes effect only after the reload that runs next.
		Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("broadcast-enabled: true", "broadcast-enabled: false"));
		run("as alice treasurechest reload", "as alice treasurechest create", "open alice 1 2 3");
		assertEquals("", run("open bob 1 2 3"));
		assertEquals(List.of("1,2,3"), listed());
	}

	@Test
	void createAndDeleteTakeTheNextChestOpened() {
		assertTrue(run("as alice treasurechest create").contains("The next chest you open will become a TreasureChest!"));
		assertTrue(run("open alice 1 2 3").contains("Successfully created a TreasureChest!"));
		assertEquals(List.of(), listed());
		assertTrue(run("as alice treasurechest delete").contains("will become a normal chest"));
		assertTrue(run("open alice 1 2 3").contains("Successfully deleted a TreasureChest!"));
		assertEquals(List.of("1,2,3"), listed());
		// Deleting a chest that is already normal is refused, and the pending delete is used up.
		assertTrue(run("as alice treasurechest delete", "open alice 1 2 3").contains("That wasn't a TreasureChest in the first place!"));
		assertFalse(run("open alice 1 2 3").contains("TreasureChest"), "the delete is no longer pending");
	}

	@Test
	void createAndDeleteExcludeEachOther() {
		// For the same player, a pending delete blocks a create and a pending create blocks a
		// delete.
		assertTrue(run("as alice treasurechest delete", "as alice treasurechest create").contains("You are already deleting a chest!"));
		assertTrue(run("as bob treasurechest create", "as bob treasurechest delete").contains("You are already creating a chest!"));
	}

	@Test
	void reloadFromPlayerAndConsole() {
		assertTrue(run("as alice treasurechest reload").contains("Plugin successfully reloaded!"));
		// From the console, the reply carries the plugin prefix.
		assertTrue(run("treasurechest reload").contains("[TreasureChest] Plugin successfully reloaded!"));
	}

	@Test
	void wrongArgumentsAreRefused() {
		assertTrue(run("as alice treasurechest open").contains("Invalid Syntax!"));
		// A bare command gets the too-many-arguments message, the same as an extra argument.
		assertTrue(run("as alice treasurechest").contains("There are too many arguments!"));
		assertTrue(run("as alice treasurechest create now").contains("There are too many arguments!"));
	}
}
