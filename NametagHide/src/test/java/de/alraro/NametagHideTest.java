/*
 * Runs each job of the plugin end to end and checks what players see. That covers the messages,
 * the team each player ends up in and its nametag visibility, and what Groups.yml and
 * NametagHide.yml hold. start relaunches the plugin on the same folder, so a second start reads
 * back what the first one saved.
 */
package de.alraro;

import static org.bukkit.scoreboard.NameTagVisibility.ALWAYS;
import static org.bukkit.scoreboard.NameTagVisibility.HIDE_FOR_OTHER_TEAMS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** One test a job of the plugin, as a player meets it. */
class NametagHideTest extends ServerTest {

	@Test
	void enableWritesDefaultsAndRestartReadsGroupsAndFlagsBack() throws Exception {
		start();
		YamlConfiguration config = file("NametagHide.yml");
		assertEquals(true, config.get("Worlds.OverallActive"));
		assertEquals(List.of("world", "world_nether"), config.getList("Worlds.ActiveWorlds"));
		assertEquals(false, config.get("NotifyPlayer"));
		assertEquals(true, config.get("Player.GroupsEnabled"));
		assertEquals(true, config.get("Player.DefaultVisible"));
		YamlConfiguration groups = file("Groups.yml");
		assertEquals(0, groups.get("totalGroups"));
		assertEquals(0, groups.get("totalPlayer"));

		Player alice = server.join("alice");
		run(alice, "/nametag hide");
		run(alice, "/nametag creategroup crew");

		// The new server loads alice's saved hidden flag and her group. Joining therefore puts her
		// straight into team crew, hidden.
		start();
		alice = server.join("alice");
		assertEquals("crew", team(alice).getName());
		assertEquals(HIDE_FOR_OTHER_TEAMS, visibility(alice));
	}

	@Test
	void joinGivesAnOwnTeamHiddenWhenNotDefaultVisibleAndNotifies() throws Exception {
		start();
		Player alice = server.join("alice");
		Player bob = server.join("bob");
		assertNotEquals(team(alice), team(bob));
		assertEquals(ALWAYS, visibility(alice));
		// NotifyPlayer is false by default, so joining sends no message.
		assertEquals(List.of(), alice.getMessages());

		// With DefaultVisible false, playerJoined gives carol hidden = !false = true. NotifyPlayer
		// then sends exactly one notice.
		start("Player.DefaultVisible", false, "NotifyPlayer", true);
		Player carol = server.join("carol");
		assertEquals(HIDE_FOR_OTHER_TEAMS, visibility(carol));
		assertEquals(List.of("Your Nametag is hidden"), carol.getMessages());
	}

	@Test
	void worldChangeHidesOnlyInActiveWorldsWhenNotOverallActive() throws Exception {
		start("Worlds.OverallActive", false);
		Player alice = server.join("alice");
		run(alice, "/nametag hide");
		// With OverallActive off, this hide shows that the player's starting world is one of the
		// default ActiveWorlds, world and world_nether.
		assertEquals(HIDE_FOR_OTHER_TEAMS, visibility(alice));

		// world_the_end is not listed, so checkPlayer sets ALWAYS. Moving back to the listed
		// world_nether hides her again.
		server.changeWorld(alice, "world_the_end");
		assertEquals(ALWAYS, visibility(alice));
		server.changeWorld(alice, "world_nether");
		assertEquals(HIDE_FOR_OTHER_TEAMS, visibility(alice));
	}

	@Test
	void hideThenShow() throws Exception {
		start();
		Player alice = server.join("alice");

		assertEquals(List.of("§2You are hidden now!"), run(alice, "/nametag hide"));
		assertEquals(HIDE_FOR_OTHER_TEAMS, visibility(alice));
		// alice has the only HideStat entry, so she is stored at index p0.
		assertEquals("alice", file("Groups.yml").getString("Player.p0.username"));
		assertEquals(true, file("Groups.yml").get("Player.p0.hidden"));

		assertEquals(List.of("§2You are not longer hidden!"), run(alice, "/nametag show"));
		assertEquals(ALWAYS, visibility(alice));
		assertEquals(false, file("Groups.yml").get("Player.p0.hidden"));

		Player bob = server.join("bob");
		crewOfAliceAndBob(alice, bob);
		run(alice, "/nametag hide");
		run(bob, "/nametag show");
		// The shared team stays hidden while any online member is hidden, so bob's show does not
		// undo alice's hide.
		assertEquals(HIDE_FOR_OTHER_TEAMS, visibility(alice));
	}

	@Test
	void creategroupSavesTheGroupAndMovesTheCreatorIntoItsTeam() throws Exception {
		start();
		Player alice = server.join("alice");

		assertEquals(List.of("§rYou created the Group §2 crew"), run(alice, "/nametag creategroup crew"));
		YamlConfiguration groups = file("Groups.yml");
		assertEquals(1, groups.getInt("totalGroups"));
		assertEquals("crew", groups.getString("Group.group_0.groupname"));
		assertEquals("alice", groups.getString("Group.group_0.member.p0"));
		// addGroup saves the group, then checkPlayer moves alice into the team named after it.
		assertEquals("crew", team(alice).getName());
	}

