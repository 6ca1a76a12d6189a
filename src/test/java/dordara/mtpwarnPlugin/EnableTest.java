/*
 * Starts the host with the default config, has an op ask for help, and checks the enable banner,
 * the config keys and the German help lines.
 */
package dordara.mtpwarnPlugin;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EnableTest {

	@Test
	public void enablesWritesDefaultsAndAnswersHelp() throws Exception {
		ConsoleHostRun server = new ConsoleHostRun("enable");
		String out = server.run("join Admin op", "say Admin /mtpwhelp");
		assertTrue(out, out.contains("[MTPPlugin-Warn] Version 2.4"));
		String config = server.read("plugins/MTPPlugin-Warn/config.yml");
		// config.yml starts with only AutoUpdate: false, so these three keys show that the plug-in
		// filled in its defaults.
		assertTrue(config, config.contains("Language: ger") && config.contains("warnlimit: 10") && config.contains("USE_MYSQL: false"));
		assertTrue(out, out.contains("[to Admin] -Spieler Verwarnen mit einem grund"));
		assertTrue(out, out.contains("[to Admin] -ruft das Hilfe Menue auf"));
	}
}
