/*
 * Handles the "warn" subcommands for a player who issues the command. It can show a player's warn
 * level and reasons from the MySQL table warndb, set that level, delete the player, list all
 * warned players, and list or clear build-stop, freeze and temp-ban entries. execute tests the
 * argument array against each form in turn and stops at the first that returns. The three
 * timed-entry remove forms do not return but fall through to the final return. getWarnPlayer
 * begins every player form and also fills the fields level and searchReason, which execute reads
 * afterwards. Timed entries sit in the static map MtpWarnCommand.allStop under the player name
 * plus a suffix, and each removal also deletes the player's key from a YAML file under
 * plugins/MTPPlugin-Warn.
 */
package dordara.mtpwarnPluginExCmd;

import dordara.mtpwarnPlugin.MtpWarnCommand;
import dordara.mtpwarnPlugin.MySQL;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dordara.mtpwarnPlugin.languageProperties;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * The fields at the end of the class carry results from getWarnPlayer back to execute, so they
 * always hold what the latest lookup on this instance found.
 */
public class warnInfosMySQL {
	

	Command cmd;
	MtpWarnCommand plugin;
	/**
	 * args[0] must be "warn" for every form; args[1] is usually the target player name and args[2]
	 * selects the action.
	 */
	String[] args;
	Player player;

	/**
	 * Stores the invocation for execute; commandLabel is accepted but not kept.
	 */
	public warnInfosMySQL(Command cmd, String commandLabel, String[] args,
			Player player, MtpWarnCommand plugin) {
		
		this.cmd = cmd;
		this.args = args;
		this.player = player;
		this.plugin = plugin;

	}
	

