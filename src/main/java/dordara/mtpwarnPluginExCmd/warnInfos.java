/*
 * Handles the warn subcommands for one sender: showing a player's warn level and latest reason,
 * printing every stored reason, setting the level, deleting the warn file, lifting build, freeze
 * or tempban stops, and listing warn files or active stops. execute() runs its checks top to
 * bottom, and most branches return after the first match. Per-player data is a YAML file named
 * after args[1] in the warn folder, with the level under Entries and reasons under keys "Entry N".
 * Stops live in the shared static map MtpWarnCommand.allStop as millisecond times, and
 * removeStop() mirrors each removal into the matching stop file.
 */
package dordara.mtpwarnPluginExCmd;

import dordara.mtpwarnPlugin.MtpWarnCommand;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import dordara.mtpwarnPlugin.languageProperties;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Built once per command from the sender's arguments; args[0] is expected to be warn and args[1]
 * either a player name or a listing keyword such as list, buildtime, freezetime or tempban.
 */
public class warnInfos {
	MtpWarnCommand plugin;
	Command cmd;
	String[] args;
	Player player;
	Player target;

	public warnInfos(Command cmd, String label, String[] args, Player player,
			MtpWarnCommand plugin) {
		this.cmd = cmd;
		this.args = args;
		this.player = player;
		this.plugin = plugin;
	}

