/*
 * Runs the temporary ban command. It resolves an online target by name, turns a minute count into
 * an end time, records that time both in the shared allStop map and in warnTempBanStop.yml, and
 * then kicks the target. The file entry is what loadStopCfg.loadTempBanStop reads back on later
 * loads.
 */
package dordara.mtpwarnPluginExCmd;

import dordara.mtpwarnPlugin.MtpWarnCommand;

import java.io.File;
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

public class tempBan {
	MtpWarnCommand plugin;
	Command cmd;
	String[] args;
	Player player;
	Player target;
	public tempBan(Command cmd, String label, String[] args, Player player, MtpWarnCommand plugin) {
		this.cmd = cmd;
		this.args = args;
		this.player = player;
		this.plugin = plugin;
	}
	
   public boolean execute(){
    	try {
			// getPlayerExact yields null when no online player matches the name. Both that case and an
			// offline player lead to the not-found message.
			target = player.getServer().getPlayerExact(args[1]);
			if (!(target.isOnline()))
				throw new NullPointerException();
		} catch (NullPointerException e) {
			player.sendMessage(ChatColor.LIGHT_PURPLE + args[1] + " " + languageProperties.getMsg("p"));
			return true;
		}

		try {

			// A non-numeric minute count jumps to the final catch, which prints the usage text and
			// returns false.
			int d = Integer.parseInt(args[2]);
           
			File NewFileBan = new File("plugins/MTPPlugin-Warn", "warnTempBanStop.yml");
			FileConfiguration FileTempBanCfg = YamlConfiguration.loadConfiguration(NewFileBan);

			// DateFormat
			long time = System.currentTimeMillis();
		    // The 1000L literal makes the product long; 30 minutes adds 30 × 60000 = 1,800,000 ms
		    // to now.
		    long newTimeStop = time + d * 1000L * 60;
			Date date = new Date(newTimeStop);
			DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy. HH:mm:ss");

			// FileCreate
			
			MtpWarnCommand.allStop.put(target.getName()+"tempBan", newTimeStop);
			FileTempBanCfg.set(target.getName(), newTimeStop);
			FileTempBanCfg.options().copyDefaults(true);

			try {
				// A failed save is only reported; the ban is still in the map and the kick still
				// happens.
				FileTempBanCfg.save(NewFileBan);
			} catch (IOException e) {
				player.sendMessage("§cSave File Error warnTempBanStop.yml - Check Console");
				e.printStackTrace();
			}

			// Only a fourth argument of "msg" sends the formatted end date to both players. Any
			// other fourth argument, or none, kicks with an empty reason.
			if (args.length == 4) {
				if (args[3].equalsIgnoreCase("msg")) {
					target.kickPlayer(languageProperties.getMsg("Ttempban").replace("%p", player.getName()).replace("%t", target.getName()).replace("%data", dateFormat.format(date)));
					player.sendMessage(languageProperties.getMsg("Ptempban").replace("%t", target.getName()).replace("%p", player.getName()).replace("%data", dateFormat.format(date)));
					return true;
				} else {
					target.kickPlayer("");
					return true;
				}
			} else {
				target.kickPlayer("");
				return true;
			}

		} catch (NumberFormatException nfe) {
			player.sendMessage("§cTempBan Command incorrect, set /mtpwc tempban <player> <minuten> Optional with <msg>");
			return false;
		}

	}

}
