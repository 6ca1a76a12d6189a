/*
 * Reads, changes, lists and deletes a warn record file written before start. It also lists and
 * removes build stops, freezes and tempbans set during the run, then reloads the config to check
 * that the removals were saved.
 */
package dordara.mtpwarnPluginExCmd;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dordara.mtpwarnPlugin.ConsoleHostRun;

/** /mtpwc warn with file storage. */
public class WarnRecordsTest {

	@Test
	public void readsChangesListsAndRemovesRecords() throws Exception {
		ConsoleHostRun server = new ConsoleHostRun("warn-records");
		// The record file form the plug-in reads: a count line, then numbered entries.
		server.file("plugins/MTPPlugin-Warn/warn/Bob", "Entries: 2\nEntry 1: first (by Admin)\nEntry 2: second (by Admin)\n");
		// setlevel -1 and x are refused with different output. setlevel 5 is accepted even though
		// only two entries exist.
		String out = server.run("join Admin op", "say Admin /mtpwc warn Bob", "say Admin /mtpwc warn Bob reasonall",
				"say Admin /mtpwc warn Bob setlevel -1", "say Admin /mtpwc warn Bob setlevel x", "say Admin /mtpwc warn Bob setlevel 5",
				"say Admin /mtpwc warn list all", "say Admin /mtpwc warn Bob remove", "say Admin /mtpwc warn Bob");
		assertTrue(out, out.contains("[to Admin] Verwarnungen: Bob 2\n[to Admin] Letzter Grund: second (by Admin)"));
		assertTrue(out, out.contains("[to Admin] Entry 1: first (by Admin)\n[to Admin] Entry 2: second (by Admin)"));
		assertTrue(out, out.contains("> say Admin /mtpwc warn Bob setlevel -1\n[to Admin] SetLevel worth incorrect"));
		// A level that is no number also gets the usage line.
		assertTrue(out, out.contains("[to Admin] SetLevel worth incorrect, set /mtpwc warn <player> setlevel <0-xx>\n[to Admin] /mtpwc <"));
		assertTrue(out, out.contains("[to Admin] Verwarnungen: Bob 5"));
		// Bob is listed first, followed by a comma.
		assertTrue(out, out.contains("[to Admin] Akten: Bob, "));
		assertTrue(out, out.contains("[to Admin] Bob Akte geloescht\n> say Admin /mtpwc warn Bob\n[to Admin] Bob hat keine Verwarnungen"));
		assertFalse(server.exists("plugins/MTPPlugin-Warn/warn/Bob"));
	}

	@Test
	public void listsAndRemovesStopsForGood() throws Exception {
		ConsoleHostRun server = new ConsoleHostRun("warn-stops");
		// Every removal happens before reload cfg. The later lists, Carl's join and Bob's click
		// all show that no removed stop came back.
		String out = server.run("join Admin op", "join Bob", "join Carl", "say Admin /mtpwc buildstop Bob 5", "say Admin /mtpwc freeze Bob 5",
				"say Admin /mtpwc tempban Carl 5", "say Admin /mtpwc warn buildtime list", "say Admin /mtpwc warn freezetime list",
				"say Admin /mtpwc warn tempban list", "say Admin /mtpwc warn Bob buildtime remove", "say Admin /mtpwc warn Bob freezetime remove",
				"say Admin /mtpwc warn Carl tempban remove", "say Admin /mtpwc warn Bob buildtime", "say Admin /mtpwc warn Bob freezetime", "say Admin /mtpwc reload cfg",
				"say Admin /mtpwc warn buildtime list", "say Admin /mtpwc warn freezetime list", "say Admin /mtpwc warn tempban list",
				"join Carl", "click Bob left");
		assertTrue(out, out.contains("[to Admin] Bausperren:\n[to Admin] Bob: "));
		assertTrue(out, out.contains("[to Admin] Eingefroren:\n[to Admin] Bob: "));
		assertTrue(out, out.contains("[to Admin] TempBans:\n[to Admin] Carl: "));
		assertTrue(out, out.contains("[to Admin] Bob remove from buildstop") && out.contains("[to Admin] Bob unfreeze")
				&& out.contains("[to Admin] Carl TempBan Remove"));
		// buildtime without remove answers with its usage line and does not throw.
		assertTrue(out, out.contains("> say Admin /mtpwc warn Bob buildtime\n[to Admin] /mtpwc warn player buildtime remove"));
		assertFalse(out, out.contains("internal error"));
		// Still gone after the stop files are read again.
		assertTrue(out, out.contains("[to Admin] Bausperren:\n> ") && out.contains("[to Admin] Eingefroren:\n> ")
				&& out.contains("[to Admin] TempBans:\n> "));
		assertTrue(out, out.contains("Carl joined the game\n") && out.contains("Bob click left: done"));
		// The removed tempban is also gone from the stop file on disk.
		assertFalse(server.read("plugins/MTPPlugin-Warn/warnTempBanStop.yml").contains("Carl"));
	}
}