	public boolean execute() {
		// Relative to the server's working directory, while listWarn() builds its path from the
		// plugin data folder; the two agree only when that folder is plugins/MTPPlugin-Warn.
		File warnFolder = new File("plugins/MTPPlugin-Warn/warn");
		// args[1] is read here for every subcommand, so callers must pass at least two arguments.
		File warnPlayer = new File(warnFolder, args[1]);
		// args[1] becomes a file name as typed, so names such as ../config.yml that resolve
		// outside the warn folder are rejected before any file is read, written or deleted.
		if (!isInWarnFolder(warnFolder, warnPlayer)) {
			player.sendMessage("§e" + args[1] + " " + languageProperties.getMsg("w3"));
			player.sendMessage(ChatColor.ITALIC + "/mtpwc warn list all");
			return true;
		}
		// Loading a missing file yields an empty configuration, which is why each branch below
		// still checks exists().
		FileConfiguration warnPlayerCfg = YamlConfiguration
				.loadConfiguration(warnPlayer);
		String mainPath = "Entries";
		// Zeigt den Warning Status an
		if (args[0].equalsIgnoreCase("warn") && args.length == 2) {
			// Prüfe ob der spieler überhaupt eine warn liste besitzt
			if (!warnPlayer.exists()) {
				player.sendMessage("§e" + args[1] + " " + languageProperties.getMsg("w3"));
				player.sendMessage(ChatColor.ITALIC + "/mtpwc warn list all");
				return true;
			}
			// Daten werden Eingelesen und ausgegeben
			int warnlimit = this.plugin.getConfig().getInt(
					"Config.MtpWarn.warnlimit");
			// getInt gives 0 when Entries is missing; the reason comes from the key named after
			// the level, so Entries: 3 reads "Entry 3".
			int level = warnPlayerCfg.getInt(mainPath);
			String reason = warnPlayerCfg.getString("Entry " + level);
			// Prüft ob der Spieler bereits eine leere warn liste besitzt.
			if (level == 0) {
				// The post-increment prints the value read, not level + 1.
				player.sendMessage(languageProperties.getMsg("w6") + " §e" + warnPlayer.getName() + " §c" + level++);
				player.sendMessage(languageProperties.getMsg("w13") + " §e0");
				player.sendMessage("§6[Warning] " + ChatColor.ITALIC + languageProperties.getMsg("w14"));
				player.sendMessage(languageProperties.getMsg("w7") + " §e" + warnlimit);
				return true;
			}
			player.sendMessage(languageProperties.getMsg("w6") + " §e" + warnPlayer.getName() + " §c" + level++);
			// A nonzero level with no matching Entry key prints the literal null followed by the
			// w14 note.
			if (reason == null) {
				player.sendMessage(languageProperties.getMsg("w13") + " §e" + reason + " §6(Warning " + ChatColor.ITALIC + languageProperties.getMsg("w14") + ")");
			} else {
				player.sendMessage(languageProperties.getMsg("w13") + " §e" + reason);
			}
			player.sendMessage(languageProperties.getMsg("w7") + " §e" + warnlimit);
			player.sendMessage(languageProperties
					.getMsg("w15"));
			player.sendMessage(languageProperties
					.getMsg("w16"));
			return true;
		}
		// Liste alle Gründe aus dem Warn-file auf
		if (args[0].equalsIgnoreCase("warn")
				&& args[2].equalsIgnoreCase("reasonall")) {
			if (!warnPlayer.exists()) {
				player.sendMessage("§e" + args[1] + " " + languageProperties.getMsg("w3"));
				player.sendMessage(ChatColor.ITALIC + "/mtpwc warn list all");
				return true;
			}
			player.sendMessage(languageProperties.getMsg("w6") + " §e" + warnPlayer.getName());
			try {
				BufferedReader br = new BufferedReader(new FileReader(
						warnPlayer));
				String info = null;
				// Echoes the YAML file as raw text, colouring each Entry so the keys stand out.
				while ((info = br.readLine()) != null)
					player.sendMessage("§b" + info.replace("Entry", "§6Entry§b"));
				br.close();
				return true;
			} catch (IOException e) {
				player.sendMessage("§cError Reasons Reader. Check Console !");
				return true;
			}
		}
		// Setzt den Level des Spielers in seinem warn-file
		if (args[0].equalsIgnoreCase("warn")
				&& args[2].equalsIgnoreCase("setlevel") && args.length == 4) {
			if (!warnPlayer.exists()) {
				player.sendMessage("§e" + args[1] + " " + languageProperties.getMsg("w3"));
				player.sendMessage(ChatColor.ITALIC + "/mtpwc warn list all");
				return true;
			} else
				try {
					// Text or values outside the int range throw NumberFormatException and reach
					// the catch below; negative numbers are rejected separately.
					int d = Integer.parseInt(args[3]);
					if (d < 0) {
						player.sendMessage(ChatColor.ITALIC
								+ "SetLevel worth incorrect, set /mtpwc warn <player> setlevel <0-xx>");
						return true;
					}
					warnPlayerCfg.set(mainPath, d);
					warnPlayerCfg.options().copyDefaults(true);
					try {
						// A failed save is only reported; the confirmation below is still sent.
						warnPlayerCfg.save(warnPlayer);
					} catch (IOException e) {
						player.sendMessage("warnConfig Error,Check Console");
						e.printStackTrace();
					}
					player.sendMessage(languageProperties.getMsg("w6") + " §e" + warnPlayer.getName() + " §6" + d);
					player.sendMessage(languageProperties.getMsg("w14"));
					return true;
				} catch (NumberFormatException nfe) {
					player.sendMessage(ChatColor.ITALIC
							+ "SetLevel worth incorrect, set /mtpwc warn <player> setlevel <0-xx>");
					// The only path in execute() that returns false.
					return false;
				}
		}
		// Löscht das warn-file
		if (args[0].equalsIgnoreCase("warn")
				&& args[2].equalsIgnoreCase("remove")) {
			if (!warnPlayer.exists()) {
				player.sendMessage("§e" + args[1] + " " + languageProperties.getMsg("w3"));
				player.sendMessage(ChatColor.ITALIC + "/mtpwc warn list all");
				return true;
			}
			warnPlayer.delete();
			player.sendMessage("§e" + warnPlayer.getName() + " " + languageProperties.getMsg("w17"));
			return true;
		}
		// This check reads args[3] before testing args.length, so a three-argument form such as
		// warn <player> buildtime would index past the array; the catch turns that into the usage
		// hints.
		try {
			// Löscht einen Spieler aus der Buildtime liste
			if (args[0].equalsIgnoreCase("warn")
					&& args[2].equalsIgnoreCase("buildtime")
					&& args[3].equalsIgnoreCase("remove") && args.length == 4) {
				// allStop keys are the player name plus a fixed suffix, so Steve's build stop is
				// stored under SteveBuildStop spelled as Steve + buildStop.
				if (!MtpWarnCommand.allStop.containsKey(args[1] + "buildStop")) {
					player.sendMessage("§e" + args[1] + " §cNot Found");
					player.sendMessage(ChatColor.ITALIC
							+ "/mtpwc warn buildtime list");
					return true;
				}
				MtpWarnCommand.allStop.remove(args[1] + "buildStop");
				player.sendMessage("§e" + args[1] + " remove from buildstop");
				// No return follows, so control passes the later checks, which reject these
				// arguments, and ends at the final return true.
				removeStop("warnBuildStop.yml");
			}
		} catch (IndexOutOfBoundsException oe) {
			player.sendMessage(ChatColor.ITALIC
					+ "/mtpwc warn player buildtime remove");
			player.sendMessage(ChatColor.ITALIC
					+ "/mtpwc warn buildtime list");
			return true;
		}
		// Löscht einen Spieler aus der freezetime liste
		if (args[0].equalsIgnoreCase("warn")
				&& args[2].equalsIgnoreCase("freezetime")
				&& args.length == 4 && args[3].equalsIgnoreCase("remove")) {
			// args.length is tested before args[3] here, so no index guard is needed.
			if (!MtpWarnCommand.allStop.containsKey(args[1] + "freezeTime")) {
				player.sendMessage("§e" + args[1] + " §cNot Found");
				player.sendMessage(ChatColor.ITALIC
						+ "/mtpwc warn freezetime list");
				return true;
			}
			MtpWarnCommand.allStop.remove(args[1] + "freezeTime");
			player.sendMessage("§e" + args[1] + " unfreeze");
			removeStop("warnFreezeStop.yml");
		}
		// Löscht einen Spieler aus der tempban liste
		if (args[0].equalsIgnoreCase("warn")
				&& args[2].equalsIgnoreCase("tempban")
				&& args.length == 4 && args[3].equalsIgnoreCase("remove")) {
			if (!MtpWarnCommand.allStop.containsKey(args[1] + "tempBan")) {
				player.sendMessage("§e" + args[1] + " §cNot Found");
				player.sendMessage(ChatColor.ITALIC
						+ "/mtpwc warn tempban list");
				return true;
			}
			MtpWarnCommand.allStop.remove(args[1] + "tempBan");
			player.sendMessage("§e" + args[1] + " TempBan Remove");
			removeStop("warnTempBanStop.yml");
		}

		// Gibt alle warns im warn Ordner aus
		if (args[0].equalsIgnoreCase("warn")
				&& args[1].equalsIgnoreCase("list")
				&& args[2].equalsIgnoreCase("all") && args.length == 3) {
			// args[1] is the keyword list here; it passed the folder check above as the path
			// warn/list.
			player.sendMessage(languageProperties.getMsg("w18") + " §d" + getStringList(listWarn()));
			return true;
		}
		// Gibt alle spieler im Buildtime mit Timestamp aus
		if (args[0].equalsIgnoreCase("warn")
				&& args[1].equalsIgnoreCase("buildtime")
				&& args[2].equalsIgnoreCase("list") && args.length == 3) {
			player.sendMessage(languageProperties.getMsg("w19"));
			// Shows each stored time as day.month.year. hour:minute:second in the server's default
			// time zone.
			DateFormat dateFormat = new SimpleDateFormat(
					"dd.MM.yyyy. HH:mm:ss");
			long time = System.currentTimeMillis();
			// Only stops still running are shown: an entry whose time is at or before now is
			// skipped but stays in the map.
			for (String element : MtpWarnCommand.allStop.keySet())
				if (element.endsWith("buildStop")) {
					long playertime = MtpWarnCommand.allStop.get(element);
					if (time >= playertime)
						continue;
					Date date = new Date(playertime);
					player.sendMessage("§d" + element.replace("buildStop", "") + ": " + dateFormat.format(date));
				}
			return true;
		}
		// Gibt alle spieler im Freezetime mit Timestamp aus
		if (args[0].equalsIgnoreCase("warn")
				&& args[1].equalsIgnoreCase("freezetime")
				&& args[2].equalsIgnoreCase("list") && args.length == 3) {
			player.sendMessage(languageProperties.getMsg("w21"));
			DateFormat dateFormat = new SimpleDateFormat(
					"dd.MM.yyyy. HH:mm:ss");
			long time = System.currentTimeMillis();
			for (String element : MtpWarnCommand.allStop.keySet())
				if (element.endsWith("freezeTime")) {
					long playertime = MtpWarnCommand.allStop.get(element);
					if (time >= playertime)
						continue;
					Date date = new Date(playertime);
					player.sendMessage("§d" + element.replace("freezeTime", "") + ": " + dateFormat.format(date));
				}
			return true;
		}
		// Gibt alle spieler im Tempban mit Timestamp aus
		if (args[0].equalsIgnoreCase("warn")
				&& args[1].equalsIgnoreCase("tempban")
				&& args[2].equalsIgnoreCase("list") && args.length == 3) {
			player.sendMessage(languageProperties.getMsg("w22"));
			DateFormat dateFormat = new SimpleDateFormat(
					"dd.MM.yyyy. HH:mm:ss");
			long time = System.currentTimeMillis();
			for (String element : MtpWarnCommand.allStop.keySet())
				if (element.endsWith("tempBan")) {
					long playertime = MtpWarnCommand.allStop.get(element);
					if (time >= playertime)
						continue;
					Date date = new Date(playertime);
					player.sendMessage("§d" + element.replace("tempBan", "") + ": " + dateFormat.format(date));
				}
		}
		// Reached after a stop removal, after the tempban listing, or when nothing matched, in
		// which case no message is sent.
		return true;
	}

