/*
 * Handles the mtpwarn, mtpwinfo and mtpwc commands for player senders. It picks a branch by the
 * registered command name, then checks permission and argument count. Warn and warn-info requests
 * go to a MySQL-backed or a file-backed command object, chosen by Config.MySQL.USE_MYSQL and the
 * plugin's conMySQL flag. The other mtpwc subcommands go to their own command objects, and each
 * object's execute() result becomes this method's result. Console senders get only the m2 message.
 */
package dordara.mtpwarnPlugin;

import dordara.mtpwarnPluginExCmd.buildstop;
import dordara.mtpwarnPluginExCmd.food;
import dordara.mtpwarnPluginExCmd.freeze;
import dordara.mtpwarnPluginExCmd.health;
import dordara.mtpwarnPluginExCmd.reloads;
import dordara.mtpwarnPluginExCmd.tempBan;
import dordara.mtpwarnPluginExCmd.warnInfos;
import dordara.mtpwarnPluginExCmd.warnInfosMySQL;


import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commandwarn implements CommandExecutor {
	/**
	 * Gives access to the config, the conMySQL flag and the updater field, and is passed on to
	 * each delegated command object.
	 */
	public MtpWarnCommand plugin;

	public Commandwarn(MtpWarnCommand plugin) {
		this.plugin = plugin;
	}

	/**
	 * Returns true whenever it answers the player itself; otherwise a delegated execute() decides
	 * the value, and false makes Bukkit show the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + languageProperties.getMsg("m2"));
			return true;
		} else {
			final Player player = (Player) sender;
			// getName() is the registered command name, so aliases of a command land in the same
			// branch.
			if (cmd.getName().equalsIgnoreCase("mtpwarn")) {
				// This notice does not return. With the flag off, both delegation checks below
				// also fail, so the player may still get the permission or usage message, and then
				// nothing runs.
				if (plugin.getConfig().getBoolean("Config.MtpWarn.Enable") == false) {
					player.sendMessage(languageProperties.getMsg("m1") + " is Disabled");
				}
				if (!player.hasPermission("mtpwarn.warn")) {
					player.sendMessage("§cYou have not Permissions for command");
					return true;
				}
				if (args.length == 0) {
					player.sendMessage(languageProperties.getMsg("m1") + " " + ChatColor.LIGHT_PURPLE + languageProperties.getMsg("w2"));
					return true;
				}
				if (args.length > 0) {
					// A MySQL setup whose connection failed at enable time only gets the database
					// warning; it does not fall back to the file-backed warn.
					if (plugin.getConfig().getBoolean("Config.MySQL.USE_MYSQL") && plugin.getConfig().getBoolean("Config.MtpWarn.Enable")) {
						if (plugin.conMySQL) {
							return new warnMySQL(cmd, label, args, player, plugin).execute();
						}
						else player.sendMessage("§cNOT Connection with DATABASE !!! (Check Plugin Enable Log)");
					} else if (plugin.getConfig().getBoolean("Config.MtpWarn.Enable")) {
						return new warn(cmd, label, args, player, plugin).execute();
					}
				}
				return true;
			} else if (cmd.getName().equalsIgnoreCase("mtpwinfo")) {
				if (!player.hasPermission("mtpwarn.info")) {
					player.sendMessage("§cYou have not Permissions for command");
					return true;
				}
				if (args.length == 0) {
					player.sendMessage(languageProperties.getMsg("m1") + " " + languageProperties.getMsg("w"));
					return true;
				}
				if (args[0].equalsIgnoreCase("warn") && args.length == 1) {
					player.sendMessage(languageProperties.getMsg("m1")+ " §cWaiting to Update");
				}
				else if (args.length > 0) {
					player.sendMessage(languageProperties.getMsg("m1")+ " §cWaiting to Update");
				}
				return true;
			} else if (cmd.getName().equalsIgnoreCase("mtpwc")) {
				if (args.length == 0) {
					player.sendMessage(languageProperties.getMsg("m1") + " " + ChatColor.LIGHT_PURPLE + languageProperties.getMsg("w"));
					return true;
				}
				// Each of these subcommands needs at least three words, such as food plus two
				// more. With fewer, no branch matches and the method ends at the final return true
				// without a message.
				if (args[0].equalsIgnoreCase("food") && args.length >= 3) {
					if (player.hasPermission("mtpwarn.food")) {
						return new food(cmd, label, args, player, plugin).execute();
					} else player.sendMessage("§cYou have not Permissions for command");
					return true;
				} else if (args[0].equalsIgnoreCase("health") && args.length >= 3) {
					if (player.hasPermission("mtpwarn.health")) {
						return new health(cmd, label, args, player, plugin).execute();
					} else player.sendMessage("§cYou have not Permissions for command");
					return true;
				} else if (args[0].equalsIgnoreCase("buildstop") && args.length >= 3) {
					if (player.hasPermission("mtpwarn.bstop")) {
						return new buildstop(cmd, label, args, player, plugin).execute();
					} else player.sendMessage("§cYou have not Permissions for command");
					return true;
				} else if (args[0].equalsIgnoreCase("freeze") && args.length >= 3) {
					if (player.hasPermission("mtpwarn.freeze")) {
						return new freeze(cmd, label, args, player, plugin).execute();
					} else player.sendMessage("§cYou have not Permissions for command");
					return true;
				} else if (args[0].equalsIgnoreCase("tempban") && args.length >= 3) {
					if (player.hasPermission("mtpwarn.tempban")) {
						return new tempBan(cmd, label, args, player, plugin).execute();
					} else player.sendMessage("§cYou have not Permissions for command");
					return true;
				} else if (args[0].equalsIgnoreCase("reload") && args.length == 2) {
					if (player.hasPermission("mtpwarn.admin")) {
						return new reloads(cmd, label, args, player, plugin).execute();
					} else player.sendMessage("§cYou have not Permissions for Admin command");
					return true;
				} else if (args[0].equalsIgnoreCase("warn") && args.length >= 2) {
					if (player.hasPermission("mtpwarn.admin")) {
						// Without MySQL the file-backed info runs whatever conMySQL holds; with
						// MySQL it needs the connection flag set.
						if (plugin.getConfig().getBoolean("Config.MySQL.USE_MYSQL") == false) {
							return new warnInfos(cmd, label, args, player, plugin).execute();
						} else if (plugin.conMySQL) {
							return new warnInfosMySQL(cmd, label, args, player, plugin).execute();
						} else player.sendMessage("§cNOT Connection with DATABASE !!! (Check Plugin Enable Log)");
					} else player.sendMessage("§cYou have not Permissions for Admin command");
					return true;
				} else if (args[0].equalsIgnoreCase("update") && args.length == 1) {
					if (player.hasPermission("mtpwarn.admin")) {
						// Replaces the plugin's shared updater, so later reads of that field see
						// this query's versions.
						plugin.updater = new Updater(plugin, 67370);
						plugin.updater.query();
						// Compares the versions as doubles, e.g. 1.4 against 1.5 reports out of
						// date. If the query stopped before parsing, both stay 0.0 and the
						// up-to-date branch is shown.
						if (plugin.updater.getVersionOld() < plugin.updater.getVersionNew()) {
							player.sendMessage(ChatColor.GRAY + "(MTPPlugin-Warn) " + "§cversionOutOfDate");
							player.sendMessage("§cA new Version is available: §e" + plugin.updater.getVersionNew());
							player.sendMessage("§eGet it from:");
							player.sendMessage("http://dev.bukkit.org/bukkit-plugins/mtp-plugin-warn/");
						} else {
							player.sendMessage(ChatColor.GRAY + "(MTPPlugin-Warn) " + "§ais UpToDate §e" + plugin.updater.getVersionOld());
						}
					} else player.sendMessage("§cYou have not Permissions for Admin command");
					return true;
				}else if (args[0].equalsIgnoreCase("test") && args.length == 1) {
					player.sendMessage("§cYou have not Permissions for command");
					return true;
				}
			}

		}
		// Reached for an mtpwc subcommand that matched no branch.
		return true;
	}

}
