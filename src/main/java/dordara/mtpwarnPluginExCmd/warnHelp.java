/*
 * Answers the mtpwhelp chat command by sending the player a fixed, colour-formatted list of plugin
 * commands: the general list, or the warn sub-command list when the only argument is warn. The
 * language of the text comes from the Config.Language key of the plugin's config, where ger gives
 * German and eng or multi give English. The plugin reference passed in at construction is the only
 * state kept, and it is used just to read that config on each call. Console senders get a
 * localized notice instead, and any request that matches no branch gets a fixed error line and a
 * false return.
 */
package dordara.mtpwarnPluginExCmd;

import dordara.mtpwarnPlugin.MtpWarnCommand;

import dordara.mtpwarnPlugin.languageProperties;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Holds no state besides the plugin reference, so one instance can serve every invocation; each
 * call decides its output from the sender, the command name, the arguments and the current config
 * alone.
 */
public class warnHelp implements CommandExecutor {

	/**
	 * Used only to reach getConfig(); it must be non-null by the time a player runs mtpwhelp,
	 * since onCommand dereferences it on that path.
	 */
	public MtpWarnCommand plugin;

	/**
	 * Stores the reference only; no config is read until a command actually runs.
	 */
	public warnHelp(MtpWarnCommand plugin) {
		this.plugin = plugin;
	}

