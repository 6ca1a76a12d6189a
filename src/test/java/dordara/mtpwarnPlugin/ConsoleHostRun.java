package dordara.mtpwarnPlugin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Starts the console host with the built plug-in jar in a folder of its own under target/servers,
 * types the given lines and returns everything it printed. Update checks are off unless a test's
 * config.yml says otherwise.
 */
public class ConsoleHostRun {
	public final File dir;

	public ConsoleHostRun(String name) throws IOException {
		dir = new File(System.getProperty("work.dir"), name);
		delete(dir);
		file("plugins/MTPPlugin-Warn/config.yml", "Config:\n  AutoUpdate: false\n");
	}

	public ConsoleHostRun file(String path, String text) throws IOException {
		File f = new File(dir, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return this;
	}

	public String read(String path) throws IOException {
		return new String(Files.readAllBytes(new File(dir, path).toPath()), StandardCharsets.UTF_8);
	}

	public boolean exists(String path) {
		return new File(dir, path).exists();
	}

	public String run(String... lines) throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar",
				System.getProperty("host.jar"), System.getProperty("plugin.jar"))
				.directory(dir).redirectErrorStream(true).start();
		try (OutputStream in = p.getOutputStream()) {
			in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
		}
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (!p.waitFor(60, TimeUnit.SECONDS)) {
			p.destroyForcibly();
		}
		return out;
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}
}