	/**
	 * The two-word "warn <player>" form is tested first and returns on every path, so a two-word
	 * command never reaches the later checks that read args[2].
	 */
	public boolean execute() {
		if(args[0].equalsIgnoreCase("warn") && args.length == 2) {
			// Besides returning the stored name, this lookup sets level to the player's warns
			// value.
			String warnplayer = getWarnPlayer(args[1]);
			if (warnplayer == null) {
				player.sendMessage("§e" + args[1] + " " + languageProperties.getMsg("w3"));
				player.sendMessage(ChatColor.ITALIC + "/mtpwc warn list all");
				return true;
			}
			// The limit is only shown to the sender here; nothing is compared against it.
			int warnlimit = plugin.getConfig().getInt("Config.MtpWarn.warnlimit");
			// A level of 0 means the player has a row but no warns, so no reason column is looked
			// up.
			if (level == 0) {
				player.sendMessage(languageProperties.getMsg("w6") + " §e" + warnplayer + " §c" + level++);
				player.sendMessage(languageProperties.getMsg("w13") + " §e0");
				player.sendMessage("\u00A76[Warnung] " + ChatColor.ITALIC + languageProperties.getMsg("w14"));
				player.sendMessage(languageProperties.getMsg("w7") + " §e" + warnlimit);
				return true;
			} else {
				player.sendMessage(languageProperties.getMsg("w6") + " §e" + warnplayer + " §c" + level);
		        // Only read the reason if a column for the current level exists
		        ResultSet rs = plugin.getMySQL().abfrage("SELECT * FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = 'warndb' AND COLUMN_NAME = 'reason" + level + "'");
		        try{
		        	// A row means warndb has a column named reason plus the level, for example
		        	// reason2 when the level is 2; only then is the reason read.
		        	if (rs.next()) {
			        	searchreason = true;
			        	// With the flag set, the repeated lookup also copies reason<level> from
			        	// the player's row into searchReason; the returned name is not needed
			        	// again.
			        	getWarnPlayer(args[1]);
			        	// A null value means no reason was stored for this level, so the w14 note
			        	// is appended to the shown text.
			        	if (searchReason == null) {
				        	player.sendMessage(languageProperties.getMsg("w13") + " §e" + searchReason + " \u00A76(Warnung "+ ChatColor.ITALIC + languageProperties.getMsg("w14") + ")");
			        	} else {
				        	player.sendMessage(languageProperties.getMsg("w13") + " §e" + searchReason);
			        	}
			        } else {
			        	player.sendMessage(languageProperties.getMsg("w13") + " §e" + searchReason + " \u00A76(Warnung "+ ChatColor.ITALIC + languageProperties.getMsg("w14") + ")");
					}
		        	rs.close();
		        } catch (SQLException e) {
		        	// Errors are only logged; the limit and hint lines below are still sent.
		        	System.err.println("[MTPPlugin-Warn] Database Found Reason Error: (" + e + ")");
		        }
				player.sendMessage(languageProperties.getMsg("w7") + " §e" + warnlimit);
				player.sendMessage(ChatColor.ITALIC + languageProperties.getMsg("w15"));
				player.sendMessage(ChatColor.ITALIC + languageProperties.getMsg("w16"));
				return true;
			}
		}
		
			
		if(args[0].equalsIgnoreCase("warn") && args[2].equalsIgnoreCase("reasonall")) {
			String warnplayer = getWarnPlayer(args[1]);
			if (warnplayer == null) {
				player.sendMessage("§e" + args[1] + " §c" + languageProperties.getMsg("w3"));
				player.sendMessage(ChatColor.ITALIC + "/mtpwc warn list all");
				return true;
			}
			
			player.sendMessage(languageProperties.getMsg("w6") + " §e" + warnplayer);
			// level was set by the lookup just above and gives the number of entries to walk.
			player.sendMessage("§bEntries: " + level);
			try {
			// Walks reason1 up to reason<level>; for a level of 3 it reads up to three columns,
			// one query each.
			for (int searchlevel = 1; searchlevel <= level; searchlevel++) {
		        ResultSet rscolumn = plugin.getMySQL().abfrage("SELECT * FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = 'warndb' AND COLUMN_NAME = 'reason" + searchlevel + "'");
		        try{
		        	if (rscolumn.next()) {
		        		rscolumn.close();
		        	} else {
			        	player.sendMessage("§c(Warning §nEntries§c " + ChatColor.ITALIC + languageProperties.getMsg("w14") + ")");
			        	rscolumn.close();
			        	// Stops at the first missing column, so higher entries are not listed even
			        	// if their columns exist.
			        	break;
		        	}
		        } catch (SQLException e) {
		        	System.err.println("[MTPPlugin-Warn] Database Found Reason Error: (" + e + ")");
		        }
				MySQL sql = plugin.getMySQL();
				// The column name comes from the loop counter and only the player name is bound as
				// a parameter.
				PreparedStatement st = sql.getConnection().prepareStatement("SELECT reason" + searchlevel + " FROM warndb WHERE player=?");
				st.setString(1, warnplayer);
				ResultSet rs = st.executeQuery();
			    // One line is sent for each row that carries this player name.
			    while (rs.next()) {
			      if(rs.getString(1) != null) {
			        	player.sendMessage("§6Entry§b " + searchlevel + "§b: " + rs.getString(1));
			        	
			      } else {
			      	player.sendMessage("§6Entry§b " + searchlevel + "§b: " + rs.getString(1) + " §6(Warning " + ChatColor.ITALIC + languageProperties.getMsg("w14") + ")");
			      }
			    }
			    sql.closeRessources(rs, st, null);
			}
			} catch (SQLException e) {
			 	System.err.println("[MTPPlugin-Warn] Database All ReasonList Error: (" + e + ")");
			}
		 	return true;
		}
		
		
		if(args[0].equalsIgnoreCase("warn") && args[2].equalsIgnoreCase("setlevel") && args.length == 4) {
				String warnplayer = getWarnPlayer(args[1]);
				if (warnplayer == null) {
					player.sendMessage("§e" + args[1] + " " + languageProperties.getMsg("w3"));
					player.sendMessage(ChatColor.ITALIC + "/mtpwc warn list all");
					return true;
				}		
				try {
					// Text that is not a number lands in the catch below, which returns false,
					// unlike every other branch.
					int d = Integer.parseInt(args[3]);
					// Zero is accepted and clears the level; only negative values are rejected.
					if (d < 0) {
						player.sendMessage(ChatColor.ITALIC + "SetLevel worth incorrect, set /mtpwc warn <player> setlevel <0-xx>");
						return true;
					}
					// The values bind in order: d fills warns and warnplayer fills player.
					queryUpdateWarnPlayer("UPDATE warndb SET warns=? WHERE player=?", d, warnplayer);
					player.sendMessage(languageProperties.getMsg("w6") + " §e" + warnplayer + " §c" + d);
					player.sendMessage(languageProperties.getMsg("w14"));
					return true;
				} catch (NumberFormatException nfe) {
					player.sendMessage(ChatColor.ITALIC + "SetLevel worth incorrect, set /mtpwc warn <player> setlevel <0-xx>");
					return false;
				}
			}
			
		
		if(args[0].equalsIgnoreCase("warn") && args[2].equalsIgnoreCase("remove")) {
				String warnplayer = getWarnPlayer(args[1]);
				if (warnplayer == null) {
					player.sendMessage("§e" + args[1] + " " + languageProperties.getMsg("w3"));
					player.sendMessage(ChatColor.ITALIC + "/mtpwc warn list all");
					return true;
				}		
				// Deletes every row that holds this name.
				queryUpdateWarnPlayer("DELETE FROM warndb WHERE player=?", warnplayer);
				player.sendMessage("§e" + warnplayer + " " + languageProperties.getMsg("w17"));
				// Rebuild the ID column so the IDs stay consecutive
				plugin.getMySQL().queryUpdate("ALTER TABLE `warndb` DROP `ID` ;");
				// Re-adding an auto-increment column numbers the remaining rows again; IDs 1, 2, 3
				// with row 2 deleted become 1, 2.
				plugin.getMySQL().queryUpdate("ALTER TABLE `warndb` ADD `ID` MEDIUMINT NOT NULL AUTO_INCREMENT PRIMARY KEY FIRST");
			return true;
			}
		
		// Here args[1] is the word "list", not a player, so no lookup runs.
		if(args[0].equalsIgnoreCase("warn") && args[1].equalsIgnoreCase("list") && args[2].equalsIgnoreCase("all") && args.length == 3) {
			List<String> playerlist = new ArrayList<String>();
			try {
				ResultSet rs = plugin.getMySQL().abfrage("SELECT player FROM warndb");
				while (rs.next()) {
					// Names are collected in row order, duplicates included, and sent as the
					// list's text form such as [a, b].
					playerlist.add(rs.getString(1));
				}
				rs.close();
				} catch (SQLException e) {
				System.err.println("[MTPPlugin-Warn] Database All PlayerList Error: (" + e + ")");
			}
			player.sendMessage(languageProperties.getMsg("w18") + " §d" + playerlist);
			return true;
		}
	

		
		// When args[2] is "buildtime" but no fourth word exists, reading args[3] throws, and the
		// catch turns that into usage hints.
		try {
		if (args[0].equalsIgnoreCase("warn") && args[2].equalsIgnoreCase("buildtime") && args[3].equalsIgnoreCase("remove") && args.length == 4) {
			// Entries are keyed by the name exactly as typed plus the suffix, so the case of the
			// name must match the stored key.
			if(!MtpWarnCommand.allStop.containsKey(args[1] + "buildStop")){
				player.sendMessage("§e" + args[1] + " §cNot Found");
				player.sendMessage(ChatColor.ITALIC + "/mtpwc warn buildtime list");
				return true;
			}
			File warnBuildStop = new File("plugins/MTPPlugin-Warn", "warnBuildStop.yml");
		    FileConfiguration warnBuildStopCfg = YamlConfiguration.loadConfiguration(warnBuildStop);
            // The map entry is removed before the file is written, so a failed save still leaves
            // the entry cleared in memory until the file is read again.
            MtpWarnCommand.allStop.remove(args[1] + "buildStop");
            player.sendMessage("§e" + args[1] + " remove from buildstop");
		    
		    // Setting a key to null removes it from the YAML data before saving.
		    warnBuildStopCfg.set(args[1], null);
		    
	        warnBuildStopCfg.options().copyDefaults(true);
	        
	        try {
	        	
	            warnBuildStopCfg.save(warnBuildStop);
	            
	        } catch (IOException e) {
	            player.sendMessage("§cSave File Error warnBuildStop.yml - Check Console");
	            e.printStackTrace();
	        }
		}
		} catch(IndexOutOfBoundsException oe) {
			player.sendMessage(ChatColor.ITALIC + "/mtpwc warn player buildtime remove");
			player.sendMessage(ChatColor.ITALIC + "/mtpwc warn buildtime list");
			return true;
		}
		
		
		// The length check comes before args[3], so short forms simply fail this test rather than
		// throwing.
		if (args[0].equalsIgnoreCase("warn") && args[2].equalsIgnoreCase("freezetime") && args.length == 4 && args[3].equalsIgnoreCase("remove")) {
			if(!MtpWarnCommand.allStop.containsKey(args[1] + "freezeTime")){
				player.sendMessage("§e" + args[1] + " §cNot Found");
				player.sendMessage(ChatColor.ITALIC + "/mtpwc warn freezetime list");
				return true;
			}
			File warnFreezeStop = new File("plugins/MTPPlugin-Warn", "warnFreezeStop.yml");
		    FileConfiguration warnFreezeStopCfg = YamlConfiguration.loadConfiguration(warnFreezeStop);
            // Same steps as the build-stop removal, with the freezeTime suffix and its own file.
            MtpWarnCommand.allStop.remove(args[1] + "freezeTime");
            player.sendMessage("§e" + args[1] + " unfreeze");
		    
		    warnFreezeStopCfg.set(args[1], null);
		    
	        warnFreezeStopCfg.options().copyDefaults(true);
	        
	        try {
	        	
	            warnFreezeStopCfg.save(warnFreezeStop);
	            
	        } catch (IOException e) {
	            player.sendMessage("§cSave File Error warnBuildStop.yml - Check Console");
	            e.printStackTrace();
	        }
		}
		
		if (args[0].equalsIgnoreCase("warn") && args[2].equalsIgnoreCase("tempban") && args.length == 4 && args[3].equalsIgnoreCase("remove")) {
			if(!MtpWarnCommand.allStop.containsKey(args[1] + "tempBan")){
				player.sendMessage("§e" + args[1] + " §cNot Found");
				player.sendMessage(ChatColor.ITALIC + "/mtpwc warn tempban list");
				return true;
			}
			File warnTempBanStop = new File("plugins/MTPPlugin-Warn", "warnTempBanStop.yml");
		    FileConfiguration warnTempBanStopCfg = YamlConfiguration.loadConfiguration(warnTempBanStop);
            // Same steps again, with the tempBan suffix and the warnTempBanStop.yml file.
            MtpWarnCommand.allStop.remove(args[1] + "tempBan");
            player.sendMessage("§e" + args[1] + " TempBan Remove");
		    
		    warnTempBanStopCfg.set(args[1], null);
		    
	        warnTempBanStopCfg.options().copyDefaults(true);
	        
	        try {
	        	
	            warnTempBanStopCfg.save(warnTempBanStop);
	            
	        } catch (IOException e) {
	            player.sendMessage("§cSave File Error warnBuildStop.yml - Check Console");
	            e.printStackTrace();
	        }
		}
		
		
		// Here args[1] names the category, not a player.
		if (args[0].equalsIgnoreCase("warn") && args[1].equalsIgnoreCase("buildtime") && args[2].equalsIgnoreCase("list") && args.length == 3) {
			
			player.sendMessage(languageProperties.getMsg("w19"));
			
			// Times are formatted in the JVM's default time zone with day first, for example
			// 24.12.2020. 18:30:00.
			DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy. HH:mm:ss");	
            for(String element : MtpWarnCommand.allStop.keySet()){
                if (element.endsWith("buildStop")) {
                	
                	
                	// The stored value is read as epoch milliseconds.
                	long playertime = MtpWarnCommand.allStop.get(element);
                	
		        	Date date = new Date(playertime);
                    
		        	
                    // Removing the suffix leaves the player name: the key "StevebuildStop" is
                    // shown as "Steve".
                    player.sendMessage("§d" + element.replace("buildStop", "")+ ": " + dateFormat.format(date));

                }
            }
			return true;
		}
		
		if (args[0].equalsIgnoreCase("warn") && args[1].equalsIgnoreCase("freezetime") && args[2].equalsIgnoreCase("list") && args.length == 3) {
			
			player.sendMessage(languageProperties.getMsg("w21"));
			
			DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy. HH:mm:ss");	
            for(String element : MtpWarnCommand.allStop.keySet()){
                // Only keys with the freezeTime suffix are listed; build-stop and temp-ban keys in
                // the same map are skipped.
                if (element.endsWith("freezeTime")) {
                	
                	
                	long playertime = MtpWarnCommand.allStop.get(element);
                	
		        	Date date = new Date(playertime);
                    
		        	
                    player.sendMessage("§d" + element.replace("freezeTime", "")+ ": " + dateFormat.format(date));

                }
            }
			return true;
		}
		
		if (args[0].equalsIgnoreCase("warn") && args[1].equalsIgnoreCase("tempban") && args[2].equalsIgnoreCase("list") && args.length == 3) {
			
			player.sendMessage(languageProperties.getMsg("w22"));
			
			DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy. HH:mm:ss");	
            for(String element : MtpWarnCommand.allStop.keySet()){
                // Only keys with the tempBan suffix are listed, with the suffix stripped as in the
                // other lists.
                if (element.endsWith("tempBan")) {
                	
                	
                	long playertime = MtpWarnCommand.allStop.get(element);
                	
		        	Date date = new Date(playertime);
                    
		        	
                    player.sendMessage("§d" + element.replace("tempBan", "")+ ": " + dateFormat.format(date));

                }
            }
			return true;
		}
		
		// Argument combinations that match no form also return true.
		return true;
	}


	
    /**
     * Returns the name as stored in warndb, or null when no row matches or the query fails.
     */
    public String getWarnPlayer(String player) {

    	MySQL sql = plugin.getMySQL();
    	Connection conn = sql.getConnection();
    	ResultSet rs = null;
    	PreparedStatement st = null;
    	String warnplayer = null;

    	try {
    		st = conn.prepareStatement("SELECT * FROM warndb WHERE player=?");
    		st.setString(1, player);
    		rs = st.executeQuery();
    		rs.last();
    		// After last(), getRow() gives the row count, so 0 means the player has no row.
    		if (rs.getRow() != 0) {
    			// The level comes from the last matching row and the name from the first; with a
    			// single row both come from the same row.
    			level = rs.getInt("warns");
    			rs.first();
    			warnplayer = rs.getString("player");
    			if (searchreason) {
    				// With level 2 this reads the reason2 column; it only runs while searchreason
    				// is set.
    				searchReason = rs.getString("reason" + level);
    			}
    		}
    	} catch (SQLException e) {
    		System.err.println("[MTPPlugin-Warn] Database Result Error: (" + e + ")");
    	} finally {
    		// Runs on success and on error, so the statement and result set are closed on every
    		// path.
    		sql.closeRessources(rs, st, null);
    	}

    	return warnplayer;
    }

    /**
     * Runs one parameterised update and binds each extra argument in order; errors are logged and
     * not passed to the caller.
     */
    private void queryUpdateWarnPlayer(String query, Object... params) {
    	MySQL sql = plugin.getMySQL();
    	PreparedStatement st = null;
    	try {
    		st = sql.getConnection().prepareStatement(query);
    		for (int i = 0; i < params.length; i++) {
    			// JDBC parameters are numbered from 1, so params[0] fills the first question mark.
    			st.setObject(i + 1, params[i]);
    		}
    		st.executeUpdate();
    	} catch (SQLException e) {
    		System.err.println("[MTPPlugin-Warn] Database Update Error: (" + e + ")");
    	} finally {
    		sql.closeRessources(null, st, null);
    	}
    }

	/**
	 * Keeps its old value when a lookup finds no row, but every caller returns early in that case.
	 */
	int level = 0;
	String searchReason;
    /**
     * Once set to true it stays true, so every later lookup on this instance also reads a reason
     * column.
     */
    boolean searchreason = false;
	Player target;
	
}
