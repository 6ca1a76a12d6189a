/*
 * Serves a files.json from a local HTTP server on a free port, then sets UpdateHost to it with
 * AutoUpdate on. It checks what the enable-time check and /mtpwc update report for a newer
 * version, an equal version, no files and a version that does not parse.
 */
package dordara.mtpwarnPlugin;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import standin.ServerModsApi;

/** /mtpwc update and the enable-time check, against the local servermods stand-in. */
public class UpdateTest {

	/**
	 * Port 0 lets the system pick a free port, which is read back through getAddress for
	 * config.yml. run waits for the host to exit, and the HTTP server is stopped in finally even
	 * if the run throws.
	 */
	private String run(String name, String files) throws Exception {
		ConsoleHostRun server = new ConsoleHostRun(name);
		server.file("files.json", files);
		HttpServer api = ServerModsApi.start(0, server.dir + "/files.json");
		try {
			server.file("plugins/MTPPlugin-Warn/config.yml", "Config:\n  AutoUpdate: true\n  UpdateHost: http://127.0.0.1:"
					+ api.getAddress().getPort() + "\n");
			return server.run("join Admin op", "say Admin /mtpwc update");
		} finally {
			api.stop(0);
		}
	}

	@Test
	public void reportsANewerVersion() throws Exception {
		// The newer entry is last and carries a suffix: the test expects Warn-2.5 (1.7.9) to give
		// 2.5, its release type BETA and game version CB 1.7.9, compared with the plug-in's 2.4.
		String out = run("update-new", "{\"67370\": [{\"name\": \"Warn-2.3\", \"releaseType\": \"release\", \"gameVersion\": \"CB 1.7.2\"},"
				+ " {\"name\": \"Warn-2.5 (1.7.9)\", \"releaseType\": \"beta\", \"gameVersion\": \"CB 1.7.9\"}]}");
		assertTrue(out, out.contains("A new Version is available: 2.5") && out.contains("Type: BETA for CB 1.7.9"));
		assertTrue(out, out.contains("[to Admin] (MTPPlugin-Warn) versionOutOfDate\n[to Admin] A new Version is available: 2.5"));
	}

	@Test
	public void reportsUpToDateAndNoFiles() throws Exception {
		String out = run("update-same", "{\"67370\": [{\"name\": \"Warn-2.4\", \"releaseType\": \"release\", \"gameVersion\": \"CB 1.7.9\"}]}");
		assertTrue(out, out.contains("is UpTodate 2.4 RELEASE for CB 1.7.9"));
		assertTrue(out, out.contains("[to Admin] (MTPPlugin-Warn) is UpToDate 2.4"));
		// The only key is 1, not the 67370 used by the other cases, and the check reports that
		// there are no files.
		out = run("update-none", "{\"1\": []}");
		assertTrue(out, out.contains("There are no files for this project"));
	}

	@Test
	public void aVersionThatIsNoNumberDoesNotStopEnabling() throws Exception {
		// 2.5.1 is not one number, so a NumberFormatException is logged, yet the host still
		// reaches Ready.
		String out = run("update-bad", "{\"67370\": [{\"name\": \"Warn-2.5.1\", \"releaseType\": \"release\", \"gameVersion\": \"CB 1.7.9\"}]}");
		assertTrue(out, out.contains("[MTPPlugin-Warn] Error Version Number (java.lang.NumberFormatException"));
		assertTrue(out, out.contains("[host] Ready"));
	}
}