	/**
	 * Removes args[1] from a stop file too, so the stop does not come back at the next reload.
	 */
	private void removeStop(String stopFileName) {
		// Stop files sit directly in plugins/MTPPlugin-Warn and are keyed by the bare player name,
		// without the allStop suffix.
		File stopFile = new File("plugins/MTPPlugin-Warn", stopFileName);
		FileConfiguration stopCfg = YamlConfiguration.loadConfiguration(stopFile);
		// Setting a key to null removes it from the section, so the saved file no longer lists the
		// player.
		stopCfg.set(args[1], null);
		try {
			stopCfg.save(stopFile);
		} catch (IOException e) {
			player.sendMessage("§cSave File Error " + stopFileName + " - Check Console");
			e.printStackTrace();
		}
	}

	private boolean isInWarnFolder(File folder, File file) {
		try {
			// The trailing separator makes the folder itself and siblings such as warnOld fail the
			// prefix test; only entries inside warn pass.
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			// A path that cannot be resolved is treated as outside the folder.
			return false;
		}
	}

	private String getStringList(String[] listWarn) {
		// Leaves a trailing separator, so {"a","b"} gives "a, b, " and an empty array gives an
		// empty string.
		String list = "";
		for (String i : listWarn)
			list = list + i + ", ";
		return list;
	}

	private String[] listWarn() {
		File folder = new File(this.plugin.getDataFolder().getPath() + File.separatorChar + "warn");
		// listFiles() returns null when the folder is missing or is not a directory.
		File[] files = folder.listFiles();
		// Ordner existiert noch nicht
		if (files == null)
			return new String[0];
		// Holds every entry name, subfolders included, in the order the file system returns them.
		String[] warn = new String[files.length];
		for (int i = 0; i < files.length; i++)
			warn[i] = files[i].getName();
		return warn;
	}
}
