/*
 * Stand-in for the servermods files API (not the real service): answers
 * /servermods/files?projectIds=<id> with that project's files as a JSON array on one line, read
 * from a JSON file that maps each project id to its files, oldest first:
 *   {"67370": [{"name": "Warn-2.5 (1.7.9)", "releaseType": "release", "gameVersion": "CB 1.7.9"}]}
 * A project with no files gets []. Listens on 127.0.0.1 only.
 *
 * java -cp bukkit-standin.jar standin.ServerModsApi <port> <files.json>
 */
package standin;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import com.sun.net.httpserver.HttpServer;

public class ServerModsApi {

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: java -cp bukkit-standin.jar standin.ServerModsApi <port> <files.json>");
			System.exit(2);
		}
		HttpServer server = start(Integer.parseInt(args[0]), args[1]);
		System.out.println("servermods stand-in on http://127.0.0.1:" + server.getAddress().getPort() + " serving " + args[1]);
	}

	/** Port 0 takes a free one; the file is read again for each request. */
	public static HttpServer start(int port, String filesJson) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/servermods/files", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String project = query != null && query.startsWith("projectIds=") ? query.substring("projectIds=".length()) : "";
			Object files;
			try (Reader in = new FileReader(filesJson, StandardCharsets.UTF_8)) {
				files = ((JSONObject) JSONValue.parse(in)).get(project);
			}
			byte[] body = ((files instanceof JSONArray ? (JSONArray) files : new JSONArray()).toJSONString() + "\n").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
