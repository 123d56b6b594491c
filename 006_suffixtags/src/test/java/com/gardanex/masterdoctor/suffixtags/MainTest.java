/*
 * Tests the suffix tag plug-in. start loads it, joins alice and bob, and has the console create
 * tag vip with text &c[VIP], which is kept in tags.yml. give turns a tag into a paper item. use,
 * with that item in hand, runs a console suffix command and consumes one item. run returns only
 * the output of its own lines.
 */
package com.gardanex.masterdoctor.suffixtags;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_9_R1.CraftServer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
	/**
	 * The expected item text is paper named with the tag's suffix, with lore made of a hint line
	 * and the tag name, which is what marks the item as a tag.
	 */
	private static final String TAG = "PAPER x1 \u00a7e\u00a7lSuffix: \u00a7c[VIP] \u00a7r\u00a77(Right Click) [\u00a77Right click to apply this suffix!, vip]";

	@TempDir
	File folder;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private CraftServer server;
	private File tagsFile;

	@BeforeEach
	void start() throws Exception {
		server = new CraftServer(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
		server.load(Main.class.getProtectionDomain().getCodeSource().getLocation());
		tagsFile = new File(folder, "plugins/SuffixTags/tags.yml");
		run("join alice", "join bob", "suffix create vip &c[VIP]");
	}

	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	void createSavesTheTranslatedTag() {
		// The & code is stored already translated to the section sign.
		assertEquals("\u00a7c[VIP]", YamlConfiguration.loadConfiguration(tagsFile).getString("tags.vip"));
		assertTrue(run("suffix create vip").contains("Incorrect syntax! Use /suffix create <name> <suffix>"));
	}

	@Test
	void deleteRemovesTheTag() {
		assertTrue(run("suffix delete vip").contains("Deleted suffix"));
		assertFalse(YamlConfiguration.loadConfiguration(tagsFile).contains("tags.vip"));
		assertTrue(run("suffix delete vip").contains("The suffix could not be found!"));
		assertTrue(run("suffix delete").contains("Incorrect syntax! Use /suffix delete <name>"));
	}

	@Test
	void giveHandsOutTheTagItem() {
		// alice gives herself the tag, and the console's shortened "bo" still reaches bob.
		run("as alice suffix give vip", "suffix give vip bo");
		assertTrue(run("status alice").contains("inventory [" + TAG + "]"));
		assertTrue(run("status bob").contains("inventory [" + TAG + "]"));
	}

	@Test
	void giveRefusals() {
		assertTrue(run("as alice suffix give gold").contains("That tag could not be found!"));
		assertTrue(run("suffix give vip carol").contains("That player could not be found!"));
		// Usage depends on the sender: a player may leave out the target, but the console may not.
		assertTrue(run("suffix give").contains("Incorrect syntax! Use /suffix give <name> (player)"));
		assertTrue(run("suffix give vip").contains("Incorrect syntax! Use /suffix give <name> <player>"));
	}

	@Test
	void usingATagRunsTheSuffixCommandAndTakesOneItem() {
		run("suffix give vip alice", "suffix give vip alice");
		// Nothing here handles the pex command, so it answers Unknown command; one of the two
		// items is used up.
		assertTrue(run("use alice").contains("Unknown command: pex user alice suffix \"\u00a7c[VIP]\""));
		assertTrue(run("status alice").contains("inventory [" + TAG + "]"));
		run("use alice");
		assertTrue(run("status alice").contains("inventory []"));
		// With no tag item left, using prints nothing.
		assertEquals("", run("use alice"));
		ItemStack renamed = new ItemStack(Material.PAPER);
		ItemMeta meta = renamed.getItemMeta();
		meta.setDisplayName("Suffix notes");
		renamed.setItemMeta(meta);
		server.getPlayerExact("alice").setItemInHand(renamed);
		// Placed in alice's hand to check that a paper with a new name but no tag lore is ignored.
		assertEquals("", run("use alice"), "a renamed item without a tag's lore is no tag");
	}

	@Test
	void reloadAndUsage() throws Exception {
		// Replaces the file with a raw &6 value; after the reload, the given item shows it
		// translated.
		Files.writeString(tagsFile.toPath(), "tags:\n  gold: '&6[Gold]'\n");
		assertTrue(run("suffix reload").contains("Successfully reloaded config!"));
		assertTrue(run("suffix give gold alice", "status alice").contains("Suffix: \u00a76[Gold]"));
		assertTrue(run("suffix").contains("/suffix <create/delete/reload/give>"));
		// An unknown subcommand gets the same usage line as no subcommand.
		assertTrue(run("suffix list").contains("/suffix <create/delete/reload/give>"));
	}
}
