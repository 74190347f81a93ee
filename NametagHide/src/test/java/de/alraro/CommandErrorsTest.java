/*
 * Checks that each refusal branch of the nametag command answers with exactly one message and
 * changes no group, team, invite or saved file. Each test starts the plugin on a fresh folder,
 * joins players by name, and uses run to capture only the messages the sender received for that
 * one command line.
 */
package de.alraro;

import static org.bukkit.scoreboard.NameTagVisibility.ALWAYS;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** The refusals that the jobs rest on, each answered with a message and nothing changed. */
class CommandErrorsTest extends ServerTest {

	@Test
	void missingPermissionRefusesEachSubcommand() throws Exception {
		start();
		Player alice = server.join("alice");
		String[][] nodes = { { "hide", "nametaghide.hide" }, { "show", "nametaghide.show" },
				{ "creategroup crew", "nametaghide.creategroup" }, { "invite bob", "nametaghide.request" },
				{ "accept", "nametaghide.request" }, { "deny", "nametaghide.request" }, { "leavegroup", "nametaghide.leave" } };
		for (String[] node : nodes) {
			// Denials pile up across the loop, so by the last pass every listed node is denied.
			// Each subcommand checks its permission before anything else, so the refusal is the
			// only message.
			alice.addAttachment(null, node[1], false);
			assertEquals(List.of("§2You have no Permissions."), run(alice, "/nametag " + node[0]), node[0]);
		}
		// The refused hide leaves alice in her own team, which shows her nametag because
		// DefaultVisible is true by default.
		assertEquals(ALWAYS, visibility(alice));
		assertEquals(0, file("Groups.yml").getInt("totalGroups"));
	}

	@Test
	void creategroupRefusals() throws Exception {
		start();
		Player alice = server.join("alice");
		Player bob = server.join("bob");

		// The name is 15 characters long, one over the cap of 14.
		assertEquals(List.of("§4You can only use 14 characters!"), run(alice, "/nametag creategroup fifteen_chars_x"));
		// Only one argument is given, and creategroup needs exactly two.
		assertEquals(List.of("§4Invalid Arguments! Use /nametag creategroup <groupname>"), run(alice, "/nametag creategroup"));
		run(alice, "/nametag creategroup crew");
		// The name check runs only for players in no group, so bob reaches it and is refused.
		assertEquals(List.of("§4The Group §4crew§4 already exists!"), run(bob, "/nametag creategroup crew"));
		assertEquals(List.of("§4You are already a Member of the group §2crew"), run(alice, "/nametag creategroup other"));
		assertEquals(1, file("Groups.yml").getInt("totalGroups"));

		// The restart keeps the same folder, so crew is still loaded. GroupsEnabled is checked
		// before the arguments are.
		start("Player.GroupsEnabled", false);
		bob = server.join("bob");
		assertEquals(List.of("§2Groups are disabled.!"), run(bob, "/nametag creategroup other"));
		assertEquals(1, file("Groups.yml").getInt("totalGroups"));
	}

	@Test
	void inviteRefusals() throws Exception {
		start();
		Player alice = server.join("alice");
		Player bob = server.join("bob");
		Player carol = server.join("carol");

		// The self-invite check passes first, because bob is not alice. The sender's missing group
		// is what refuses this.
		assertEquals(List.of("§4You are not in a Group!"), run(alice, "/nametag invite bob"));
		run(alice, "/nametag creategroup crew");
		assertEquals(List.of("§4You cannot invite yourself!"), run(alice, "/nametag invite alice"));
		// dave never joined, so the online lookup finds no one.
		assertEquals(List.of("§4Player not found!"), run(alice, "/nametag invite dave"));
		run(alice, "/nametag invite bob");
		assertEquals(List.of("§4Already invited §2bob"), run(alice, "/nametag invite bob"));
		run(carol, "/nametag creategroup other");
		assertEquals(List.of("§4Player is already in an Group!"), run(alice, "/nametag invite carol"));
		// Each of them has only the one message from before: bob's invitation and carol's creation
		// notice. The refused invites sent them nothing.
		assertEquals(1, bob.getMessages().size());
		assertEquals(1, carol.getMessages().size());
	}

	@Test
	void acceptDenyAndLeaveWithNothingToDo() throws Exception {
		start();
		Player alice = server.join("alice");

		assertEquals(List.of("§4No invite available!"), run(alice, "/nametag accept"));
		assertEquals(List.of("§4No invite available!"), run(alice, "/nametag deny"));
		assertEquals(List.of("§4You are not a member of any Group!"), run(alice, "/nametag leavegroup"));
	}
}
