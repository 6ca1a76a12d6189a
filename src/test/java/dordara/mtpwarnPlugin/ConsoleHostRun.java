package dordara.mtpwarnPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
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

	/** A step for run: replaces text in a file of the server folder. */
	public Runnable edit(String path, String from, String to) {
		return () -> {
			try {
				file(path, read(path).replace(from, to));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		};
	}

	/**
	 * Types the lines; a Runnable among them runs in the test once the host has done every line
	 * before it (to change a file while the server runs).
	 */
	public String run(Object... lines) throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar",
				System.getProperty("host.jar"), System.getProperty("plugin.jar"))
				.directory(dir).redirectErrorStream(true).start();
		StringBuffer out = new StringBuffer();
		Thread reader = new Thread(() -> {
			try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
				for (String line; (line = r.readLine()) != null;) {
					out.append(line).append('\n');
				}
			} catch (IOException e) {
				out.append(e);
			}
		});
		reader.start();
		try (OutputStream in = p.getOutputStream()) {
			int marks = 0;
			for (Object line : lines) {
				if (line instanceof Runnable) {
					in.write("sleep 0\n".getBytes(StandardCharsets.UTF_8));
					in.flush();
					marks++;
					while (p.isAlive() && out.toString().split("> sleep 0\n", -1).length <= marks) {
						Thread.sleep(20);
					}
					((Runnable) line).run();
				} else {
					in.write((line + "\n").getBytes(StandardCharsets.UTF_8));
				}
			}
		}
		if (!p.waitFor(60, TimeUnit.SECONDS)) {
			p.destroyForcibly();
		}
		reader.join();
		return out.toString();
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
