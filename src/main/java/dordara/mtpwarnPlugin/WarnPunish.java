/*
 * Runs the mtppunish command, which takes a target name and a whole-number level. It raises a
 * punish counter in the config, looks up that level's command in punishConfig.yml and that level's
 * messages in the language file, and fills in the names. It messages both players unless the
 * target is frozen or build-stopped, then has the sender chat the command.
 */
package dordara.mtpwarnPlugin;

import java.io.File;


import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class WarnPunish implements CommandExecutor {
	public MtpWarnCommand plugin;

	public WarnPunish(MtpWarnCommand plugin) {
		this.plugin = plugin;
	}

	/**
	 * Kept on the single executor instance and overwritten by each call.
	 */
	int punishworth;

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(languageProperties.getMsg("m2"));
			return true;
		}
		Player player = (Player) sender;

		// Without permission the command ends silently.
		if (!player.hasPermission("mtpwarn.punish")) {
			return true;
		}
		if (args.length < 1) {
			player.sendMessage(languageProperties.getMsg("p2"));
			player.sendMessage(languageProperties.getMsg("p3"));
			return true;
		}
		if (args.length == 1) {
			player.sendMessage(languageProperties.getMsg("p4"));
			player.sendMessage(languageProperties.getMsg("p3"));
			return true;
		}
		Player target = null;
		try {
			// getPlayerExact yields null for unknown or offline names. The resulting
			// NullPointerException and the explicit throw both land in the catch, which returns
			// false, so Bukkit also shows the usage text.
			target = player.getServer().getPlayerExact(args[0]);
			if (!target.isOnline()) {
				throw new NullPointerException();
			} else player.sendMessage(ChatColor.LIGHT_PURPLE
					+ target.getName() + " "
					+ languageProperties.getMsg("on"));

		} catch (NullPointerException e) {
			player.sendMessage("§c" + args[0] + " "
					+ languageProperties.getMsg("off") + " "
					+ languageProperties.getMsg("p1"));
			return false;
		}

		try {	
			try {
				punishworth = Integer.parseInt(args[1]);
			} catch (NumberFormatException e) {
				player.sendMessage("§cSyntax Error Punish Worth Incorrect (expected Integer) !!");
				return true;
			}
			// The counter is saved before the punish entry is read, so it still rises when a later
			// step fails; e.g. 4 becomes 5.
			int counter = plugin.getConfig().getInt("Config.MtpWarn.Counter");
			counter++;
			final String path1 = "Config.MtpWarn.Counter";
			plugin.getConfig().set(path1, counter);
			plugin.getConfig().options().copyDefaults(true);
			plugin.saveConfig();

			// Read fresh on each call from a path relative to the server's working directory, so
			// edits apply without a reload.
			File warnConfig = new File("plugins/MTPPlugin-Warn", "punishConfig.yml");	
			FileConfiguration punishConfigCfg = YamlConfiguration.loadConfiguration(warnConfig);
			// E.g. level 2 reads the key Punish2 and the messages Tpunishmsg2 and Ppunishmsg2. A
			// missing Punish key makes getString return null, and the catch below reports it.
			String punish = "Punish" + punishworth;
			String punishcommand = punishConfigCfg.getString(punish).replace("%t", target.getName()).trim();
			String targetMsg = languageProperties.getMsg("Tpunishmsg" + punishworth).replace("%p", player.getName()).replace("%t", target.getName());
			String playerMsg = languageProperties.getMsg("Ppunishmsg" + punishworth).replace("%p", player.getName()).replace("%t", target.getName());
			// Frozen or build-stopped targets get no punish messages
			if(MtpWarnCommand.allStop.containsKey(target.getName()+"freezeTime")){
			}else if(MtpWarnCommand.allStop.containsKey(target.getName()+"buildStop")){
			}else{
				player.sendMessage(playerMsg);	 
				target.sendMessage(targetMsg);
			}

			// Player.chat runs the text as a command when it starts with a slash, with the
			// sender's permissions.
			player.chat(punishcommand);
		} catch (Exception e) {
			player.sendMessage("§cSyntax Error at warnConfig.yml (Punish..) !!");
			player.sendMessage("Punish Error,Check Console");
			e.printStackTrace();
			return true;
		}

		return true;
	}
}
