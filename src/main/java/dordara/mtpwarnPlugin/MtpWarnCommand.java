/*
 * Plugin entry point. On enable it binds the command executors, then loads config defaults, the
 * optional MySQL connection, the language and the stop entries, and finally creates the listeners;
 * the later steps rely on the defaults added by loadConfig. Database settings are copied into
 * static fields that MySQL reads when it connects. On disable the connection is closed if MySQL is
 * configured.
 */
package dordara.mtpwarnPlugin;

import dordara.mtpwarnPlugin.AllListener.MtpKlickInvListener;
import dordara.mtpwarnPlugin.AllListener.MtpPlayerBuildListener;
import dordara.mtpwarnPlugin.AllListener.MtpPlayerFreezeListener;
import dordara.mtpwarnPlugin.AllListener.MtpPlayerJoinListener;
import dordara.mtpwarnPluginExCmd.loadStopCfg;
import dordara.mtpwarnPluginExCmd.warnHelp;

import java.util.HashMap;


import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class MtpWarnCommand extends JavaPlugin{
	
	protected Updater updater;

	/**
	 * Read by MySQL.openConnection, so they must be set before a MySQL object is created.
	 */
	public static String host = "";
	public static int port;
	public static String user = "";
	public static String password = "";
	public static String database = "";
	private MySQL sql;
	/**
	 * True only after loadDatabase opened a connection; commands check it before using the
	 * database.
	 */
	public boolean conMySQL;
	public static MtpKlickInvListener punishInv;

	public void onDisable() {
		System.out.println("[MTPPlugin-Warn] disabling");
		closeDatabase();

	}

	public void onEnable() {
		PluginDescriptionFile descFile = this.getDescription();
		System.out.println("[MTPPlugin-Warn] by " + descFile.getAuthors());
		System.out.println("[MTPPlugin-Warn] Version " + descFile.getVersion());


		// One instance serves as both the mtppinv executor and an event listener registered at the
		// end of onEnable.
		punishInv = new MtpKlickInvListener(this);

		getCommand("mtpwarn").setExecutor(new Commandwarn(this));
		getCommand("mtpwinfo").setExecutor(new Commandwarn(this));
		getCommand("mtppunish").setExecutor(new WarnPunish(this));
		getCommand("mtppinv").setExecutor(punishInv);
		getCommand("mtpwc").setExecutor(new Commandwarn(this));
		getCommand("mtpwhelp").setExecutor(new warnHelp(this));

		this.loadConfig();
		this.loadDatabase();
		this.loadLanguage();
		this.loadAllStop();
		this.registerEvent();

		if (this.getConfig().getBoolean("Config.AutoUpdate")) {
			updater = new Updater(this, 67370);
		}

		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(punishInv, this );

	}

	public void loadConfig() {
		createConfig.loadConfig(this);
	}

	public void registerEvent() {
		if (this.getConfig().getBoolean("Config.MtpWarn.Enable")) {
			// The listener instances are not kept here; the join listener is only created when
			// warnings are enabled.
			new MtpPlayerJoinListener(this);
		}
		new MtpPlayerBuildListener(this);
		new MtpPlayerFreezeListener(this);

	}

	public void closeDatabase() {
		// If loading had failed, sql may be null; the resulting exception is caught and logged
		// here.
		if (this.getConfig().getBoolean("Config.MySQL.USE_MYSQL")) {
			try {
				sql.closeConnection();
			} catch (Exception e) {
				System.err.println("[MTPPlugin-Warn] Database hasConnection Error: (" + e + ")");
			}
		}
	}

	public void loadDatabase() {
		if (this.getConfig().getBoolean("Config.MySQL.USE_MYSQL")) { 
			try {
				host = this.getConfig().getString("Config.MySQL.host");
				port = this.getConfig().getInt("Config.MySQL.port");
				user = this.getConfig().getString("Config.MySQL.user");
				password = this.getConfig().getString("Config.MySQL.password");
				database = this.getConfig().getString("Config.MySQL.database");
				sql = new MySQL();
				// Set before the table is created. queryUpdate logs its own SQL errors, so a
				// failed CREATE TABLE still leaves the flag true.
				conMySQL = true;
				//Player Database
				sql.queryUpdate("CREATE TABLE IF NOT EXISTS warndb (id INT AUTO_INCREMENT PRIMARY KEY, player VARCHAR(16), warns INT(11), reason1 VARCHAR(250))");
			} catch (Exception e) {
				System.err.println("[MTPPlugin-Warn] Database Error ("+e.getMessage()+")");
				conMySQL = false;
			}
		}
	}

	public void loadLanguage() {
		try {
			// A missing Config.Language makes trim() throw, which is logged instead of stopping
			// the enable.
			String configLanguage = this.getConfig().getString("Config.Language").trim();
			new languageProperties(configLanguage);
		} catch (Exception e) {
			System.err.println("Stop this Plugin-Language Values at Config not Found " + e);
		}
	}

	public void loadAllStop() {
		// Cleared first so a reload does not keep stale entries before the three stop lists are
		// read again.
		allStop.clear();
		loadStopCfg.loadBuildStop();
		loadStopCfg.loadFreezeStop();
		loadStopCfg.loadTempBanStop();
	}

	public MySQL getMySQL() {
		return this.sql;
	}

	/**
	 * Keys are a player name plus a suffix such as freezeTime or buildStop, as WarnPunish checks.
	 */
	public static HashMap<String, Long> allStop = new HashMap<String, Long>();
}
