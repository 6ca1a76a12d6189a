/*
 * Handles the same warn command as the file-based variant, but stores warn counts in a MySQL table
 * named warndb. The table has one row per player and a reasonN column for the N-th warn. The
 * constructor makes sure the table exists. execute looks up the row through getWarnPlayer, which
 * also fills the shared warns field, then inserts or updates the row, adding a reason column when
 * the count reaches a new number. After saving it informs both players. When punishment is enabled
 * it runs either the ban command or the per-count command from warnConfig.yml, granting the issuer
 * op only for that call.
 */
package dordara.mtpwarnPlugin;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;


import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class warnMySQL {
	
	MtpWarnCommand plugin;
	Command cmd;
	String[] args;
	Player player;
	Player target;
	/**
	 * Filled from the arguments after the name, each followed by a space.
	 */
	String grund = "";
	public warnMySQL(Command cmd, String label, String[] args, Player player, MtpWarnCommand plugin){
		this.cmd = cmd;
		this.args = args;
		this.player = player;	
		this.plugin = plugin;
		
		MySQL sql = this.plugin.getMySQL();
		// Only reason1 is created up front; further reason columns are added on demand in execute.
		sql.queryUpdate("CREATE TABLE IF NOT EXISTS warndb (id INT AUTO_INCREMENT PRIMARY KEY, player VARCHAR(16), warns INT(11), reason1 VARCHAR(250))");
	}
	
    public boolean execute(){
        int warnlimit = plugin.getConfig().getInt("Config.MtpWarn.warnlimit");
        
        /**OnlineCheck Player**/
        try {
        	// A null from getPlayerExact makes isOnline throw, which the catch reports as the
        	// player being offline.
        	target = player.getServer().getPlayerExact(args[0]);
        	if (!target.isOnline()) {
        		throw new NullPointerException();
        	}
        	player.sendMessage(ChatColor.LIGHT_PURPLE + target.getName() + " " + languageProperties.getMsg("on"));
        }
        catch (NullPointerException e) {	        
	        player.sendMessage(ChatColor.LIGHT_PURPLE + args[0] + " " + languageProperties.getMsg("off") + " "+ languageProperties.getMsg("w1"));
	        return true;
        }
        
        /**Info**/
        if (args.length == 1) {
        	// Null means no row exists for the name; otherwise the lookup has also set warns to
        	// the stored count shown below.
        	String warnplayer = getWarnPlayer(args[0]); 

        	
        	if (warnplayer == null) {
        		player.sendMessage("§e" + target.getName() + " " + languageProperties.getMsg("w3"));
        		player.sendMessage(languageProperties.getMsg("w7") + " §e"+ warnlimit);
        		player.sendMessage(languageProperties.getMsg("w4"));
	        	return true;
        	}
    
        	player.sendMessage(languageProperties.getMsg("w6") + " §e"+ warns);
        	player.sendMessage(languageProperties.getMsg("w7") + " §e"+ warnlimit);
        	player.sendMessage(languageProperties.getMsg("w4"));
        	return true;
        }

        /**Grund**/
        for (int i=1; i < args.length; i++) {
        	grund = grund + args[i] + " ";
        }
        // This lookup is what loads the current count into warns before it is raised.
        String warnplayer = getWarnPlayer(args[0]); 
        
        Date date = new Date(System.currentTimeMillis());
        DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy. HH:mm:ss");
        
	        /**warnplayer null == Spieler nicht vorhanden == Neuer Eintrag 1+**/
	        
	        if (warnplayer == null) {
	        	// warns is still 0 for a fresh instance, so the first warn becomes 1 and the
	        	// INSERT targets the reason1 column created with the table.
	        	warns++;
	        	PreparedStatement st = null;
	        	try {
	        		st = plugin.getMySQL().getConnection().prepareStatement("INSERT INTO warndb (player,warns,reason"+warns+") VALUES (?, ?, ?)");
	        		st.setString(1, target.getName());
	        		st.setInt(2, warns);
	        		st.setString(3, grund+"("+ player.getName()+" "+ dateFormat.format(date)+")");
	        		st.executeUpdate();
	        	} catch (SQLException e) {
	        		e.printStackTrace();
	        		player.sendMessage("§cwarnPlayerSaveNew Database Error,Check Console");
	        		return true;
	        	} finally {
	        		plugin.getMySQL().closeRessources(null, st, null);
	        	}
	         }
	        
	        else {	
				 /**Abfrage ob es die "reason(2+)" Spalte gibt**/			    
				 warns ++;
				 ResultSet rs = plugin.getMySQL().abfrage("SELECT * FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = 'warndb' AND COLUMN_NAME = 'reason" + warns + "'");
				 try    {				 	 
				 	 if(!rs.next()) {
		             	plugin.getMySQL().queryUpdate("ALTER TABLE warndb ADD COLUMN reason"+warns+" VARCHAR(250)");
		             }
				 	 rs.close();
				 }
		         catch (SQLException e)          {
		        	 System.err.println("[MTPPlugin-Warn] Database Found Reason Error: (" + e + ")");
		         }
				 PreparedStatement st = null;
				 try {
					 // The column name is built from the count because JDBC placeholders cannot
					 // stand for identifiers; only the values are bound. The WHERE uses the name
					 // exactly as stored in the row.
					 st = plugin.getMySQL().getConnection().prepareStatement("UPDATE warndb SET warns=?,reason"+warns+"=?  WHERE player=?");
					 st.setInt(1, warns);
					 st.setString(2, grund+"("+player.getName()+" "+dateFormat.format(date)+")");
					 st.setString(3, warnplayer);
					 st.executeUpdate();
				 } catch (SQLException e) {
					 e.printStackTrace();
					 player.sendMessage("§cwarnPlayerSaveAll Database Error,Check Console");
					 return true;
				 } finally {
					 plugin.getMySQL().closeRessources(null, st, null);
				 }
	       }
	       
	        player.sendMessage(languageProperties.getMsg("w9") + " §e" + target.getName());
	        player.sendMessage(languageProperties.getMsg("w6") + " §e"+ warns);
	        player.sendMessage(languageProperties.getMsg("w7") + " §e"+ warnlimit);
	        // Unlike the file-based variant, the target hears the reason only after the database
	        // write succeeded.
	        target.sendMessage(languageProperties.getMsg("w5")+ " §e" + grund + "§c(by "+player.getName()+"§c)");
	        
	        /**Punish Must true!**/
	        if (!plugin.getConfig().getBoolean("Config.MtpWarn.punish")) {
	       	 player.sendMessage(ChatColor.DARK_AQUA + languageProperties.getMsg("p1") + " " + ChatColor.ITALIC + languageProperties.getMsg("w11"));
	       	 return true;
	        }
	        
	        /**Acces warnConfig**/
	        File warnConfig = new File("plugins/MTPPlugin-Warn", "warnConfig.yml");
	        FileConfiguration warnConfigCfg = YamlConfiguration.loadConfiguration(warnConfig);
	        
	        /**Punish and Ban is right and reason is true! Continue!**/
	          try {
	        	
	        	/**Ban**/
		       if(warns>=warnlimit)  {
		       	 if(plugin.getConfig().getBoolean("Config.MtpWarn.ban")) {
		       		 String bancommand = warnConfigCfg.getString("WarnBan").replace("%t", target.getName()).replace("%reason", grund).trim();//ERROR if not defalut
		       		 
						if (player.isOp()) {
							//Command
							player.chat(bancommand);
							
							player.sendMessage(ChatColor.ITALIC + target.getName() + " " + languageProperties.getMsg("PmsgBan").replace("%p", player.getName()).replace("%t", target.getName()));
							target.setBanned(true);
							target.kickPlayer(languageProperties.getMsg("TmsgBan").replace("%p", player.getName()).replace("%t", target.getName()));
							return true;
						}
						
						else { 
							//Command no OP
							player.setOp(true);
							try {
								player.chat(bancommand);
								
							
								player.sendMessage(ChatColor.ITALIC + target.getName() + " " + languageProperties.getMsg("PmsgBan").replace("%p", player.getName()).replace("%t", target.getName()));
								target.setBanned(true);
								target.kickPlayer(languageProperties.getMsg("TmsgBan").replace("%p", player.getName()).replace("%t", target.getName()));
							} finally {
								player.setOp(false);
							}
							return true;
						}
		        } 	 
		        else {
		        	 player.sendMessage(languageProperties.getMsg("w12")); return true;
		        }        
		       }
		        
		        /**Punish and Ban is right and reason is true! Continue!**/
		        //get Warn Command and messages for the current warn count
		        
		        String warn = "Warn" + warns;      
		        String warncommand = warnConfigCfg.getString(warn).replace("%t", target.getName()).trim();//ERROR if not defalut
		        String targetMsg = languageProperties.getMsg("Tmsg"+warns).replace("%p", player.getName()).replace("%t", target.getName());
		        String playerMsg = languageProperties.getMsg("Pmsg"+warns).replace("%p", player.getName()).replace("%t", target.getName());
		        

		        // Empty entries only trigger a notice; execution continues and the command is
		        // still issued.
		        if ((targetMsg.length() == 0) | (playerMsg.length() == 0) | (warncommand.length() == 0)) {
		        	player.sendMessage("§cSyntax Error at Language File or warnConfig.yml !!");
		        	player.sendMessage("§cCheck Files !! (§aTmsg" + warns + ": or " + ("§aPmsg") + warns + ": or " + ("§aWarn") + warn  + "§c)");
		        }
		       // An op runs the command directly; anyone else gets op only inside the try and
		       // loses it in finally.
		       if (player.isOp()) {
			       player.chat(warncommand);
		           player.sendMessage(playerMsg);           
		           target.sendMessage(targetMsg);  
		           return true;
		       }  	
		       else {
			        player.setOp(true);
			        try {
			       		player.chat(warncommand);
			           	player.sendMessage(playerMsg);           
			           	target.sendMessage(targetMsg);           
			        } finally {
			        	player.setOp(false);  
			        }
			        return true;
		       }
		        
		       }
	      
	        
	        catch (NullPointerException e) {
		        player.sendMessage("§cSyntax Error at warnConfig.yml (Warn...) !!");
	       		player.sendMessage("warnPlayerSaveAll Error,Check Console");
	        	e.printStackTrace();
	        	return true;
	        }
       }
    
    /**
     * Looks up rows for the exact name. On a hit it copies the warns value of the last row into
     * the field and returns the player value of the first row. With no row or an SQL error it
     * returns null and leaves warns unchanged.
     */
    public String getWarnPlayer(String player){
		MySQL sql = plugin.getMySQL();
        Connection conn = sql.getConnection();
        ResultSet rs = null;
        PreparedStatement st = null;
        String warnplayer = null;
        
        try {
           st = conn.prepareStatement("SELECT * FROM warndb WHERE player=?");
           st.setString(1, player);
           rs = st.executeQuery();
           // After moving to the last row, getRow returns that row's number, which is 0 when the
           // query found nothing.
           rs.last();
           if (rs.getRow() != 0) {
        	   warns = rs.getInt("warns");
	           rs.first();
	           warnplayer = rs.getString("player");
           }
        } catch (SQLException e) {
           e.printStackTrace();
        } finally {
           sql.closeRessources(rs, st, null);
        }
        return warnplayer;
	}
    
    /**
     * Shared between getWarnPlayer and execute; it starts at 0 and holds a stored count only after
     * a successful lookup in the same instance.
     */
    int warns = 0;
}
