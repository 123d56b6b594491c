/*
 * Tests the proxy plug-in's network announcements. start puts the built jar into a new plugins
 * folder, starts a BungeeCord proxy on the temporary folder and joins alice and bob. run returns
 * only what its own console lines print, and the assertions check each player's exact message
 * text.
 */
package com.gardanex.masterdoctor.BungeeMessage.BungeeCordMessage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.md_5.bungee.BungeeCord;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Runs in the package phase, on the plug-in jar as the stand-in proxy loads it from plugins/.
class BungeeMessageTest {
	@TempDir
	File folder;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private BungeeCord proxy;

	@BeforeEach
	void start() throws Exception {
		Path plugins = Files.createDirectories(folder.toPath().resolve("plugins"));
		// REPLACE_EXISTING lets start run a second time on the same folder, as the config test
		// does after stopping the proxy.
		Files.copy(Path.of("target/BungeeCordMessage-1.0.jar"), plugins.resolve("BungeeCordMessage.jar"), StandardCopyOption.REPLACE_EXISTING);
		proxy = new BungeeCord(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
		run("join alice", "join bob");
	}

	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			proxy.console(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	void configIsWrittenOnFirstStartAndReadOnTheNext() throws Exception {
		Path config = folder.toPath().resolve("plugins/BungeeCordMessage/config.yml");
		// config.yml was copied from the bundled default on the first start; editing it and
		// restarting shows the existing file is read and not overwritten.
		Files.writeString(config, Files.readString(config).replace("joined the network", "is here"));
		proxy.stop();
		start();
		assertTrue(run("join carol").contains("[alice] \u00a7f\u00a7ecarol \u00a7ais here"));
	}

	@Test
	void joinIsAnnouncedToTheOthersOnly() {
		// The player who joins gets no message, while alice and bob each get the same line.
		assertEquals("[alice] \u00a7f\u00a7ecarol \u00a7ajoined the network\n[bob] \u00a7f\u00a7ecarol \u00a7ajoined the network\n", run("join carol"));
	}

	@Test
	void quitIsAnnouncedToTheOthers() {
		// alice has left, so only bob hears of it.
		assertEquals("[bob] \u00a7f\u00a7ealice \u00a7cleft the network\n", run("quit alice"));
	}

	@Test
	void serverSwitchIsAnnouncedWithTheServerName() {
		// Only alice hears of it; bob, who switched servers, gets nothing.
		assertEquals("[alice] \u00a7f\u00a7ebob \u00a77connected to \u00a7blobby\n", run("connect bob lobby"));
	}
}