	@Test
	void inviteThenAcceptAddsAndSavesTheMember() throws Exception {
		start();
		Player alice = server.join("alice");
		Player bob = server.join("bob");
		run(alice, "/nametag creategroup crew");

		assertEquals(List.of("§rInvited §2bob§r."), run(alice, "/nametag invite bob"));
		assertEquals(List.of("§2alice §rinvited you to the Group §2crew\n§rType /nametag accept to join"), bob.getMessages());
		int aliceBefore = alice.getMessages().size();

		// bob is already a member when the notices go out, so he gets the "entered" line too.
		// alice gets it once, as the next assertion checks.
		assertEquals(List.of("§rYou are now Member of the Group §2crew", "§2bob§r entered your Group §2crew"), run(bob, "/nametag accept"));
		assertEquals(List.of("§2bob§r entered your Group §2crew"), alice.getMessages().subList(aliceBefore, alice.getMessages().size()));
		assertEquals(2, file("Groups.yml").getInt("Group.group_0.size"));
		// bob was added after alice, so he is stored as member p1.
		assertEquals("bob", file("Groups.yml").getString("Group.group_0.member.p1"));
		assertSame(team(alice), team(bob));
		assertEquals("crew", team(bob).getName());
	}

	@Test
	void denyTellsTheInviterAndDropsTheInvite() throws Exception {
		start();
		Player alice = server.join("alice");
		Player bob = server.join("bob");
		run(alice, "/nametag creategroup crew");
		run(alice, "/nametag invite bob");

		assertEquals(List.of("§rYou §4denied§r the invite."), run(bob, "/nametag deny"));
		assertEquals("§2bob§r denied your invite.", alice.getMessages().get(alice.getMessages().size() - 1));
		// Deny removed the invite, so accept has nothing left to use.
		assertEquals(List.of("§4No invite available!"), run(bob, "/nametag accept"));
		assertNotEquals("crew", team(bob).getName());
	}

	@Test
	void leavegroupLeavesTheTeamAndTheLastMemberDeletesTheGroup() throws Exception {
		start();
		Player alice = server.join("alice");
		Player bob = server.join("bob");
		crewOfAliceAndBob(alice, bob);

		assertEquals(List.of("§rYou left the group §2crew"), run(bob, "/nametag leavegroup"));
		// recalcTeams moves bob out of crew into a team of his own, while alice stays in crew.
		assertNotEquals("crew", team(bob).getName());
		assertEquals("crew", team(alice).getName());
		assertEquals(1, file("Groups.yml").getInt("Group.group_0.size"));
		Player carol = server.join("carol");
		run(alice, "/nametag invite carol");

		// alice is the last member, so the group is deleted. The pending invite to carol is
		// dropped with it, which is why her accept fails.
		assertEquals(List.of("§rYour Group has been deleted."), run(alice, "/nametag leavegroup"));
		assertEquals(List.of("§4No invite available!"), run(carol, "/nametag accept"));
		assertNotEquals("crew", team(alice).getName());
		assertEquals(0, file("Groups.yml").getInt("totalGroups"));
	}

	@Test
	void infoTellsHiddenStateGroupAndMembers() throws Exception {
		start();
		Player alice = server.join("alice");
		Player bob = server.join("bob");

		assertEquals(List.of("§2Your Nametag infos:", "§rYou are §4not §rhidden", "§rYou are not a Member of any Groups."),
				run(bob, "/nametag info"));

		crewOfAliceAndBob(alice, bob);
		run(alice, "/nametag hide");
		assertEquals(List.of("§2Your Nametag infos:", "§rYou are §2hidden§r for non-group Player",
				"§rYou are Member of the Group §2crew.", "§rYour Members are:", "§2alice", "§2bob"), run(alice, "/nametag info"));
	}

	@Test
	void usageForNoOrUnknownArgumentsAndOnlyPlayersMayUseIt() throws Exception {
		start();
		Player alice = server.join("alice");

		assertEquals(List.of("§2Usage: §r/nametag\n hide | show | creategroup | invite | accept | deny | leavegroup | info"),
				run(alice, "/nametag"));
		// An unknown subcommand prints the error and then returns false. The platform then sends
		// the command's usage line, which is the second message.
		assertEquals(List.of("§4Invalid Arguments!",
				"/nametag hide | show | creategroup <name> | invite <player> | accept | deny | leavegroup | info"),
				run(alice, "/nametag fly"));
		// The console matches no online player by name, so it is refused before any subcommand
		// runs.
		assertEquals(List.of("Only a Player can use this Command."), run(server.getConsoleSender(), "/nametag info"));
	}
}