	/**
	 * Returns true once a help page or the console notice is sent, and false after the closing
	 * error line, which Bukkit treats as an unsuccessful command. Examples: mtpwhelp with language
	 * eng sends the general English page and returns true; mtpwhelp warn extra has two arguments,
	 * matches neither branch and returns false.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {

		// Help pages are sent through the Player cast below, so non-player senders such as the
		// console must leave here first, because casting them would throw ClassCastException. The
		// key m2 is resolved by languageProperties, so its wording does not depend on
		// Config.Language.
		if (!(sender instanceof Player)) {
			sender.sendMessage(languageProperties.getMsg("m2"));
			return true;

		}

		// The instanceof test above guarantees that this cast succeeds.
		Player player = (Player) sender;
		 // The executor answers only to the name mtpwhelp, and the match ignores case, so MTPWHELP
		 // also passes; any other name skips straight to the error line at the end.
		 if (cmd.getName().equalsIgnoreCase("mtpwhelp")) {

				// Read on every call rather than cached, so a changed or reloaded config affects
				// the next help request. The value is compared with case-sensitive equals below,
				// so Ger or ENG match no branch and end at the error line.
				String language = plugin.getConfig().getString(
						"Config.Language");
			 // /mtpwhelp
			if (args.length == 0) {

				// German general page. Each sendMessage call is one chat line, and the dashed
				// lines only separate command entries. It returns right after, so the warn test
				// further down is never reached for an empty argument list.
				if (language.equals("ger")) {
					player.sendMessage("--------------------------------------------");
					player.sendMessage(ChatColor.ITALIC + "/mtpwarn <player> <grund>");
					player.sendMessage(ChatColor.GOLD + "-Spieler Verwarnen mit einem grund");
					player.sendMessage(ChatColor.GOLD + "-Fuer Spieler kurz Info /mtpwarn <player>");
					player.sendMessage("--------------------------------------------");
					player.sendMessage(ChatColor.ITALIC + "/mtppunish <player> <strafe>");
					player.sendMessage(ChatColor.GOLD + "-Spieler eine Strafe geben");
					player.sendMessage(ChatColor.GOLD + "-<strafe> wie in der punishConfig.yml angegeben ist punish1-?");
					player.sendMessage("--------------------------------------------");
					player.sendMessage(ChatColor.ITALIC + "/mtppinv");
					player.sendMessage(ChatColor.GOLD + "-Strafen ueber das Inventar Menue setzen");
					player.sendMessage("--------------------------------------------");
					// The ranges and units in these entries are help text only; this class parses
					// and checks no values.
					player.sendMessage(ChatColor.ITALIC + "/mtpwc <food> <player> <wert> msg");
					player.sendMessage(ChatColor.GOLD + "<wert> muss zwischen 0-20 liegen");
					player.sendMessage(ChatColor.GOLD + "msg - legt fest ob die Standart Message mit ausgegeben werden soll oder nicht");
					player.sendMessage(ChatColor.GOLD + "-setzt den Hunger Level des Spielers auf den angegeben Wert");
					player.sendMessage("--------------------------------------------");
					player.sendMessage(ChatColor.ITALIC + "/mtpwc <health> <player> <wert> msg");
					player.sendMessage(ChatColor.GOLD + "<wert> muss ein doppel wert sein zwischen 0.0-20.0");
					player.sendMessage(ChatColor.GOLD + "msg - legt fest ob die Standart Message mit ausgegeben werden soll oder nicht");
					player.sendMessage(ChatColor.GOLD + "-setzt die Gesundheit des Spielers auf den angegeben Wert");
					player.sendMessage("--------------------------------------------");
					player.sendMessage(ChatColor.ITALIC + "/mtpwc <buildstop> <player> <wert> msg");
					player.sendMessage(ChatColor.GOLD + "<wert> muss eine ganze Zahl sein in Minuten von 1-?");
					player.sendMessage(ChatColor.GOLD + "msg - legt fest ob die Standart Message mit ausgegeben werden soll oder nicht");
					player.sendMessage(ChatColor.GOLD + "-gibt dem Spieler eine Baus und Nutzperre in Minuten laut Wert");
					player.sendMessage("--------------------------------------------");
					player.sendMessage(ChatColor.ITALIC + "/mtpwc <freeze> <player> <wert> msg");
					player.sendMessage(ChatColor.GOLD + "<wert> muss eine ganze Zahl sein in Minuten von 1-?");
					player.sendMessage(ChatColor.GOLD + "msg - legt fest ob die Standart Message mit ausgegeben werden soll oder nicht");
					player.sendMessage(ChatColor.GOLD + "-Friert den Spieler ein in Minuten laut Wert");
					player.sendMessage("--------------------------------------------");
					player.sendMessage(ChatColor.ITALIC + "/mtpwc <tempban> <player> <wert> msg");
					player.sendMessage(ChatColor.GOLD + "<wert> muss eine ganze Zahl sein in Minuten von 1-?");
					player.sendMessage(ChatColor.GOLD + "msg - legt fest ob die Standart Message mit ausgegeben werden soll oder nicht");
					player.sendMessage(ChatColor.GOLD + "-TempBan des Spieler in Minuten laut Wert");
					player.sendMessage("--------------------------------------------");
					player.sendMessage(ChatColor.ITALIC + "/mtpwc <reload> <language>");
					player.sendMessage(ChatColor.GOLD + "-ladet die Aktuelle Sprach Datei neu");
					player.sendMessage(ChatColor.GOLD + "-Optimal wenn man was geaendert hat");
					player.sendMessage("--------------------------------------------");
					player.sendMessage(ChatColor.ITALIC + "/mtpwc <warn> <player>");
					player.sendMessage(ChatColor.GOLD + "<player> muss immer der genaue Spielername sein");
					player.sendMessage(ChatColor.GOLD + "-Alle Warn Informationen vom Spieler");
					// Points the player to the second page, which is reached with the single
					// argument warn and handled further down.
					player.sendMessage(ChatColor.ITALIC + "/mtpwhelp <warn> fuer mehr Infos");
					player.sendMessage("--------------------------------------------");
					player.sendMessage(ChatColor.ITALIC + "/mtpwc <reload> <cfg>");
					player.sendMessage(ChatColor.GOLD + "-ladet die  congig.yml neu");
					player.sendMessage(ChatColor.GOLD + "-Optimal wenn man was geaendert hat");
					player.sendMessage(ChatColor.RED + "-bei MySQL Aenderungen in config sollte man Server Restart machen");
					player.sendMessage("--------------------------------------------");
					player.sendMessage(ChatColor.ITALIC + "/mtpwc <update>");
					player.sendMessage(ChatColor.GOLD + "-Check NewUpdate");
					player.sendMessage("--------------------------------------------");
					player.sendMessage(ChatColor.ITALIC + "/mtpwhelp");
					player.sendMessage(ChatColor.GOLD + "-ruft das Hilfe Menue auf");
					player.sendMessage("--------------------------------------------");
					return true;
				} else if (language.equals("eng") || language.equals("multi")) {
					// multi is handled exactly like eng and gets this English page. Any other
					// language value, such as fr, leaves both branches and, with zero arguments,
					// also fails the warn test below, ending at the error line.
					player.sendMessage("--------------------------------------------");
					player.sendMessage(ChatColor.ITALIC + "/mtpwarn <player> <reason>");
					player.sendMessage(ChatColor.GOLD + "-Player Warning with reason");
					player.sendMessage(ChatColor.GOLD + "-Player short Info /mtpwarn <player>");
					player.sendMessage("--------------------------------------------");
					player.sendMessage(ChatColor.ITALIC + "/mtppunish <player> <punish>");
					player.sendMessage(ChatColor.GOLD + "-Player punishment");
					player.sendMessage(ChatColor.GOLD + "-<punish> Integer loud punishConfig.yml 1-?");
					player.sendMessage("--------------------------------------------");
					player.sendMessage(ChatColor.ITALIC + "/mtppinv");
					player.sendMessage(ChatColor.GOLD + "-Punishment over Inventory Menue");
					player.sendMessage("--------------------------------------------");
					player.sendMessage(ChatColor.ITALIC + "/mtpwc <food> <player> <values> msg");
					player.sendMessage(ChatColor.GOLD + "<values> 0-20");
					player.sendMessage(ChatColor.GOLD + "msg - Command with Standard Message");
					player.sendMessage(ChatColor.GOLD + "-set Player Hunger Level on Values");
					player.sendMessage("--------------------------------------------");
					player.sendMessage(ChatColor.ITALIC + "/mtpwc <health> <player> <values> msg");
					player.sendMessage(ChatColor.GOLD + "<values> muss ein doppel wert sein zwischen 0.0-20.0");
					player.sendMessage(ChatColor.GOLD + "msg - Command with Standard Message");
					player.sendMessage(ChatColor.GOLD + "-set Health on Values");
					player.sendMessage("--------------------------------------------");
					player.sendMessage(ChatColor.ITALIC + "/mtpwc <buildstop> <player> <values> msg");
					player.sendMessage(ChatColor.GOLD + "<values> at Minuten 1-?");
					player.sendMessage(ChatColor.GOLD + "msg - Command with Standard Message");
					player.sendMessage(ChatColor.GOLD + "-set Player  Build and use Barrier");
					player.sendMessage("--------------------------------------------");
					player.sendMessage(ChatColor.ITALIC + "/mtpwc <freeze> <player> <values> msg");
					player.sendMessage(ChatColor.GOLD + "<values> at Minuten 1-?");
					player.sendMessage(ChatColor.GOLD + "msg - Command with Standard Message");
					player.sendMessage(ChatColor.GOLD + "-set Player Freeze");
					player.sendMessage("--------------------------------------------");
					player.sendMessage(ChatColor.ITALIC + "/mtpwc <tempban> <player> <values> msg");
					player.sendMessage(ChatColor.GOLD + "<values> at Minuten 1-?");
					player.sendMessage(ChatColor.GOLD + "msg - Command with Standard Message");
					player.sendMessage(ChatColor.GOLD + "-set Player TempBan");
					player.sendMessage("--------------------------------------------");
					player.sendMessage(ChatColor.ITALIC + "/mtpwc <reload> <language>");
					player.sendMessage(ChatColor.GOLD + "-Reload Language new");
					player.sendMessage(ChatColor.GOLD + "-Optimal if you change something");
					player.sendMessage("--------------------------------------------");
					player.sendMessage(ChatColor.ITALIC + "/mtpwc <warn> <player>");
					player.sendMessage(ChatColor.GOLD + "<player> Exact Playername");
					player.sendMessage(ChatColor.GOLD + "-Warn Info from Player");
					player.sendMessage(ChatColor.ITALIC + "/mtpwhelp <warn> more Info");
					player.sendMessage("--------------------------------------------");
					player.sendMessage(ChatColor.ITALIC + "/mtpwc <reload> <cfg>");
					player.sendMessage(ChatColor.GOLD + "-reloade congig.yml new");
					player.sendMessage(ChatColor.GOLD + "-Optimal if you change something");
					player.sendMessage(ChatColor.RED + "-MySQL Changes at config = Server Reloade");
					player.sendMessage("--------------------------------------------");
					player.sendMessage(ChatColor.ITALIC + "/mtpwc <update>");
					player.sendMessage(ChatColor.GOLD + "-Check NewUpdate");
					player.sendMessage("--------------------------------------------");
					player.sendMessage(ChatColor.ITALIC + "/mtpwhelp");
					player.sendMessage(ChatColor.GOLD + "-Help Menue");
					player.sendMessage("--------------------------------------------");
					return true;
				}
			}
			 // /mtpwhelp warn
			  if (args.length == 1 && args[0].equalsIgnoreCase("warn")) {

			// Here eng and multi are tested before ger, the reverse of the general page; the
			// values are disjoint, so the order changes nothing.
			if (language.equals("eng") || language.equals("multi")) {
				player.sendMessage("--------------------------------------------");
				player.sendMessage(ChatColor.ITALIC + "/mtpwc <warn> <list> <all>");
				player.sendMessage(ChatColor.GOLD + "-List all Server Dossier");
				player.sendMessage("--------------------------------------------");
				player.sendMessage(ChatColor.ITALIC + "/mtpwc <warn> <player> <reasonall>");
				player.sendMessage(ChatColor.GOLD + "-Zeigt alle Eintraege des Spielers");
				player.sendMessage("--------------------------------------------");
				player.sendMessage(ChatColor.ITALIC + "/mtpwc <warn> <player> <remove>");
				player.sendMessage(ChatColor.GOLD + "-Remove Player Dossier");
				player.sendMessage("--------------------------------------------");
				player.sendMessage(ChatColor.ITALIC + "/mtpwc <warn> <player> <setlevel> <wert>");
				player.sendMessage(ChatColor.GOLD + "-Player Warning Manipulated");
				player.sendMessage("--------------------------------------------");
				player.sendMessage(ChatColor.ITALIC + "/mtpwc <warn> <buildtime> <list>");
				player.sendMessage(ChatColor.GOLD + "-all Player Build and use Barrier list");
				player.sendMessage("--------------------------------------------");
				player.sendMessage(ChatColor.ITALIC + "/mtpwc <warn> <player> <buildtime> <remove>");
				player.sendMessage(ChatColor.GOLD + "-Remove Player Build Barrier list");
				player.sendMessage("--------------------------------------------");
				player.sendMessage(ChatColor.ITALIC + "/mtpwc <warn> <freezetime> <list>");
				player.sendMessage(ChatColor.GOLD + "-all Player Frozen list");
				player.sendMessage("--------------------------------------------");
				player.sendMessage(ChatColor.ITALIC + "/mtpwc <warn> <player> <freezetime> <remove>");
				player.sendMessage(ChatColor.GOLD + "-Remove Player Frozen list");
				player.sendMessage("--------------------------------------------");
				player.sendMessage(ChatColor.ITALIC + "/mtpwc <warn> <tempban> <list>");
				player.sendMessage(ChatColor.GOLD + "-all Player TempBan list");
				player.sendMessage("--------------------------------------------");
				player.sendMessage(ChatColor.ITALIC + "/mtpwc <warn> <player> <tempban> <remove>");
				player.sendMessage(ChatColor.GOLD + "-Remove Player TempBan list");
				player.sendMessage("--------------------------------------------");
				return true;
			} else if (language.equals("ger")) {
				// German warn page, with the same entries in the same order as the English page
				// above.
				player.sendMessage("--------------------------------------------");
				player.sendMessage(ChatColor.ITALIC + "/mtpwc <warn> <list> <all>");
				player.sendMessage(ChatColor.GOLD + "-Listet alle Server Akten auf");
				player.sendMessage("--------------------------------------------");
				player.sendMessage(ChatColor.ITALIC + "/mtpwc <warn> <player> <reasonall>");
				player.sendMessage(ChatColor.GOLD + "-Zeigt alle Eintraege des Spielers");
				player.sendMessage("--------------------------------------------");
				player.sendMessage(ChatColor.ITALIC + "/mtpwc <warn> <player> <remove>");
				player.sendMessage(ChatColor.GOLD + "-Loescht die Server Akte des Spielers");
				player.sendMessage("--------------------------------------------");
				player.sendMessage(ChatColor.ITALIC + "/mtpwc <warn> <player> <setlevel> <wert>");
				player.sendMessage(ChatColor.GOLD + "-Manipulieren der Spieler Verwarnungen");
				player.sendMessage("--------------------------------------------");
				player.sendMessage(ChatColor.ITALIC + "/mtpwc <warn> <buildtime> <list>");
				player.sendMessage(ChatColor.GOLD + "-Listet alle Spieler mit einer Bausperre auf");
				player.sendMessage("--------------------------------------------");
				player.sendMessage(ChatColor.ITALIC + "/mtpwc <warn> <player> <buildtime> <remove>");
				player.sendMessage(ChatColor.GOLD + "-Loescht die Bausperre des Spielers");
				player.sendMessage("--------------------------------------------");
				player.sendMessage(ChatColor.ITALIC + "/mtpwc <warn> <freezetime> <list>");
				player.sendMessage(ChatColor.GOLD + "-Listet alle Spieler die Eingefroren sind auf");
				player.sendMessage("--------------------------------------------");
				player.sendMessage(ChatColor.ITALIC + "/mtpwc <warn> <player> <freezetime> <remove>");
				player.sendMessage(ChatColor.GOLD + "-Loescht das Eingefroren sein des Spielers");
				player.sendMessage("--------------------------------------------");
				player.sendMessage(ChatColor.ITALIC + "/mtpwc <warn> <tempban> <list>");
				player.sendMessage(ChatColor.GOLD + "-Listet alle Spieler mit TempBan auf");
				player.sendMessage("--------------------------------------------");
				player.sendMessage(ChatColor.ITALIC + "/mtpwc <warn> <player> <tempban> <remove>");
				player.sendMessage(ChatColor.GOLD + "-Loescht denn TempBan des Spielers");
				player.sendMessage("--------------------------------------------");
				return true;
			}
					}
		}
		// Reached in every unmatched case, not only for a bad language value: another command
		// name, an unknown Config.Language, or any arguments other than none or the single word
		// warn. The line is sent without colour codes.
		player.sendMessage("Language File Error !!! .../mtplugin-warn/language (ger or eng (multi. automatic eng.)");
		// False marks the command as unsuccessful to Bukkit, unlike the console branch, which
		// returns true after its notice.
		return false;
	}
}
