/*
 * Tests the referral plug-in. Each start loads it, joins alice, bob and carol, and keeps what that
 * printed. Each first join gets a code saved in data.yml under players.<uuid>.CODE. refer sends a
 * request carrying the sender's code. referaccept with that code records REFERRER on the accepter,
 * adds the accepter to the sender's REFERRED list and runs reward commands on the console. The
 * helpers read these entries back from disk by the player's UUID.
 */
package com.gardanex.masterdoctor.refer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardanex.masterdoctor.refer.nms.NMSInterface_Fallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_9_R1.CraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FriendReferralTest {
	@TempDir
	File folder;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private CraftServer server;
	private String enableOutput;

	@BeforeEach
	void start() throws Exception {
		server = new CraftServer(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
		server.load(FriendReferral.class.getProtectionDomain().getCodeSource().getLocation());
		// Holds the first-join output, including each new player's code line.
		enableOutput = run("join alice", "join bob", "join carol");
	}

	private String run(String... lines) {
		// out is never reset here; run takes only the text after what was already printed, so the
		// full log from server start stays available to the enable test.
		String before = out.toString(StandardCharsets.UTF_8);
		for (String line : lines) {
			server.console(line);
		}
		return out.toString(StandardCharsets.UTF_8).substring(before.length());
	}

	private FileConfiguration data() {
		return YamlConfiguration.loadConfiguration(new File(folder, "plugins/FriendReferral/data.yml"));
	}

	private String id(String player) {
		return server.getPlayerExact(player).getUniqueId().toString();
	}

	private String code(String player) {
		return data().getString("players." + id(player) + ".CODE");
	}

	@Test
	void enableCreatesDataAndFallsBackWithoutNms() {
		// The log begins with the version detection line, and the plug-in uses the fallback
		// interface.
		assertTrue(out.toString(StandardCharsets.UTF_8).startsWith("\u00a7a[FriendReferral] Detected version: Other...  (NMS disabled)"));
		assertTrue(new File(folder, "plugins/FriendReferral/data.yml").exists());
		assertInstanceOf(NMSInterface_Fallback.class, FriendReferral.getInterface());
	}

	@Test
	void firstJoinGivesACodeThatLaterJoinsKeep() {
		String code = code("alice");
		assertTrue(enableOutput.contains("[FriendReferral] [CODE] alice: " + code));
		assertEquals("alice", data().getString("players." + id("alice") + ".NAME"));
		// A later join prints nothing and keeps the saved code.
		assertEquals("", run("quit alice", "join alice"));
		assertEquals(code, code("alice"));
	}

	@Test
	void referSendsTheRequestWithTheSendersCode() {
		// refer with no player shows the command help.
		assertTrue(run("as alice refer").contains("[alice] \u00a7a/refer <player> \u00a77- sends a player your referral request\n[alice] \u00a7a/referaccept"));
		String sent = run("as alice refer bob");
		assertTrue(sent.contains("[alice] \u00a78[\u00a7aFriendReferral\u00a78]\u00a7r \u00a7aYour code has been sent to bob"));
		assertTrue(sent.contains("[bob] \u00a78[\u00a7aFriendReferral\u00a78]\u00a7r \u00a7aalice has sent you a referral request."));
		// bob is told to accept with alice's code, not his own.
		assertTrue(sent.contains("[bob] \u00a7cTo accept, do \u00a74/referaccept " + code("alice")));
	}

	@Test
	void referRefusals() {
		assertTrue(run("as alice refer alice").contains("You can't refer yourself!"));
		assertTrue(run("as alice refer dave").contains("I don't know who dave is..."));
		// A player who has gone offline counts as unknown.
		assertTrue(run("quit carol", "as alice refer carol").contains("I don't know who carol is..."));
		assertTrue(run("refer alice").contains("You must be a player!"));
		// Makes bob referred by alice for the next two refusals.
		run("as alice refer bob", "as bob referaccept " + code("alice"));
		// carol joins again because she quit above.
		assertTrue(run("join carol", "as carol refer bob").contains("That player has already been referred!"));
		// bob cannot refer alice back.
		assertTrue(run("as bob refer alice").contains("[bob] \u00a78[\u00a7aFriendReferral\u00a78]\u00a7r \u00a7cThat player has already referred you!"));
	}

	@Test
	void acceptRecordsTheReferralAndRunsTheCommands() {
		run("as alice refer bob");
		String accepted = run("as bob referaccept " + code("alice"));
		assertTrue(accepted.contains("[alice] \u00a78[\u00a7aFriendReferral\u00a78]\u00a7r \u00a7aYour referral request has been accepted!"));
		assertTrue(accepted.contains("[bob] \u00a78[\u00a7aFriendReferral\u00a78]\u00a7r \u00a7aYou have accepted the referral request!"));
		// The reward commands reach the console as "eco alice 100" and "eco bob 50"; nothing
		// loaded here handles eco, so each gives Unknown command.
		assertTrue(accepted.contains("Unknown command: eco alice 100\nUnknown command: eco bob 50"), "the console lines, with no economy here");
		assertEquals(id("alice"), data().getString("players." + id("bob") + ".REFERRER"));
		// REFERRED holds UUID strings.
		assertEquals(List.of(id("bob")), data().getStringList("players." + id("alice") + ".REFERRED"));
	}

	@Test
	void acceptRefusals() {
		assertTrue(run("as bob referaccept NOCODE").contains("Nobody has sent a request with that code!"));
		assertTrue(run("as bob referaccept").contains("Incorrect syntax: /referaccept <code>"));
		String code = code("alice");
		run("as alice refer bob");
		// Accepting your own code is refused.
		assertTrue(run("as alice referaccept " + code).contains("[alice] \u00a78[\u00a7aFriendReferral\u00a78]\u00a7r \u00a7cYou can't refer yourself!"));
		assertTrue(run("referaccept " + code).contains("You must be a player!"));
		// None of the refused accepts wrote a referrer for alice.
		assertFalse(data().contains("players." + id("alice") + ".REFERRER"));
		run("quit alice");
		// The sender must be online when the request is accepted, and the failed accept also
		// discards the request.
		assertTrue(run("as bob referaccept " + code).contains("The player who sent the request must be online!"));
		assertTrue(run("as bob referaccept " + code).contains("Nobody has sent a request with that code!"), "the request was dropped");
		// alice and carol both send bob requests, and bob accepts carol's first.
		run("join alice", "as alice refer bob", "as carol refer bob", "as bob referaccept " + code("carol"));
		// A second referral of a player who is already referred is refused, with a message to both
		// the sender and the accepter.
		String denied = run("as bob referaccept " + code);
		assertTrue(denied.contains("[alice] \u00a78[\u00a7aFriendReferral\u00a78]\u00a7r \u00a7cThat player has already been referred!"));
		assertTrue(denied.contains("[bob] \u00a78[\u00a7aFriendReferral\u00a78]\u00a7r \u00a7cThe server declined the referral"));
		// dave and erin send each other requests; once dave accepts erin's, erin accepting dave's
		// is refused as the reverse referral.
		run("join dave", "join erin", "as dave refer erin", "as erin refer dave");
		run("as dave referaccept " + code("erin"));
		String mutual = run("as erin referaccept " + code("dave"));
		assertTrue(mutual.contains("[dave] \u00a78[\u00a7aFriendReferral\u00a78]\u00a7r \u00a7cThat player has already referred you!"));
		assertTrue(mutual.contains("[erin] \u00a78[\u00a7aFriendReferral\u00a78]\u00a7r \u00a7cYou have already referred that player!"));
	}
}
