/*
 * Checks that config and language reload while the host runs, the join info as a chat line or as a
 * sidebar cleared after a wait, and help, info and mistyped commands. The reload test edits
 * config.yml through a Runnable step of ConsoleHostRun.run. That step runs only after the host has
 * handled the joins, so by then the plug-in has written the German default it replaces.
 */
package dordara.mtpwarnPluginExCmd;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dordara.mtpwarnPlugin.ConsoleHostRun;

/** /mtpwc reload, join info, /mtpwhelp warn, /mtpwinfo and a typed mistake. */
public class ReloadJoinHelpTest {

	@Test
	public void reloadsLanguageAndConfigAndTheMenuStillPunishes() throws Exception {
		ConsoleHostRun server = new ConsoleHostRun("reload");
		// The edit only changes the file on disk. Nothing takes effect until the two reload
		// commands, and the reply to /mtpwarn Nobody is then English.
		String out = server.run("join Admin op", "join Bob", server.edit("plugins/MTPPlugin-Warn/config.yml", "Language: ger", "Language: eng"),
				"say Admin /mtpwc reload cfg", "say Admin /mtpwc reload language", "say Admin /mtpwarn Nobody x",
				"say Admin /mtppinv", "slot Admin 1", "slot Admin 9");
		// The language setting is read again with the config, then the language with it.
		assertTrue(out, out.contains("[to Admin] config.yml neu geladen"));
		assertTrue(out, out.contains("[to Admin] Language reloaded"));
		assertTrue(out, out.contains("[to Admin] Nobody is not online. No warning given."));
		// The menu still works after the reload: the click on slot 1 is cancelled, and slot 9
		// punishes Bob, setting his health to 5.0.
		assertTrue(out, out.contains("Admin click slot 1: cancelled") && out.contains("Bob health is now 5.0"));
	}

	@Test
	public void joinInfoAsChatLine() throws Exception {
		ConsoleHostRun server = new ConsoleHostRun("join-chat");
		// Replaces the default config, keeping AutoUpdate off, and turns the scoreboard off so the
		// join info goes to chat.
		server.file("plugins/MTPPlugin-Warn/config.yml", "Config:\n  AutoUpdate: false\n  MtpWarn:\n    JoinInfoScoreboard: false\n");
		server.file("plugins/MTPPlugin-Warn/warn/Bob", "Entries: 2\n");
		String out = server.run("join Bob", "join Carl");
		assertTrue(out, out.contains("[to Bob] [MTPPlugin-Warn] 2.4 Deine Verwarnungen: 2"));
		// Carl has no record, and his line shows 0 after two spaces.
		assertTrue(out, out.contains("[to Carl] [MTPPlugin-Warn] 2.4 Deine Verwarnungen:  0"));
	}

	@Test
	public void joinInfoAsOwnSidebarClearedLater() throws Exception {
		ConsoleHostRun server = new ConsoleHostRun("join-sidebar");
		server.file("plugins/MTPPlugin-Warn/warn/Bob", "Entries: 2\n");
		// The sidebar is still there after wait 599 and gone for both players after one more wait
		// step, so the assertions fix the clearing at the 600th.
		String out = server.run("join Bob", "join Carl", "sidebar Bob", "sidebar Carl", "wait 599", "sidebar Bob", "wait 1",
				"sidebar Bob", "sidebar Carl");
		assertTrue(out, out.contains("Bob sidebar: '[MTPPlugin-Warn] 2.4 Info' | Warnings Total = 0 | Your Warnings = 2\n"));
		assertTrue(out, out.contains("Carl sidebar: '[MTPPlugin-Warn] 2.4 Info' | Warnings Total = 0 | Your Warnings = 0\n"));
		assertTrue(out, out.contains("> wait 599\n> sidebar Bob\nBob sidebar: '"));
		assertTrue(out, out.contains("> wait 1\n> sidebar Bob\nBob sidebar: none\n> sidebar Carl\nCarl sidebar: none"));
	}

	@Test
	public void helpInfoAndTypedMistakes() throws Exception {
		ConsoleHostRun server = new ConsoleHostRun("help");
		server.file("plugins/MTPPlugin-Warn/config.yml", "Config:\n  AutoUpdate: false\n  Language: eng\n");
		// The default config is replaced to choose English. /mtpwc food with no player, and an
		// unknown help topic, are the typed mistakes.
		String out = server.run("join Admin op", "say Admin /mtpwhelp warn", "say Admin /mtpwinfo", "say Admin /mtpwinfo warn",
				"say Admin /mtpwc food", "say Admin /mtpwhelp foo");
		assertTrue(out, out.contains("[to Admin] -List all Server Dossier"));
		assertTrue(out, out.contains("> say Admin /mtpwinfo\n[to Admin] [MTPPlugin-Warn] Help: /mtpwhelp"));
		assertTrue(out, out.contains("> say Admin /mtpwinfo warn\n[to Admin] [MTPPlugin-Warn] Waiting to Update\n> "));
		// /mtpwc food with no arguments prints nothing before the next prompt.
		assertTrue(out, out.contains("> say Admin /mtpwc food\n> "));
		assertTrue(out, out.contains("[to Admin] Language File Error !!! .../mtplugin-warn/language (ger or eng (multi. automatic eng.)\n[to Admin] /mtpwhelp [warn]"));
		// None of these may throw, because the host would then send its internal error line.
		assertFalse(out, out.contains("internal error"));
	}
}
