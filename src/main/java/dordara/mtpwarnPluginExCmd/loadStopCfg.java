/*
 * Rebuilds three punishment expiry files at load time; each file maps a player name to an end time
 * in epoch milliseconds. Each loader reads its YAML file line by line as plain "name: millis" text
 * and keeps only entries whose end time has not passed. It copies those into the shared
 * MtpWarnCommand.allStop map under the name plus a type suffix, then writes them back through a
 * temporary file. The three methods share no state but that map and the plugins/MTPPlugin-Warn
 * folder.
 */
package dordara.mtpwarnPluginExCmd;

import dordara.mtpwarnPlugin.MtpWarnCommand;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class loadStopCfg {
	MtpWarnCommand plugin;

	public loadStopCfg(MtpWarnCommand plugin) {
		this.plugin = plugin;
	}

	/**
	 * Drops expired build stops. An entry ending exactly now is dropped too, because the check is
	 * strictly greater, unlike the freeze and ban loaders.
	 */
	public static void loadBuildStop() {
		try {
			File WarnStopBuild = new File("plugins/MTPPlugin-Warn", "warnBuildStop.yml");
			File tmpBuild = new File("plugins/MTPPlugin-Warn", "warnBuildStopTmp.yml");
			// A leftover temp file from an earlier run is removed, so the fresh configuration
			// starts empty and holds only entries kept in this pass.
			if (tmpBuild.exists()) {
				tmpBuild.delete();
			}
			FileConfiguration tmpCfgBuild = YamlConfiguration.loadConfiguration(tmpBuild);
			if (WarnStopBuild.exists()) {

				BufferedReader reader = new BufferedReader(new FileReader(WarnStopBuild));
				String line = null;

				long time = System.currentTimeMillis();

				while ((line = reader.readLine()) != null) {
					// Lines are parsed by hand rather than through YAML, so "Steve: 1700000000000"
					// splits into the name and the number. A line without a colon or with a
					// non-numeric value throws, and the catch below ends the load before the
					// original file is deleted.
					String[] stop = line.split(":");
					String ciPlayer = stop[0].trim();
					String stopNumber = stop[1].trim();
					long stopTime = Long.parseLong(stopNumber);
					// Example: with time 5000, an entry of 4000 is discarded and one of 9000 is
					// kept in both the file and the map.
					if (stopTime > time) {
						tmpCfgBuild.set(ciPlayer, stopTime);
						// The suffix keeps build, freeze and ban times for one player apart in the
						// single shared map.
						MtpWarnCommand.allStop.put(ciPlayer+"buildStop", stopTime);
						
					}
				}
				reader.close();
				// The original is deleted before the rename because File.renameTo can fail on some
				// platforms when the target already exists.
				WarnStopBuild.delete();

				tmpCfgBuild.options().copyDefaults(true);
				tmpCfgBuild.save(tmpBuild);
				tmpBuild.renameTo(WarnStopBuild);
				// After a successful rename the temp file no longer exists, so this delete only
				// acts when the rename failed.
				tmpBuild.delete();
			}

		} catch (Exception e) {
			System.err.println("[Warrning] MTPPlugin-Warn Error !! File not Load (warnBuildStop.yml)");
			e.printStackTrace();
		}
	}
	
	public static void loadFreezeStop() {
		try {

	        File WarnStopFreeze = new File("plugins/MTPPlugin-Warn", "warnFreezeStop.yml");
			File tmpFreeze = new File("plugins/MTPPlugin-Warn", "warnFreezeStopTmp.yml");
            if (tmpFreeze.exists()) {
                tmpFreeze.delete();
                
            }
			FileConfiguration tmpCfgFreeze = YamlConfiguration.loadConfiguration(tmpFreeze);
            if (WarnStopFreeze.exists()) {

            	
            	BufferedReader reader = new BufferedReader(new FileReader(WarnStopFreeze));
                String line = null;
                
                long time = System.currentTimeMillis();
                
                while ((line = reader.readLine()) != null) {
                	String[] stop = line.split(":");
                	String ciPlayer = stop[0].trim();
                	String stopNumber = stop[1].trim();
                	long stopTime = Long.parseLong(stopNumber);
                	// Here an end time equal to the current moment still counts as active.
                	if (stopTime >= time) {
                		tmpCfgFreeze.set(ciPlayer, stopTime);
                		// The key is the player name plus freezeTime, so Steve becomes
                		// SteveFreezeTime's form "SteveFreezeTime" written as "SteveFreezeTime"
                		// exactly as name + "freezeTime".
                		MtpWarnCommand.allStop.put(ciPlayer+"freezeTime", stopTime);
                		
					}
				}
				reader.close();
				WarnStopFreeze.delete();

                tmpCfgFreeze.options().copyDefaults(true);
                tmpCfgFreeze.save(tmpFreeze);
                tmpFreeze.renameTo(WarnStopFreeze);
                tmpFreeze.delete();
            } 
            
       
		} catch (Exception e) {
			System.err.println("[Warrning] MTPPlugin-Warn Error !! File not Load (warnFreezeStop.yml)");
			e.printStackTrace();
		}
	}
	
    public static void loadTempBanStop() {
		try {

            File NewFileBan = new File("plugins/MTPPlugin-Warn", "warnTempBanStop.yml");
			File tmpBan = new File("plugins/MTPPlugin-Warn", "warnTempBanStopTmp.yml");
            if (tmpBan.exists()) {
                tmpBan.delete();
                
            }
			FileConfiguration tmpCfgBan = YamlConfiguration.loadConfiguration(tmpBan);
			if (NewFileBan.exists()) {
				
				BufferedReader reader = new BufferedReader(new FileReader(NewFileBan));
                String line = null;
                
                long time = System.currentTimeMillis();
                
                // Same pass for temporary bans. The tempban command writes this same file, so the
                // entries it adds are read back here under the name plus tempBan.
                while ((line = reader.readLine()) != null) {
                	String[] ban = line.split(":");
                	String ciPlayer = ban[0].trim();
                	String banNum = ban[1].trim();
                	long banTime = Long.parseLong(banNum);
                	if (banTime >= time) {
                		tmpCfgBan.set(ciPlayer, banTime);
                		MtpWarnCommand.allStop.put(ciPlayer+"tempBan", banTime);
					}
                	
				}
				reader.close();
				NewFileBan.delete();
				
				tmpCfgBan.options().copyDefaults(true);
				tmpCfgBan.save(tmpBan);
				tmpBan.renameTo(NewFileBan);
				tmpBan.delete();

			}

		} catch (Exception e) {
			System.err.println("[Warrning] MTPPlugin-Warn Error !! File not Load (warnTempBanStop.yml)");
			e.printStackTrace();
		}

	}


}
