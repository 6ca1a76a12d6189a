/*
 * Warns Bob ten times under the default limit of 10. It checks the record file, the punishments
 * given on the way, the ban at the limit and the refused rejoin. It also checks the short info for
 * an existing record and for a player without one.
 */
package dordara.mtpwarnPlugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** /mtpwarn with file storage, as an op types it. */
public class WarnTest {

	@Test
	public void warnsUpToTheLimitThenBansAndKicks() throws Exception {
		ConsoleHostRun server = new ConsoleHostRun("warn-limit");
		// List.of is immutable, so it is copied into an ArrayList before the ten warn lines are
		// added.
		List<String> lines = new ArrayList<String>(List.of("join Admin op", "join Bob"));
		for (int i = 1; i <= 10; i++) {
			lines.add("say Admin /mtpwarn Bob reason " + i);
		}
		// Bob is kicked at the tenth warn, so this join tests that the ban keeps him out.
		lines.add("join Bob");
		String out = server.run(lines.toArray(new String[0]));
		String record = server.read("plugins/MTPPlugin-Warn/warn/Bob");
		assertTrue(record, record.contains("Entries: 10") && record.contains("Entry 1: reason 1 (by Admin"));
		// Warn1 sets the food level, Warn4 freezes.
		assertTrue(out, out.contains("Bob food level is now 10"));
		assertTrue(out, out.contains("[to Bob] Admin hat dich verwarnt (4): 5 Minuten eingefroren"));
		assertTrue(server.read("plugins/MTPPlugin-Warn/warnFreezeStop.yml").startsWith("Bob: "));
		// At the limit WarnBan is said with its reason, then the ban and kick.
		assertTrue(out, out.contains("<Admin> Bob is banned: reason 10"));
		assertTrue(out, out.contains("Bob was kicked: Du wurdest von Admin gebannt"));
		assertTrue(out, out.contains("Bob login refused"));
	}

	@Test
	public void showsShortInfo() throws Exception {
		ConsoleHostRun server = new ConsoleHostRun("warn-info");
		// A record holding only the count is enough for the short info.
		server.file("plugins/MTPPlugin-Warn/warn/Bob", "Entries: 3\n");
		String out = server.run("join Admin op", "join Bob", "join Carl", "say Admin /mtpwarn Bob", "say Admin /mtpwarn Carl");
		assertTrue(out, out.contains("[to Admin] Verwarnungen: 3\n[to Admin] Verwarnungs-Limit: 10"));
		assertTrue(out, out.contains("[to Admin] Carl hat keine Verwarnungen"));
		// Asking about Carl must not create an empty record for him.
		assertFalse(server.exists("plugins/MTPPlugin-Warn/warn/Carl"));
	}
}
