/*
 * Drives /mtppunish, the /mtppinv menu and the refusals of /mtpwarn and /mtppunish through the
 * console host. It checks the chat lines, the host's reports of health and food, and that refused
 * warns write no record file.
 */
package dordara.mtpwarnPlugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** /mtppunish and the /mtppinv menu, and the error paths of the warn and punish commands. */
public class PunishTest {

	@Test
	public void punishRunsTheLevelsLine() throws Exception {
		ConsoleHostRun server = new ConsoleHostRun("punish");
		// Level 2 of the default config is a health punishment: both players are told, and the
		// host reports Bob's health as 5.0.
		String out = server.run("join Admin op", "join Bob", "say Admin /mtppunish Bob 2");
		assertTrue(out, out.contains("[to Admin] Bob bestraft: Gesundheit"));
		assertTrue(out, out.contains("[to Bob] Admin bestraft dich: Gesundheit"));
		assertTrue(out, out.contains("Bob health is now 5.0"));
	}

	@Test
	public void menuLevelThenHeadPunishes() throws Exception {
		ConsoleHostRun server = new ConsoleHostRun("punish-menu");
		// Carl opens his own menu before Admin clicks. Slot 0 then picks level 1 (Hunger), and
		// slot 9, Bob's head at the start of the menu's second row of nine, applies it to Bob.
		String out = server.run("join Admin op", "join Bob", "say Admin /mtppinv", "join Carl op", "say Carl /mtppinv",
				"slot Admin 0", "slot Admin 9");
		assertTrue(out, out.contains("Admin opened menu 'Strafen' (18 slots)"));
		assertTrue(out, out.contains("slot 0: BREAD '1. Hunger'"));
		assertTrue(out, out.contains("slot 9: SKULL_ITEM 'Bob'"));
		// A second menu opened while the first is open starts at level 1 too.
		assertTrue(out, out.contains("Carl opened menu 'Strafen' (18 slots)\n  slot 0: BREAD '1. Hunger'"));
		assertTrue(out, out.contains("[to Admin] Strafe 1 gewaehlt"));
		// Level 1 sets Bob's food level to 5, and applying it closes Admin's menu.
		assertTrue(out, out.contains("Bob food level is now 5"));
		assertTrue(out, out.contains("Admin closed the menu"));
	}

	@Test
	public void errorPaths() throws Exception {
		ConsoleHostRun server = new ConsoleHostRun("errors");
		// Carl holds only mtpwarn.info. Bo is a prefix of an online name. Level 7 is not defined
		// and x is not a number.
		String out = server.run("join Admin op", "join Bob", "join Carl mtpwarn.info",
				"say Admin /mtpwarn Nobody spam", "say Admin /mtppunish Nobody 1", "say Admin /mtppunish Bo 1",
				"say Admin /mtppunish Bob 7", "say Admin /mtppunish Bob x",
				"console mtpwarn Bob spam", "console mtppunish Bob 1",
				"say Carl /mtpwarn Bob spam", "say Carl /mtpwc food Bob 1");
		assertTrue(out, out.contains("[to Admin] Nobody ist nicht online. Keine Verwarnung."));
		// An offline punish target also gets the usage line.
		assertTrue(out, out.contains("[to Admin] Nobody ist nicht online. Keine Strafe.\n[to Admin] /mtppunish <player> <level>"));
		// A name is not completed to an online player's.
		assertTrue(out, out.contains("[to Admin] Bo ist nicht online. Keine Strafe."));
		// An undefined level such as 7 is reported as a config syntax error, not as a bad number.
		assertTrue(out, out.contains("[to Admin] Syntax Error at warnConfig.yml (Punish..) !!"));
		assertTrue(out, out.contains("[to Admin] Syntax Error Punish Worth Incorrect (expected Integer) !!"));
		// Both console commands are refused as player-only, one right after the other.
		assertTrue(out, out.contains("[console] Dieser Befehl ist nur fuer Spieler\n> console mtppunish Bob 1\n[console] Dieser Befehl"));
		assertTrue(out, out.contains("[to Carl] You have not Permissions for command\n> say Carl /mtpwc food"));
		// Carl's refused /mtpwc food is the last plug-in output; the host's own [host] line
		// follows it directly.
		assertTrue(out, out.contains("[to Carl] You have not Permissions for command\n[host]"));
		// Neither refused warn on Bob, from the console or from Carl, may create a record file for
		// him.
		assertFalse(server.exists("plugins/MTPPlugin-Warn/warn/Bob"));
	}
}
