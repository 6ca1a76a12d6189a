/*
 * Adds default values for the config keys the plugin reads, writes any missing ones into
 * config.yml, and copies the bundled warn and punish YAML files into the data folder when they are
 * absent.
 */
package dordara.mtpwarnPlugin;

import java.io.File;

public class createConfig {

	public static void loadConfig(MtpWarnCommand plugin) {
		String path0 = "Config.AutoUpdate";
		plugin.getConfig().addDefault(path0, true);
		// Where Updater asks for the project's files; the public servermods API unless set.
		plugin.getConfig().addDefault("Config.UpdateHost", Updater.API_HOST);
		String path1 = "Config.Language";
		plugin.getConfig().addDefault(path1, "ger");	
		final String path2 = "Config.MtpWarn.Enable";
		plugin.getConfig().addDefault(path2, true);
		final String path11 = "Config.MtpWarn.warnlimit";
		plugin.getConfig().addDefault(path11, 10);
		final String path12 = "Config.MtpWarn.ban";
		plugin.getConfig().addDefault(path12, true);
		final String path14 = "Config.MtpWarn.punish";
		plugin.getConfig().addDefault(path14, true);
		final String path3 = "Config.MtpWarn.JoinInfo";
		plugin.getConfig().addDefault(path3, true);
		final String path4 = "Config.MtpWarn.JoinInfoScoreboard";
		plugin.getConfig().addDefault(path4, true);
		final String path5 = "Config.MtpWarn.Counter";
		// Starting value of the punish counter that WarnPunish raises by one per punishment.
		plugin.getConfig().addDefault(path5, 0);
		final String path13 = "Config.MySQL.USE_MYSQL";
		plugin.getConfig().addDefault(path13, false);
		final String path6 = "Config.MySQL.host";
		plugin.getConfig().addDefault(path6, "localhost");
		final String path7 = "Config.MySQL.port";
		plugin.getConfig().addDefault(path7, 3306);
		final String path8 = "Config.MySQL.database";
		plugin.getConfig().addDefault(path8, "mtpwarn");
		final String path9 = "Config.MySQL.user";
		plugin.getConfig().addDefault(path9, "root");
		final String path10 = "Config.MySQL.password";
		plugin.getConfig().addDefault(path10, "");
		// Makes the defaults part of the saved file, so a fresh config.yml lists each default key;
		// a save failure is ignored.
		plugin.getConfig().options().copyDefaults(true);
		try {plugin.saveConfig();} catch (Exception e) {}
		// The shipped warn and punish configs are written once; an existing file is left as it is.
		for (String file : new String[] { "warnConfig.yml", "punishConfig.yml" }) {
			// saveResource copies the same-named file from the plugin jar into the data folder.
			if (!new File(plugin.getDataFolder(), file).exists()) plugin.saveResource(file, false);
		}
	}
}
