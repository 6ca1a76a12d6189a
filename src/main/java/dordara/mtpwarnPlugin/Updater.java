/*
 * Checks for a newer release by fetching the project's file list from the host in
 * Config.UpdateHost. It takes the last entry, turns its name into a number and compares it with
 * the plugin.yml version. The constructor runs the check at once and logs the result, and the two
 * parsed versions stay readable through the getters afterward.
 */
package dordara.mtpwarnPlugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.ChatColor;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class Updater {

	MtpWarnCommand plugin;
	private final int projectID;
	private static final String API_QUERY	= "/servermods/files?projectIds=";
	/**
	 * Package-visible so createConfig can use it as the Config.UpdateHost default.
	 */
	static final String API_HOST	= "https://api.curseforge.com";
	private static final String API_NAME_VALUE = "name";
	private static final String API_RELEASE_TYPE_VALUE = "releaseType";
	private static final String API_GAME_VERSION_VALUE = "gameVersion";
	/**
	 * Stays 0.0 until a query gets through parsing.
	 */
	private double versionnew;
	private String link;
	private double versionold;

	public Updater(MtpWarnCommand plugin, int projectID) {
		this.plugin = plugin;
		this.projectID = projectID;
		try {
			query();
		} catch (NumberFormatException e) {
			System.err.println("[MTPPlugin-Warn] Error Version Number (" + e + ")");
		}
	}

	/**
	 * Only URL and IO errors are caught here. A NumberFormatException from a non-numeric name or
	 * plugin version propagates to the caller; the constructor logs it, so enabling goes on.
	 */
	public void query() {
		URL url = null;
		try {
			url = new URL(plugin.getConfig().getString("Config.UpdateHost") + API_QUERY + projectID);
		} catch (MalformedURLException e) {
			System.err.println("[MTPPlugin-Warn] Error Connection Bukkit Page (" + e + ")");
			return;
		}
		URLConnection conn;
		try { 
			conn = url.openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			// Only the first line of the response is read, so the JSON array must arrive on one
			// line.
			String response = reader.readLine();
			reader.close();
			JSONArray array = (JSONArray) JSONValue.parse(response);
			if (array.size() > 0) {
				// The last array element is taken as the newest file.
				JSONObject latest = (JSONObject) array.get(array.size() - 1);
				String versionName = (String) latest.get(API_NAME_VALUE);
				// Letters and hyphens are removed, then anything from an opening parenthesis on is
				// dropped; e.g. "Warn v2.3 (1.8)" becomes "2.3 (1.8)" and then 2.3.
				String newversion = versionName.replaceAll("[a-zA-Z]", "").replace("-","").trim();
				if (newversion.contains("(")){
					int t =newversion.indexOf("(");
					versionnew = Double.parseDouble(newversion.substring(0, t).trim());
				}
				else {
					versionnew = Double.parseDouble(newversion);
				}

				String versionType = (String) latest.get(API_RELEASE_TYPE_VALUE);
				String versionGameVersion = (String) latest.get(API_GAME_VERSION_VALUE);
				String oldversion = plugin.getDescription().getVersion();
				versionold = Double.parseDouble(oldversion);
				// A version equal to the released one counts as up to date.
				if (versionold < versionnew) {
					plugin.getLogger().info(ChatColor.RED + "is OutOfDate");
					plugin.getLogger().info("A new Version is available: " + versionnew);
					plugin.getLogger().info("Type: " + versionType.toUpperCase() + " for " + versionGameVersion);
					plugin.getLogger().info("Get it from: " + "Bukkit Plugins");
				} else {
					plugin.getLogger().info(
							"is UpTodate " + versionold + " " + versionType.toUpperCase() + " for " + versionGameVersion);
				}
			} else {
				plugin.getLogger().info("There are no files for this project");
			}
		}

		catch (IOException e) {
			System.err.println("[MTPPlugin-Warn] Error Connection Bukkit Page(" + e + ")");
		}
	}

	public double getVersionNew() {
		return versionnew;
	}

	public String getLink() {
		return link;
	}
	
	public double getVersionOld() {
		return versionold;
	}
}
