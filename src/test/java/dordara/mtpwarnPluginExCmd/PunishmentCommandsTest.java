/*
 * Drives each /mtpwc punishment command through the console host. It reads the host's reports of
 * what the plug-in's listeners cancelled, moved back or refused, and checks the stop files where
 * timed punishments are kept. The last test writes those files before start-up, with end times
 * relative to now, to check that they are reloaded and that expired entries are dropped.
 */
package dordara.mtpwarnPluginExCmd;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dordara.mtpwarnPlugin.ConsoleHostRun;

/** /mtpwc food, health, buildstop, freeze and tempban with the listeners that enforce them. */
public class PunishmentCommandsTest {

	@Test
	public void foodAndHealthRefuseValuesOutOfRange() throws Exception {
		ConsoleHostRun server = new ConsoleHostRun("food-health");
		// Food takes 0 to 20, so 21 is refused. Health accepts 7.5 and refuses -1. The value x is
		// not a number for either command, and each case gives its own message.
		String out = server.run("join Admin op", "join Bob", "say Admin /mtpwc food Bob 5 msg", "say Admin /mtpwc food Bob 21",
				"say Admin /mtpwc food Bob x", "say Admin /mtpwc health Bob 7.5", "say Admin /mtpwc health Bob -1",
				"say Admin /mtpwc health Bob x");
		// With the trailing msg, Bob is told as well as Admin.
		assertTrue(out, out.contains("Bob food level is now 5\n[to Bob] Admin hat deinen Hunger gesetzt\n[to Admin] Hunger von Bob gesetzt"));
		assertTrue(out, out.contains("[to Admin] Food worth incorrect, set /mtpwc food <player> <0-20>"));
		// A value that is no number also gets the usage line.
		assertTrue(out, out.contains("[to Admin] Food Command incorrect, set /mtpwc food <player> <0-20> Optional with <msg>\n[to Admin] /mtpwc <"));
		assertTrue(out, out.contains("Bob health is now 7.5"));
		assertTrue(out, out.contains("[to Admin] Health worth incorrect"));
		assertTrue(out, out.contains("[to Admin] Health Command incorrect"));
		// Neither refused value reaches the host.
		assertFalse(out, out.contains("food level is now 21") || out.contains("health is now -1"));
	}

	@Test
	public void buildStopCancelsBlockClicksButNotSigns() throws Exception {
		ConsoleHostRun server = new ConsoleHostRun("buildstop");
		// Bob's right click is cancelled but his left click on a sign goes through, and Admin is
		// not affected. The second buildstop on Bob finds the first still running.
		String out = server.run("join Admin op", "join Bob", "say Admin /mtpwc buildstop Bob 5 msg", "click Bob right",
				"click Bob left sign", "click Admin left", "say Admin /mtpwc buildstop Bob 5");
		assertTrue(out, out.contains("[to Bob] Admin hat dir eine Bausperre bis "));
		assertTrue(out, out.contains("[to Bob] Du hast eine Bausperre bis ") && out.contains("Bob click right: cancelled"));
		assertTrue(out, out.contains("Bob click left: done") && out.contains("Admin click left: done"));
		assertTrue(out, out.contains("[to Admin] Bob hat schon eine Bausperre bis "));
		// A stop is saved as the name followed by a value, the same form the last test writes as
		// an end time in milliseconds.
		assertTrue(server.read("plugins/MTPPlugin-Warn/warnBuildStop.yml").startsWith("Bob: "));
	}

	@Test
	public void freezeUndoesMovesAndCancelsActions() throws Exception {
		ConsoleHostRun server = new ConsoleHostRun("freeze");
		// Bob tries moves, chat, a command, damage, block actions and a click while frozen.
		// Admin's move and chat at the end show that the freeze applies to Bob only.
		String out = server.run("join Admin op", "join Bob", "say Admin /mtpwc freeze Bob 5 msg", "move Bob 3 64 0 90 10",
				"teleport Bob 9 64 9", "say Bob hello", "say Bob /mtpwhelp", "damage Bob 4", "break Bob", "place Bob",
				"ignite Bob", "click Bob left sign", "move Admin 3 64 0", "say Admin hi");
		assertTrue(out, out.contains("[to Bob] Admin hat dich bis "));
		// The head turns, the position stays.
		assertTrue(out, out.contains("> move Bob 3 64 0 90 10\nBob is at 0.0 64.0 0.0 (yaw 90.0, pitch 10.0)"));
		// A teleport is undone as well, leaving Bob at 0 64 0.
		assertTrue(out, out.contains("> teleport Bob 9 64 9\nBob is at 0.0 64.0 0.0"));
		// A frozen player's commands are cancelled too, even /mtpwhelp.
		assertTrue(out, out.contains("Bob chat cancelled: hello") && out.contains("Bob command cancelled: /mtpwhelp"));
		assertTrue(out, out.contains("Bob damage: cancelled") && out.contains("Bob break: cancelled") && out.contains("Bob place: cancelled")
				&& out.contains("Bob ignite: cancelled") && out.contains("Bob click left: cancelled"));
		assertTrue(out, out.contains("Admin is at 3.0 64.0 0.0") && out.contains("<Admin> hi"));
	}

	@Test
	public void tempBanKicksAndRefusesLogin() throws Exception {
		ConsoleHostRun server = new ConsoleHostRun("tempban");
		// The join after the tempban is refused by a login handler, and its kick message gives the
		// end time.
		String out = server.run("join Admin op", "join Bob", "say Admin /mtpwc tempban Bob 5 msg", "join Bob");
		assertTrue(out, out.contains("Bob was kicked: Du bist gebannt bis "));
		assertTrue(out, out.contains("[to Admin] Bob ist gebannt bis "));
		assertTrue(out, out.contains("Bob login refused: You have TempBan (End: "));
		assertTrue(server.read("plugins/MTPPlugin-Warn/warnTempBanStop.yml").startsWith("Bob: "));
	}

	@Test
	public void stopFilesAreReloadedAndExpiredOnesDropped() throws Exception {
		ConsoleHostRun server = new ConsoleHostRun("stop-files");
		// now is read once so the stop files get exact offsets: Bob ends 600000 ms (ten minutes)
		// ahead, Carl 1000 ms ago and Dan 4000 ms ahead.
		long now = System.currentTimeMillis();
		server.file("plugins/MTPPlugin-Warn/warnBuildStop.yml", "Bob: " + (now + 600000) + "\nCarl: " + (now - 1000) + "\n");
		server.file("plugins/MTPPlugin-Warn/warnFreezeStop.yml", "Bob: " + (now + 600000) + "\n");
		server.file("plugins/MTPPlugin-Warn/warnTempBanStop.yml", "Dan: " + (now + 4000) + "\n");
		// Dan's first join falls before his end time and is refused. The sleep 4500 step lets that
		// time pass, so the second join succeeds.
		String out = server.run("join Admin op", "join Bob", "click Bob left", "say Bob hi", "say Admin /mtpwc warn buildtime list",
				"join Dan", "sleep 4500", "join Dan");
		assertTrue(out, out.contains("Bob click left: cancelled") && out.contains("Bob chat cancelled: hi"));
		assertTrue(out, out.contains("[to Admin] Bausperren:\n[to Admin] Bob: "));
		assertFalse(out, out.contains("[to Admin] Carl: "));
		// Carl's expired entry is removed from the file as well as left out of the list.
		assertFalse(server.read("plugins/MTPPlugin-Warn/warnBuildStop.yml").contains("Carl"));
		assertTrue(out, out.contains("Dan login refused: You have TempBan"));
		assertTrue(out, out.contains("> join Dan\nDan joined the game"));
	}
}
